/*
 * Defines the slot names that the ad code switches on and keys its maps by, such as YLAdManager's
 * counts; each constant's string is what YLAdManager passes to AdConfigService to find that slot's
 * config.
 */
package com.draralio.sdk.ylad.constant;

/**
 * Slot names of the ad stack; value is the position name of the ad config.
 */
public class YLAdConstants {

    public enum AdName {
        SPLASH("splash"),
        REWARD_VIDEO("reward_video"),
        FULL_SCREEN("fullscreen"),
        BANNER("banner"),
        EXPRESS_BANNER("express_banner"),
        FEED("feed"),
        FEED_VERTICAL("feed_vertical"),
        VERTICAL_BOX("vertical_box"),
        FEED_INTERSTITIAL("interstitial_feed"),
        PLAYER_INTERSTITIAL("interstitial_player"),
        VERTICAL_INTERSTITIAL("interstitial_vertical"),
        H5_INTERSTITIAL("interstitial"),
        PRE_PLAYER("pre_player"),
        POST_PLAYER("post_player"),
        PLAYER_PAUSE("pause_player"),
        MAGIC_CARD("magic_card"),
        MAGIC_VIDEO("magic_video"),
        VERTICAL_COOL("fastenCool_vertical");

        /**
         * Public and not final, so an assignment anywhere would change the lookup key for every
         * user of that constant.
         */
        public String value;

        AdName(String value) {
            this.value = value;
        }
    }
}
