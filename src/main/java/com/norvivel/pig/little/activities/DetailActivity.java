package com.norvivel.pig.little.activities;

import com.tencent.smtt.sdk.WebView;

/**
 * A download-task page: while it is open its WebView, tagged with the task id (extra "id"), is told
 * by the game detail screen when that task's APK download ends or fails.
 */
public class DetailActivity extends WebViewActivity {

    public static WebView mWebViewSingleInstance;

    @Override
    protected void start() {
        super.start();
        // The tag is the task id, or 0 when the extra is absent.
        mWebView.setTag(getIntent().getIntExtra("id", 0));
        mWebViewSingleInstance = mWebView;
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points here, so closing an older page leaves a newer one
        // registered.
        if (mWebViewSingleInstance == mWebView) {
            mWebViewSingleInstance = null;
        }
        super.onDestroy();
    }
}
