/*
 * Shows an ad page by URL in a VideoEnabledWebView, with a JsBridge exposed to the page under
 * JS_NAME, and serves as the bridge's owner by handing back this activity and the web view. start
 * packs url and title into the intent, and onCreate reads them back. The title is set only when
 * non-empty. The url, after JsBridge.appendParameter, is loaded only when non-empty, so an empty
 * url leaves a blank page. Back first walks the web view's history, and onDestroy releases the web
 * view.
 */
package com.draralio.sdk.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draralio.sdk.uibase.ui.widget.VideoEnabledWebView;
import com.draralio.sdk.ylad.web.JsBridge;

/** The landing page of an ad: a web view whose page reaches the SDK through JsBridge. */
public class WebAdActivity extends Activity implements JsBridge.JsBridgeOwner {
    public static final String JS_NAME = "YLJsBridge";
    private VideoEnabledWebView webView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebAdActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Starting an activity from a non-activity context, such as the application, requires
        // NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = new VideoEnabledWebView(this);
        webView.setWebViewClient(new WebViewClient());
        // The interface is added before loadUrl, so the first page already sees the bridge object.
        webView.addJavascriptInterface(new JsBridge(this, webView), JS_NAME);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(JsBridge.appendParameter(url));
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public Fragment getFragment() {
        return null;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }
}
