package com.draralio.sdk.ylad.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The config of one slot, with the JSON names of MTAdConfig.PageConfig; sdk_bottom is its
 * ad_bottom. Config entries are keyed by position + channel_id, so no channel means "".
 */
public class AdPageConfig {
    private String position;
    /**
     * Not null by default, so when the JSON has no channel_id the key does not hold "null".
     */
    private String channel_id = "";
    private List<String> ad_ids;
    /**
     * first_pos and interval_num default to 0, which puts an ad at index 0 and then one after
     * every item.
     */
    private int first_pos;
    private int interval_num;
    /**
     * Read from the JSON name ad_bottom, not sdk_bottom.
     */
    @SerializedName("ad_bottom")
    private String sdk_bottom;
    private String mark_pos;

    public String getPosition() {
        return position;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public List<String> getAd_ids() {
        return ad_ids;
    }

    public int getFirst_pos() {
        return first_pos;
    }

    public int getInterval_num() {
        return interval_num;
    }

    public String getSdk_bottom() {
        return sdk_bottom;
    }

    public void setSdk_bottom(String sdk_bottom) {
        this.sdk_bottom = sdk_bottom;
    }

    public String getMark_pos() {
        return mark_pos;
    }
}
