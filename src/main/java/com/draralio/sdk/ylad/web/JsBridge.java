/*
 * Lets page script in a WebView call into the app through @JavascriptInterface methods. Most of
 * these methods reply by invoking a named JS callback through callJS, passing "1" or "0" and then
 * a message or JSON payload. Android calls these methods on a background thread, so work that
 * touches the WebView is posted to its thread. Location lookups and HTTP requests run
 * asynchronously before the reply is sent. The getters return strings directly, and the owner
 * supplies the activity that closePage finishes.
 */
package com.draralio.sdk.ylad.web;

import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.draralio.sdk.common.entity.LocationInfo;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.common.util.FSUdid;
import com.draralio.sdk.common.util.LocationUtil;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.uibase.ui.widget.VideoEnabledWebView;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.YLAdJumpUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private static final String TAG = "YL_AD_WEB";
    private final VideoEnabledWebView mWebView;
    /**
     * Used only by closePage to reach the host activity.
     */
    private JsBridgeOwner mOwner;

    public JsBridge(JsBridgeOwner owner, VideoEnabledWebView webView) {
        this.mOwner = owner;
        this.mWebView = webView;
    }

    /**
     * Builds a call such as javascript:cb('1','success') and runs it on the WebView's thread. Each
     * argument becomes a single-quoted literal, and a null argument becomes the text 'null'.
     */
    public void callJS(final String funName, final String... args) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder().append("javascript:").append(funName).append("(");
                if (args != null && args.length > 0) {
                    for (int i = 0; i < args.length; i++) {
                        if (i != 0) {
                            builder.append(",");
                        }
                        // escape for a single-quoted JS string literal
                        String arg = args[i] == null ? null : args[i].replace("\\", "\\\\").replace("'", "\\'")
                                .replace("\n", "\\n").replace("\r", "\\r");
                        builder.append("'").append(arg).append("'");
                    }
                }

                builder.append(")");
                FSLogcat.e("YL_AD_WEB_callBack",builder.toString());
                if (mWebView == null) {
                    return;
                }
                // evaluateJavascript needs API 19; older versions run the same javascript: URL
                // through loadUrl. The result is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mWebView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });

                } else {
                    mWebView.loadUrl(builder.toString());
                }
            }
        });
    }

    @JavascriptInterface
    public void getDeviceInfo(String code, final String callBack) {
        FSLogcat.e(TAG, code + " " + callBack);
        DeviceInfo info = DeviceInfo.getInstance();

        // The reply payload is the DeviceInfo instance serialized by Gson.
        callJS(callBack, "1", "success", new Gson().toJson(info));
    }


    @JavascriptInterface
    public void getDeviceRealTimeInfo(String code, final String callBack) {
        FSLogcat.e(TAG, code + " " + callBack);
        // The location lookup runs on the executor, and the reply carries only the location part
        // of the info.
        ExecutorUtil.instance.execute(new Runnable() {
            @Override
            public void run() {
                LocationInfo info = LocationUtil.getLocationInfo(mWebView.getContext());
                callJS(callBack, "1", "success", new Gson().toJson(info.getLocation()));
            }
        });
    }

    @JavascriptInterface
    public void onDownloadAdTrigger(String data, final String callBack) {
        FSLogcat.e(TAG, data + " " + callBack);
        // Null or empty data makes Gson return null, which gets a "0" reply below.
        H5Down h5Down = new Gson().fromJson(data, H5Down.class);

        if (h5Down == null || TextUtils.isEmpty(h5Down.getUrl())) {
            callJS(callBack, "0", "data is error");
            return;
        }

        // Wraps the page's request in an ad entity with a single material so the shared download
        // path can take it.
        final YLAdEntity adEntity = new YLAdEntity();
        adEntity.getExtraData().setDown(h5Down.getDown());
        adEntity.getExtraData().setClktype(h5Down.getClktype());
        adEntity.setMaterials(new ArrayList<YLAdEntity.Material>());
        YLAdEntity.Material material = new YLAdEntity.Material();
        adEntity.getMaterials().add(material);
        material.setTitle(h5Down.title);
        material.setSubTitle(h5Down.subtitle);
        material.setDownloadUrl(h5Down.url);

        final HashMap<String, String> header = adEntity.getHeader();
        header.put("X-Requested-With", mWebView.getContext().getPackageName());
        header.put("Accept", "*/*");
        header.put("Accept-Encoding", "gzip,deflate");
        header.put("Accept-Language", "zh-CN,zh;q=0.9,en-US;q=0.8,en;q=0.7");

        material.setDownloadUrl(h5Down.getUrl());
        material.setTitle(h5Down.getTitle());
        material.setSubTitle(h5Down.getSubTitle());
        ExecutorUtil.instance.executeInMain(new Runnable() {
            @Override
            public void run() {
                // The page's URL is read here, on the WebView's thread, not on the bridge's.
                String url = mWebView.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    String host = FSString.getHost(url);
                    if (!TextUtils.isEmpty(host)) {
                        header.put("Origin", host);
                    }
                    header.put("Referer", url);
                }
                // Merges the collected headers, plus Origin and Referer when the page URL is
                // known, into the download's own header map.
                adEntity.getExtraData().getDown().getHeader().putAll(header);
                // 开始下载
                YLAdJumpUtil.download(mWebView.getContext(), adEntity);
            }
        });
        // Sent at once, before the posted download runs, so it only means the request was
        // accepted.
        callJS(callBack, "1", "success");
    }

    @JavascriptInterface
    public void onSendH5Request(String data, final String callBack) {
        FSLogcat.e(TAG, data + " " + callBack);
        try {
            JSONObject json = new JSONObject(data);
            // A missing "url" throws into the catch and gets a "0" reply; an empty url returns
            // with no callback.
            String url = json.getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // On completion the page gets "1" with the response body or "0" with the error
            // message.
            YLCommonRequest.request.requestGet(url, null, new YLICallBack<String>() {
                @Override
                public void onSuccess(String ylResponse) {
                    callJS(callBack, "1", ylResponse);
                }

                @Override
                public void onError(int i, String ylError, String message) {
                    callJS(callBack, "0", message);
                }

                @Override
                public void onErrorWithInfo(int i, String s, String s1, String s2, String s3) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            callJS(callBack, "0", "data format error");
        }
    }

    @JavascriptInterface
    public String getUDID(String code) {
        return FSUdid.getInstance().get();
    }

    @JavascriptInterface
    public void clearCache(String code) {
        if (mWebView != null) {
            // Detaches both clients, turns JavaScript off in the settings, and clears the cache
            // including disk files.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.setWebChromeClient(null);
                    mWebView.setWebViewClient(null);
                    mWebView.getSettings().setJavaScriptEnabled(false);
                    mWebView.clearCache( true );
                }
            });
        }
    }

    @JavascriptInterface
    public void closePage(String code) {
        if (mOwner == null || mOwner.getHostActivity() == null) {
            return;
        }
        mOwner.getHostActivity().finish();
    }

    @JavascriptInterface
    public String getUser() {
        return YLUser.getInstance().getUserJson();
    }

    @JavascriptInterface
    public String getYltoken() {
        // Empty string when no user is logged in; getPhoneHash follows the same rule.
        return YLUser.getInstance().isLogin() ? YLUser.getInstance().getUser().getYltoken() : "";
    }

    @JavascriptInterface
    public String getPhoneHash() {
        return YLUser.getInstance().isLogin() ? YLUser.getInstance().getUser().getMhash() : "";
    }

    @JavascriptInterface
    public String getUserParams() {

        Params params = new Params();
        params.mhash = getPhoneHash();
        params.yltoken = getYltoken();
        params.udid = getUDID("");
        // Gson uses the field names, giving the keys yltoken, mhash and udid.
        return new Gson().toJson(params);
    }

    class Params {
        String yltoken;
        String mhash;
        String udid;
    }

    public interface JsBridgeOwner {
        Fragment getFragment();

        Activity getHostActivity();

        WebView getWebView();
    }

    public static String appendParameter(String url) {
        // Returns the same url with nothing appended.
        return url;
    }
}
