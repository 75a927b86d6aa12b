/*
 * Base activity for screens that host an X5WebBaseView. onCreate calls initView, getX5WebView and
 * start in that order, so the web view field is set before start runs. Back presses move back
 * through web history first. A file picked through request code 0 is passed to whichever upload
 * callback is pending, and a cancel answers both with null. New intents load their data URI, and
 * the web view is destroyed before the activity is.
 */
package com.norvivel.pig.little.x5web;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norvivel.pig.little.BaseActivity;
import com.tencent.smtt.sdk.ValueCallback;

import java.net.URL;

public abstract class X5WebBaseActivity  extends BaseActivity {
    /**
     * 主页面WebView
     */
    protected X5WebBaseView mWebView;
    /**
     * 上传照片
     */
    protected ValueCallback<Uri> uploadFile;
    /**
     * The array form of the upload callback; in onActivityResult each callback is answered at most
     * once and then cleared.
     */
    protected ValueCallback<Uri[]> uploadFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView runs first, so getX5WebView may return a view that initView created.
        initView();
        mWebView = getX5WebView();
        start();
    }

    protected abstract void initView();
    
    protected abstract X5WebBaseView getX5WebView();

    protected abstract void start();

    /**
     * 横竖屏不崩webview
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through web history while that is possible; after that it falls through
            // to the default key handling.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // A success answers each pending callback with the single picked Uri, or null when
            // there is no data; uploadFiles gets a one-element array either way. Both callbacks
            // are then cleared so they are not answered twice.
            if (requestCode == 0) {
                if (uploadFile != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    uploadFile.onReceiveValue(result);
                    uploadFile = null;
                }
                if (uploadFiles != null) {
                    Uri result = data == null || resultCode != RESULT_OK ? null
                            : data.getData();
                    uploadFiles.onReceiveValue(new Uri[]{result});
                    uploadFiles = null;
                }
            }
        }else if(resultCode == RESULT_CANCELED){
            // On cancel, both callbacks get null whatever the request code was, which releases the
            // page's pending file request.
            if (uploadFile != null) {
                uploadFile.onReceiveValue(null);
                uploadFile = null;
            }
            if (uploadFiles != null) {
                uploadFiles.onReceiveValue(null);
                uploadFiles = null;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null && mWebView != null && intent.getData() != null) {
            // A new intent reuses the current web view and loads its data URI.
            mWebView.loadUrl(intent.getData().toString());
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // The web view is destroyed before super.onDestroy runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 解析url中的域名返回
     */
    public String getHostByUrl(String url){
        String temp = null;
        try {
            // Returns the host part, or null after printing the stack trace when the string is not
            // a valid URL.
            temp = new URL(url).getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
}
