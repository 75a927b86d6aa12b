/*
 * Adapts the TTAdSdk ad library to the ThirdEngine interface. init configures the SDK once, and
 * onRequest picks a ThirdRequest from ByteRequestManager and starts it. The lifecycle and render
 * calls are forwarded to the last request started. Only one request is held, so a new onRequest
 * replaces the one that later onRender, onPause, onResume and onDestroy reach.
 */
package com.draralio.sdk.bytelib;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 头条广告代理类
 */
public class ByteEngine extends ThirdEngine {

    private ThirdRequest request;
    /**
     * Guards against repeated SDK setup; it is set only after TTAdSdk.init returns and is never
     * reset.
     */
    private boolean isInit = false;

    @Override
    public void init(Context appContext, String appId) {
        // An empty appId leaves the engine uninitialised, so a later call with a valid id can
        // still run init.
        if (isInit || TextUtils.isEmpty(appId)) {
            return;
        }
        TTAdSdk.init(appContext.getApplicationContext(),
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(true) //使用TextureView控件播放视频
                        .appName("sdk")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());

        isInit = true;

    }

    @Override
    public void onRequest(YLInnerAdListener ad, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {


        // A missing AdBottom or psid is reported with error code 1003, and the previously held
        // request stays in place.
        if (adBottom == null || TextUtils.isEmpty(adBottom.getPsid())) {
            if (ad != null) {
                ad.onError(adEntity.getAlli(), adEntity, 1003, "byte params illegal!");
            }
            return;
        }
        // The factory returns a new object on each call, so the previous request is replaced here
        // without onDestroy being called on it.
        request = ByteRequestManager.getInstance().getRequest(adBottom, adName);

        // null means neither the alli code nor the ad name matched a request type.
        if (request == null) {
            if (ad != null) {
                ad.onError(adBottom.getAlli(), adEntity, 1003, "byte type is error!");
            }
            return;
        }
        request.request(ad, adBottom, adEntity, adName, context);
    }


    @Override
    public void onDestroy(AdBottom adBottom) {

        // Forwards only to the current request, then clears it so later lifecycle and render calls
        // do nothing until the next onRequest.
        if (request != null) {
            request.onDestroy(adBottom);
        }
        request = null;
    }

    @Override
    public void onPause(AdBottom adBottom) {
        if (request != null) {
            request.onPause(adBottom);
        }
    }

    @Override
    public void onResume(AdBottom adBottom) {
        if (request != null) {
            request.onResume(adBottom);
        }
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener ad) {
        if (request != null) {
            request.onRender(adBottom, container, ad);
        }
    }
}
