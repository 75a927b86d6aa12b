/*
 * Loads a single rewarded video through TTAdSdk and shows it later. request checks that the SDK is
 * on the classpath and that a listener exists, then builds an AdSlot from the psid. On load it
 * stores the TTRewardVideoAd, wires its playback events to the YLInnerAdListener and signals
 * onSuccess. Showing is deferred to onRender, which needs a loaded ad and a container whose
 * context is an Activity. onDestroy only drops the reference.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 激励视频请求
 */

public class ByteRewardRequest implements ThirdRequest {

    /**
     * Set only in the load callback. It is null until the ad loads and again after onDestroy, and
     * onRender does nothing while it is null.
     */
    private TTRewardVideoAd ad;

    @Override
    public void request(YLInnerAdListener ad, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // 确认头条 SDK 的关键类存在，否则不发起请求
        try {
            // Probes for TTNativeExpressAd rather than the rewarded video class. When that class
            // is absent, the method returns and the listener gets no callback.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }

        // Without a listener nothing could receive the result, so no load is started.
        if (null == ad) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        // Asks for one ad. Express size is given in dp per the inline note, and the accepted image
        // size is 720 by 1280.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(500, 500)//期望个性化模板广告view的size,单位dp
                .setImageAcceptedSize(720, 1280)
                .build();

        // Loading is asynchronous. Errors reach the listener as code 1003, with the SDK's code and
        // message in the text.
        TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                ad.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // The field is reached through ByteRewardRequest.this because the listener
                // parameter, also named ad, shadows it inside this method.
                ByteRewardRequest.this.ad = ttRewardVideoAd;
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        ad.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        ad.onClick(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdClose() {
                        ad.onClose(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoComplete() {
                        ad.onVideoComplete(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoError() {
                        ad.onVideoError(adEntity.getAlli(), false, adEntity);
                    }

                    // The verification arguments are ignored, and the event is forwarded as
                    // onTimeOver.
                    public void onRewardVerify(boolean b, int i, String s) {
                        ad.onTimeOver(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        ad.onSkip(adEntity.getAlli(), false, adEntity);
                    }
                });
                // onSuccess fires after the interaction listener is attached, so a show started
                // from it already reports events.
                ad.onSuccess(adEntity.getAlli(), false, adEntity);
            }
        });
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if (ad != null) {
            ad = null;
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener ad) {
        if (this.ad != null && container != null) {
            // Precondition: the container must belong to an Activity context, otherwise the cast
            // throws ClassCastException.
            this.ad.showRewardVideoAd((Activity) container.getContext());
        }
    }
}
