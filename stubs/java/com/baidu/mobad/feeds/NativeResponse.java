// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobad.feeds;

import android.view.View;

/** A feed ad with no material of its own (title "AD", no images); it records impressions and clicks. */
public class NativeResponse {

    private int impressions;
    private int clicks;

    NativeResponse() {
    }

    public String getIconUrl() {
        return "";
    }

    public String getImageUrl() {
        return "";
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "";
    }

    public void recordImpression(View view) {
        impressions++;
    }

    public void handleClick(View view) {
        clicks++;
    }
}
