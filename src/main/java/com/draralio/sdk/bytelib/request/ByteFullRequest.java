/*
 * Loads a full-screen video ad through the TTAdNative and slot that ByteSlotRequest prepares, and
 * shows it later when the engine asks for rendering. load stores the loaded ad in the ad field and
 * forwards its lifecycle events to the YLInnerAdListener under the entity's alli. onRender reads
 * that field and onDestroy clears it, so onRender shows something only after a successful load and
 * before onDestroy.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 全屏视频: loads a full-screen video ad; onRender shows it in the container's Activity.
 */
public class ByteFullRequest extends ByteSlotRequest {
    private TTFullScreenVideoAd ad;

    @Override
    void load(TTAdNative adNative, AdSlot adSlot, final YLInnerAdListener listener, final YLAdEntity adEntity) {
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures use the fixed code 1003, and the ad SDK's own code and message go
                // into the text; for example, code 5 and "timeout" give "code:5  msg:timeout".
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                ad = ttFullScreenVideoAd;
                // Each ad SDK event maps to one listener call, and each passes false as the second
                // argument, as onSuccess does.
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
                // Success is reported as soon as the ad loads, without waiting for
                // onFullScreenVideoCached, which does nothing.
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
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        // Showing needs an Activity, which is taken from the container's context. With no loaded
        // ad, a null container or a non-Activity context, the call does nothing and tells no
        // listener.
        if (ad != null && container != null && container.getContext() instanceof Activity) {
            ad.showFullScreenVideoAd((Activity) container.getContext());
        }
    }
}
