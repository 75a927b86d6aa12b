/*
 * Shows a web page, whose address comes in the "url" intent extra, inside a WebView. A loading
 * indicator follows the page start and finish callbacks, and the page can reach a JavaScript
 * bridge named "android". The WebViewClient is attached before the first load so that load already
 * drives the indicator. On destroy, the screen stops a download service and releases the bridge.
 */
package com.norvivel.pig.little.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ui.itoolbar.IToolBar;
import com.xianwan.sdklibrary.service.DownFileService;
import com.xianwan.sdklibrary.utils.AndroidInterface;

public class AiBianXianActivity extends BaseActivity {

    private WebView webView;
    private AndroidInterface mXwJavaScript;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_bian_xian);
        webView = findViewById(R.id.webview);
        IToolBar toolBar = findViewById(R.id.title);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("url");
        initListener();
        intData();
    }

    private void initListener() {
        // The client pairs showLoading on page start with hideLoading on page finish.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error path hides the indicator itself, so it does not stay on screen
                // after the cancelled load.
                handler.cancel();//证书无效时不继续加载
                hideLoading();
            }
        });
    }

    private void intData() {
        // JavaScript and the bridge are set up before loadUrl, so the first page can already call
        // the "android" object.
        webView.getSettings().setJavaScriptEnabled(true);
        mXwJavaScript = new AndroidInterface(webView, this);
        webView.addJavascriptInterface(mXwJavaScript, "android");
        webView.loadUrl(mUrl);
    }

    @Override
    protected void onDestroy() {
        // The download service and the bridge are released before super.onDestroy runs.
        Intent intent = new Intent(this, DownFileService.class);
        stopService(intent);
        mXwJavaScript.onDestroy();
        mXwJavaScript = null;
        super.onDestroy();
    }
}
