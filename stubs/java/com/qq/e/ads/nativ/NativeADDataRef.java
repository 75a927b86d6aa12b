// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.nativ;

import android.view.View;

/** An ad of the old native API with no material of its own (title "AD", no images); exposure and clicks go to no ad server. */
public class NativeADDataRef {

    NativeADDataRef() {
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "";
    }

    public void onExposured(View view) {
    }

    public void onClicked(View view) {
    }
}
