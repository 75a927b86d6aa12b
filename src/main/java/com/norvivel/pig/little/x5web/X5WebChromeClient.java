/*
 * Routes the page's file-input requests to X5WebBaseActivity: the callback is stored on that
 * activity, and X5Utils opens the chooser whose result the activity hands back. Other activities
 * get no chooser.
 */
package com.norvivel.pig.little.x5web;

import android.app.Activity;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * File inputs of the page: the chosen file goes back through the X5WebBaseActivity's upload
 * callbacks (see its onActivityResult).
 */
public class X5WebChromeClient extends WebChromeClient {
    protected final Activity mActivity;

    public X5WebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        if (mActivity instanceof X5WebBaseActivity) {
            ((X5WebBaseActivity) mActivity).uploadFile = valueCallback;
            X5Utils.openFileChooseProcess(mActivity);
        } else {
            // Outside X5WebBaseActivity the callback is answered with null at once, so the page's
            // input is not left waiting.
            valueCallback.onReceiveValue(null);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (mActivity instanceof X5WebBaseActivity) {
            ((X5WebBaseActivity) mActivity).uploadFiles = filePathCallback;
            X5Utils.openFileChooseProcess(mActivity);
            // Returning true tells the web view that this client keeps filePathCallback and will
            // answer it; returning false leaves the request to the web view.
            return true;
        }
        return false;
    }
}
