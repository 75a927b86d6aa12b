// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.utils;

import android.app.Activity;
import android.webkit.WebView;

/** The bridge the offer-wall page calls; the stand-in holds nothing to let go of. */
public class AndroidInterface {

    public AndroidInterface(WebView webView, Activity activity) {
    }

    public void onDestroy() {
    }
}
