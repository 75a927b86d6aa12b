/*
 * Loads a splash ad from the ad SDK into the ad field and, on render, moves its view into the
 * given container. A load error and the SDK's timeout both reach the listener as onError with code
 * 1003. A loaded ad gets its click, show, skip and time-over events forwarded, and then onSuccess
 * is sent. onDestroy only drops the reference, so onRender after it does nothing.
 */
package com.draralio.sdk.bytelib.request;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 开屏: loads a splash ad; onRender puts its view into the container.
 */
public class ByteSplashRequest extends ByteSlotRequest {
    private TTSplashAd ad;

    @Override
    void load(TTAdNative adNative, AdSlot adSlot, final YLInnerAdListener listener, final YLAdEntity adEntity) {
        // The 3000 passed after the listener is the load timeout in milliseconds; when it runs out
        // the SDK calls onTimeout, which reports the fixed text "splash time out".
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onTimeout() {
                listener.onError(adEntity.getAlli(), adEntity, 1003, "splash time out");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                ad = ttSplashAd;
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        listener.onClick(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        listener.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdSkip() {
                        listener.onSkip(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdTimeOver() {
                        listener.onTimeOver(adEntity.getAlli(), false, adEntity);
                    }
                });
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }
        }, 3000);
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        ad = null;
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (ad == null || container == null || ad.getSplashView() == null) return;
        View view = ad.getSplashView();
        // The view is first detached from any parent, including this container, because addView
        // throws for a child that already has a parent. The container is then emptied, so the
        // splash becomes its only child.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view);
    }
}
