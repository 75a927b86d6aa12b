/*
 * Loads a splash ad through the GDT SplashAD SDK and forwards its lifecycle events to a
 * YLInnerAdListener, tagging each event with the bottom's alli value. request builds the SplashAD
 * and calls fetchAdOnly, which loads the ad without displaying it. onRender later places the
 * loaded ad into a container, so request must run first. onDestroy clears the held ad, so an
 * onRender after it does nothing. The field time is shared between the tick and dismissal
 * callbacks.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class SplashRequest extends BaseGDTRequest {
    private SplashAD ad;
    /**
     * Holds the last value from onADTick. It starts at 0, so a dismissal that arrives before any
     * tick is reported as time over.
     */
    private long time = 0;

    public SplashRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(YLInnerAdListener innerAdListener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName name, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        // Probes for a class from the GDT SDK; if the class is absent, the request ends with
        // onError code 1002 before the SDK is touched.
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        ad = new SplashAD((Activity) context, appID, adBottom.getPsid(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Example: a last tick of 400 gives onTimeOver, while a last tick of 2500 gives
                // onSkip.
                if (time < 600) {
                    innerAdListener.onTimeOver(adBottom.getAlli(), false, adEntity);
                } else {
                    innerAdListener.onSkip(adBottom.getAlli(), false, adEntity);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg());
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADPresent() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADTick(long l) {
                time = l;
            }

            @Override
            public void onADLoaded(long l) {
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }
        });
        ad.fetchAdOnly();
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        ad = null;
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, final YLInnerAdListener innerAdListener) {
        // The ad is null before request has created it and after onDestroy, and in either case
        // rendering is skipped.
        if (ad != null) {
            ad.showAd(container);
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }
}
