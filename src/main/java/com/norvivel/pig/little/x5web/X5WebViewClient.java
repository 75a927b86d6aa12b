package com.norvivel.pig.little.x5web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvivel.pig.little.utils.L;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Loads http(s) links in the view itself and hands other schemes (weixin://, mqqwpa://, tel:,
 * alipays://, ...) to the app that handles them.
 */
public class X5WebViewClient extends WebViewClient {
    private final Context mContext;

    public X5WebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Null and http(s) URLs return false, so the view loads them itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Needed because mContext may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            L.e("X5WebViewClient", "no app for " + url);
        }
        return true;
    }
}
