/*
 * Loads one express banner from the ad SDK into the ad field and places its view in a container on
 * render. request checks that the SDK class can be found and that a listener exists, then builds a
 * 600x90 single-ad slot for the bottom's psid. On load it keeps the first ad, wires that ad's
 * events to the listener, starts its rendering and reports success. onRender then moves the
 * express view into the container, and onDestroy destroys the ad.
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
 * 模版横幅: loads an express banner ad and puts its view into the container.
 */
public class ExpressBannerRequest implements ThirdRequest {
    private TTNativeExpressAd ad;

    @Override
    public void request(final YLInnerAdListener listener, AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName name, final Context context) {
        try {
            // When the class can't be found, the request ends after a log line, and, as with a
            // null listener below, no listener callback is made.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(600, 90)
                .setImageAcceptedSize(600, 90)
                .build();
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                listener.onError(adEntity.getAlli(), adEntity, 1003, "code:" + i + "  msg:" + s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list is reported as onAdEmpty rather than as an error, and no ad is
                // kept.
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
                        listener.onRenderError(adEntity.getAlli(), adEntity, 1003, "code:" + i + "  msg:" + s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }
                });
                // The dislike callback needs an Activity; with any other context none is set, so
                // onClose cannot come from this path.
                if (context instanceof Activity) {
                    ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int i, String s) {

                        }

                        @Override
                        public void onCancel() {
                            // Only cancelling the dislike dialog closes the ad here; choosing a
                            // reason in onSelected reports nothing.
                            listener.onClose(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onRefuse() {

                        }
                    });
                }
                // onSuccess follows render() at once and does not wait for onRenderSuccess, which
                // is empty; a later render failure reaches the listener as onRenderError.
                ad.render();
                listener.onSuccess(adEntity.getAlli(), false, adEntity);
            }
        });
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (ad != null) {
            // The ad is destroyed before the reference is dropped, so a second call finds null and
            // does nothing.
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
        if (ad == null || ad.getExpressAdView() == null) return;
        View expressAdView = ad.getExpressAdView();
        // A view still attached to another parent is removed from it first, since addView throws
        // for a child that already has one; removeViewInLayout skips the layout request on the old
        // parent.
        if (expressAdView.getParent() != null && expressAdView.getParent() != viewGroup) {
            ((ViewGroup) expressAdView.getParent()).removeViewInLayout(expressAdView);
        }
        if (viewGroup != null) {
            viewGroup.setVisibility(View.VISIBLE);
            // An empty container gets the view, and a container whose first child is some other
            // view is cleared and then gets it. If the view is already the first child nothing
            // changes, so repeated onRender calls are cheap.
            if (viewGroup.getChildCount() == 0) {
                viewGroup.addView(expressAdView);
            } else if (viewGroup.getChildAt(0) != expressAdView) {
                viewGroup.removeAllViewsInLayout();
                viewGroup.addView(expressAdView);
            }
        }
    }
}
