package com.draralio.sdk.reprotlib;

/**
 * The kinds of report the SDK sends; value is the "event" parameter.
 */
public enum ReportEvent {
    AD_REQUEST("ad_request"),
    AD_RESPONSE("ad_response"),
    AD_RENDER("ad_render"),
    AD_SHOW("ad_show"),
    AD_PAGE_SHOW("ad_page_show"),
    AD_CLICK("ad_click"),
    AD_PLAY("ad_play"),
    VIDEO_CLICK("video_click"),
    VIDEO_SHOW("video_show"),
    VIDEO_FEED("video_feed"),
    VIDEO_BUFFER("video_buffer"),
    VIDEO_PAUSE("video_pause"),
    VIDEO_PLAY_TM("video_play_tm"),
    USER_ACTION("user_action");

    /**
     * The string sent as the "event" parameter; changing it changes what the server receives.
     */
    public final String value;

    ReportEvent(String value) {
        this.value = value;
    }
}
