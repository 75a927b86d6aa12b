package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 全屏视频: loads a full-screen video ad; onRender shows it in the container's Activity.
 */
public class ByteFullRequest implements ThirdRequest {
    private TTFullScreenVideoAd ad;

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
        TTAdSdk.getAdManager().createAdNative(context).loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ad = ttFullScreenVideoAd;
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        listener.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        listener.onClick(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onAdClose() {
                        listener.onClose(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onVideoComplete() {
                        listener.onVideoComplete(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onSkippedVideo() {
                        listener.onSkip(adEntity.getAlli(), false, adEntity);
                    }
                });
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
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
        if (ad != null && container != null && container.getContext() instanceof Activity) {
            ad.showFullScreenVideoAd((Activity) container.getContext());
        }
    }
}
