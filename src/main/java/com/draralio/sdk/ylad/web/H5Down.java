package com.draralio.sdk.ylad.web;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * A download asked for by the ad web page (JsBridge.onDownloadAdTrigger), parsed from its JSON.
 */
public class H5Down {
    public String url;
    public String title;
    public String subtitle;
    private YLAdEntity.Down down;
    private int clktype;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subtitle;
    }

    public YLAdEntity.Down getDown() {
        // Created on first use, so callers never get null even when the JSON has no down object.
        if (down == null) down = new YLAdEntity.Down();
        return down;
    }

    public int getClktype() {
        return clktype;
    }
}
