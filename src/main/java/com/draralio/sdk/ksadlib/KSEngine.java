/*
 * Adapts the Kuaishou ad SDK to ThirdEngine. init starts the SDK once per engine, and onRequest
 * checks the position, asks KSRequestManager for a request object matching the ad name, and starts
 * it. Render, pause, resume and destroy pass to that single stored request, so a second onRequest
 * replaces the first before it is destroyed.
 */
package com.draralio.sdk.ksadlib;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Kuaishou engine of the ad stack, beside ByteEngine and GDTEngine: the request of each ad comes
 * from KSRequestManager, and lifecycle calls reach the latest one.
 */
public class KSEngine extends ThirdEngine {
    private ThirdRequest request;
    /**
     * Makes sure the SDK is set up at most once for this engine instance.
     */
    private boolean isInit = false;

    @Override
    public void init(Context context, String appId) {
        // An empty app id skips init and leaves isInit false, so a later call with a real id still
        // initializes.
        if (isInit || TextUtils.isEmpty(appId)) {
            return;
        }
        // The application context is passed so the SDK does not hold on to an Activity.
        KsAdSDK.init(context.getApplicationContext(), new SdkConfig.Builder()
                .appId(appId)
                .appName("")
                .showNotification(true)
                .build());
        isInit = true;
    }

    @Override
    public void onRequest(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // A missing position or empty psid fails with 1004 before any SDK call; the alli comes
        // from the ad entity here because adBottom may be null.
        if (adBottom == null || TextUtils.isEmpty(adBottom.getPsid())) {
            if (listener != null) listener.onError(adEntity.getAlli(), adEntity, 1004, "ks params illegal!");
            return;
        }
        // A null result means no request fits this position and ad name, and it also fails with
        // 1004.
        request = KSRequestManager.getInstance().getRequest(adBottom, adName);
        if (request == null) {
            if (listener != null) listener.onError(adBottom.getAlli(), adEntity, 1004, "ks type is error!");
            return;
        }
        request.request(listener, adBottom, adEntity, adName, context);
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if (request != null) request.onDestroy(adBottom);
        // Cleared so pause, resume and render after destroy do nothing.
        request = null;
    }

    @Override
    public void onPause(AdBottom adBottom) {
        if (request != null) request.onPause(adBottom);
    }

    @Override
    public void onResume(AdBottom adBottom) {
        if (request != null) request.onResume(adBottom);
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (request != null) request.onRender(adBottom, container, listener);
    }
}
