// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.utils;

import android.app.Activity;
import android.webkit.WebView;

/** The bridge the offer-wall page calls; onDestroy lets go of the page and the screen. */
public class AndroidInterface {

    private WebView webView;
    private Activity activity;

    public AndroidInterface(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void onDestroy() {
        webView = null;
        activity = null;
    }
}
