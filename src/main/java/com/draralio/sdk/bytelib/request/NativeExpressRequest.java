/*
 * Loads one template native ad through the openadsdk loader, renders it right after loading, and
 * later places its view into the container passed to onRender. Click, show, render-failure and
 * close events go to the YLInnerAdListener, keyed by the entity's alli. SDK failures are rewrapped
 * as code 1003, with the SDK code and message carried in the text. The loaded ad lives in the
 * field ad, which onRender and onDestroy share, so onRender only has an effect between a
 * successful load and onDestroy.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

/**
 * 头条模版native广告
 */
public class NativeExpressRequest implements ThirdRequest {
    /**
     * Holds the ad from the latest load. onDestroy nulls it after destroying it.
     */
    private TTNativeExpressAd ad;

    @Override
    public void request(final YLInnerAdListener listener, AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName name, final Context context) {
        try {
            // Checks that the SDK class is present before any SDK call, so a build without the ad
            // library just logs and returns.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }
        // A width of 640 with a height of 0 requests a template whose height adapts to its
        // content.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(640, 0)
                .setImageAcceptedSize(640, 320)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                // Loader errors are folded into code 1003. For example, SDK code 5 with message
                // "timeout" becomes "code:5  msg:timeout".
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + i + "  msg:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result goes to onAdEmpty rather than onError.
                if (list.isEmpty()) {
                    listener.onAdEmpty(adEntity.getAlli(), false, adEntity);
                    return;
                }
                ad = list.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        listener.onClick(adEntity.getAlli(), false, adEntity);

                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        listener.onShow(adEntity.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // Render failures use the same 1003 wrapping as load errors.
                        listener.onRenderError(adEntity.getAlli(), adEntity, 1003, "code:" + i + "  msg:" + s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }
                });
                // The dislike dialog needs an Activity. With any other context no dislike callback
                // is set, so onClose is never sent. Cancelling the dialog is what maps to onClose;
                // choosing a reason does nothing here.
                if (context instanceof Activity) {
                    ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s) {

                        }

                        @Override
                        public void onCancel() {
                            listener.onClose(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                // Rendering starts at once, and success is reported right after without waiting
                // for onRenderSuccess.
                ad.render();
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }
        });
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onPause(AdBottom bottom) {

    }

    @Override
    public void onResume(AdBottom bottom) {

    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup viewGroup, YLInnerAdListener listener) {
        // Nothing is attached until a loaded ad exposes its express view.
        if (ad == null || ad.getExpressAdView() == null) return;
        View expressAdView = ad.getExpressAdView();
        // A view can have only one parent, so the ad view is detached from any other container
        // first. removeViewInLayout detaches it without asking the old parent for a new layout
        // pass.
        if (expressAdView.getParent() != null && expressAdView.getParent() != viewGroup) {
            ((ViewGroup) expressAdView.getParent()).removeViewInLayout(expressAdView);
        }
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            // If the container's first child is already this view, the container is left as it is.
            // Otherwise its children are cleared and the ad view becomes its only child.
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(expressAdView);
            } else if (viewGroup.getChildAt(0) != expressAdView) {
                viewGroup.removeAllViewsInLayout();
                viewGroup.addView(expressAdView);
            }
        }
    }
}
