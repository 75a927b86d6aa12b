package com.norvivel.pig.little;

/**
 * App-wide settings and the keys of the values kept in SharedPreferences ("person") and in the
 * parameter file (FileUtils.saveParam).
 */
public class Constants {

    /** The app server's base URL: the system property app.base.url, else the placeholder host. */
    public static String getBaseUrl() {
        // Read on every call, so setting the property later changes the URLs built after that.
        return System.getProperty("app.base.url", "https://api.example/");
    }

    /**
     * These strings are the stored keys. Renaming one loses what was saved under the old name.
     */
    public static class SpConstants {
        public static final String SP_TOKEN = "sp_token";
        public static final String EARN_UID = "earn_uid";
        public static final String SP_EXIT_APP = "sp_exit_app";
        public static final String SP_AD_CONFIG = "sp_ad_config";
        public static final String SP_LASH_AD_KEY = "sp_lash_ad_key";
        public static final String SP_BANNER_TYPE = "sp_banner_type";
        public static final String SP_REWARD_VIDEO_TYPE = "sp_reward_video_type";
        public static final String SP_ADVERTISEMENT_LAST_SHOW_TIME = "sp_advertisement_last_show_time";
        public static final String SP_JPUSH_BIND = "sp_jpush_bind";
        public static final String SP_YI_UI_LITTLE_TOTAL_CIRCLE_COUNT = "sp_yi_ui_little_total_circle_count";
        public static final String SP_YI_UI_LITTLE_TOTAL_GOLD = "sp_yi_ui_little_total_gold";
        public static final String RED_PAPER_CLICK_TIME = "red_paper_click_time";
    }
}
