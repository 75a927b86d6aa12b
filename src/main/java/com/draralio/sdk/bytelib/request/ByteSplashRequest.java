package com.draralio.sdk.bytelib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 开屏: loads a splash ad; onRender puts its view into the container.
 */
public class ByteSplashRequest implements ThirdRequest {
    private TTSplashAd ad;

    @Override
    public void request(final YLInnerAdListener listener, AdBottom adBottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        if (null == listener) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        TTAdSdk.getAdManager().createAdNative(context).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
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
    public void onPause(AdBottom adBottom) {
    }

    @Override
    public void onResume(AdBottom adBottom) {
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (ad == null || container == null || ad.getSplashView() == null) return;
        View view = ad.getSplashView();
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.removeAllViews();
        container.addView(view);
    }
}
