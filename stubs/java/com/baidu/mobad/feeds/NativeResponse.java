// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobad.feeds;

import android.view.View;

/** A feed ad with no material of its own (title "AD", no images); impressions and clicks go to no ad server. */
public class NativeResponse {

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
    }

    public void handleClick(View view) {
    }
}
