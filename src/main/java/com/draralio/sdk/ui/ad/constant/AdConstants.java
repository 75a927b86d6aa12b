package com.draralio.sdk.ui.ad.constant;

/**
 * Ad slot names, platform ids and report-URL placeholder tokens shared by the ad request, view and
 * report code.
 */
public class AdConstants {

    public static final String AD_PATH = "/s?";

    public static final String AD_FEED_AD="feed";

    public static final String AD_BANNER_AD="banner";
    public static final String AD_FEED_VIERTICAL_AD="feed_vertical";
    public static final String AD_LITTLE_TEXT="vertical_box";
    public static final String AD_MAGIC_VIDEO="magic_video";
    public static final String AD_RELATE_AD="relate";

    public static final String AD_VERTICAL_COOL = "fastenCool_vertical";



    /**
     * Each constant carries the slot string sent with a request; the code reads the public value
     * field rather than name(), so renaming a constant leaves the wire value unchanged.
     */
    public enum AdName {

        BANNER("banner"), // 横幅
        FEED("feed"),// 信息流
        FEED_VERTICAL("feed_vertical"),// 竖屏feed
        MAGIC_VIDEO("magic_video"), // 魔法视频
        RELATE("relate"), // 相关推荐
        VERTICAL_BOX("vertical_box"),// 竖屏横幅
        /**
         * COLL uses "fasten_cool", while VERTICAL_COOL and AD_VERTICAL_COOL use
         * "fastenCool_vertical"; the two spellings are different slot strings.
         */
        COLL("fasten_cool"),
        PRE_PLAYER("pre_player"),// 播放器前贴
        POST_PLAYER("post_player"),// 播放器后贴
        PLAYER_PAUSE("pause_player"), // 播放器暂停

        SPLASH("splash"),//开屏

        MAGIC_CARD("magic_card"),//魔法卡片
        EXPRESS_BANNER("express_banner"),//模版横幅
        FEED_INTERSTITIAL("interstitial_feed"),//信息流插屏

        VERTICAL_INTERSTITIAL("interstitial_vertical"),//竖屏视频插屏
        PLAYER_INTERSTITIAL("interstitial_player"),//播放器插屏
        H5_INTERSTITIAL("interstitial"),//H5插屏
        FULL_SCREEN("fullscreen"), //全屏广告
        REWARD_VIDEO("reward_video"),//激励视频广告
        VERTICAL_COOL("fastenCool_vertical");


        public String value;

        AdName(String adName) {
            this.value = adName;
        }
    }

    /**
     * ============ 平台编号 =============
     **/
    public static final int ALLI_GDT = 1;// 广点通
    public static final int ALLI_BAIDU = 2;
    public static final int ALLI_TOUTIAO_STENCIL = 20;//穿山甲模版
    public static final int ALLI_GDT_NATIVE = 21;
    public static final int ALLI_GDT_EXPRESS = 22;//广点通 模版渲染
    public static final int ALLI_KS=23;//快手
    public static final int ALLI_TOUTIAO=4;//穿山甲
    public static final int ALLI_XIAOMI=5;//小米

    public static final int ALLI_DIRECT = 202;


    public static final int ALLI_TT_VERTICAL=27;//穿山甲竖屏
    public static final int ALLI_KS_VERTICAL=26;
    public static final int ALLI_GDT_VERTICAL=28;//广点通竖屏
    public static final int ALLI_GDT_SELF_VERTICAL=29;//广点通自渲染竖屏

    /**
     * Tokens appear in report URLs and are swapped for live values. Longer tokens such as
     * "_DOWNX_POS_I_" and "_CLK_START_TIME_MILL_" come before their shorter prefixes "_DOWNX_POS_"
     * and "_CLK_START_TIME_", so a replacer walking this array in order fills the longer token
     * first and does not corrupt it by matching its prefix.
     */
    public static final String[] AD_REPLACE_PARAMS = {
            "_POS_REQ_HEIGHT_",//广告位请求高度
            "_POS_REQ_WIDTH_",//广告位请求宽度
            "_POS_HEIGHT_",//广告位高度
            "_POS_WIDTH_",//广告位宽度
            "_DOWNX_POS_I_",//down时相对于广告位坐标x
            "_DOWNY_POS_I_",//down时相对于广告位坐标y
            "_UPX_POS_I_",//up时相对于广告位坐标x
            "_UPY_POS_I_",//up时相对于广告位坐标y
            "_DOWNX_SCR_I_",//down时相对于屏幕坐标x
            "_DOWNY_SCR_I_",//down时相对于屏幕坐标y
            "_UPX_SCR_I_",//up时相对于屏幕坐标x
            "_UPY_SCR_I_",//up时相对于屏幕坐标y
            "_TIMESTAMP_MILL_",//广告点击时间点
            "_CLK_START_TIME_MILL_",//广告点击开始时间点
            "_CLK_END_TIME_MILL_",//广告点击结束时间点
            "_CLK_START_TIME_",//广告点击开始时间点秒级时间戳
            "_CLK_END_TIME_",//广告点击结束时间点秒级时间戳
            "_VIDEO_TIME_",//广告播放总时长
            "_BEGIN_TIME_MILL_",//广告开始时间点
            "_END_TIME_MILL_",//广告结束时间点
            "_BEGIN_TIME_",//广告开始时间点秒级时间戳
            "_END_TIME_",//广告结束时间点秒级时间戳
            "_CURRENT_MILL_SEC_",//上报当前毫秒时间戳
            "_CURRENT_SEC_",//上报当前秒级时间戳
            "_PLAY_TYPE_",//上报播放类型
            "_LAT_",//上报纬度
            "_LON_",//上报经度
            "_DOWNX_POS_",//down时相对于广告位坐标 x
            "_DOWNY_POS_",//down时相对于广告位坐标 y
            "_UPX_POS_",//up时相对于广告位坐标 x
            "_UPY_POS_",//up时相对于广告位坐标 y
            "_DOWNX_SCR_",//down时相对于屏幕坐标 x
            "_DOWNY_SCR_",//down时相对于屏幕坐标 y
            "_UPX_SCR_",//up时相对于屏幕坐标 x
            "_UPY_SCR_",//up时相对于屏幕坐标 y
            "_TIMESTAMP_",//广告点击时间点秒级时间戳
            "_DURATION_"//上报在广告上的停留时长
    };

}
