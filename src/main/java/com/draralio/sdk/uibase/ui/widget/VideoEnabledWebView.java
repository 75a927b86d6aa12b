package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the ad page (it hosts the JS bridge): scripts on, and page videos may start
 * without a tap.
 */
public class VideoEnabledWebView extends WebView {

    public VideoEnabledWebView(Context context) {
        this(context, null);
    }

    public VideoEnabledWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scripts must be on for the page to call the JS bridge.
        getSettings().setJavaScriptEnabled(true);
        // This lets page videos start without a tap. The setting exists from API 17.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
