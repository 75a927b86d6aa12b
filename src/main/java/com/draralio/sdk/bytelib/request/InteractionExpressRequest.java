/*
 * Loads one interaction-style template ad through the openadsdk loader and forwards its load,
 * click, show and render-failure events to the YLInnerAdListener, keyed by the slot's alli. The
 * loaded ad is stored in expressAd, which onRender and onDestroy also use. Display takes two
 * steps: onRender calls render(), and only after the SDK reports render success is the ad shown
 * over the Activity passed to request.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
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

public class InteractionExpressRequest implements ThirdRequest {
    /**
     * Holds the ad from the latest successful load. Each load replaces it, and onDestroy clears
     * it.
     */
    private TTNativeExpressAd expressAd;
    @Override
    public void request(final YLInnerAdListener listener, final AdBottom adBottom, final YLAdEntity entity, YLAdConstants.AdName name, final Context context) {
        try {
            // Probing for the SDK class lets this code run when the ad library is not linked. In
            // that case request returns without calling the listener at all.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }
        // The ad is later shown by casting context to Activity, so any other context is rejected
        // here with code -1000.
        if (!(context instanceof Activity)) {
            listener.onError(adBottom.getAlli(), entity, -1000,
                    "激励视频context 必须是activity");
            return;
        }
        if (listener == null) {
            FSLogcat.e("YL_AD_BYTE:", "InteractionExpressRequest listener can not be null");
            return;
        }
        // A width of 300 dp with a height of 0 asks for a template whose height adapts to its
        // content. Only one ad is requested.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 0) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320);
        TTAdSdk.getAdManager().createAdNative(context).loadInteractionExpressAd(builder.build(),
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        listener.onError(adBottom.getAlli(), entity, i, s);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                        // An empty or missing list is reported as an error instead of taking the
                        // first ad.
                        if (list == null || list.isEmpty()) {
                            listener.onError(adBottom.getAlli(), entity, -1, "no ad");
                            return;
                        }
                        // Only the first ad in the list is kept.
                        expressAd = list.get(0);
                        expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int i) {
                                listener.onClick(adBottom.getAlli(), false, entity);
                            }

                            @Override
                            public void onAdShow(View view, int i) {
                                listener.onShow(adBottom.getAlli(), false, entity);
                            }

                            @Override
                            public void onRenderFail(View view, String s, int i) {
                                listener.onRenderError(adBottom.getAlli(), entity, i, s);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {
                                // The ad is shown here, not on load, so it appears only after
                                // onRender has triggered rendering and rendering has finished. The
                                // cast holds because request rejected non-Activity contexts.
                                if (expressAd != null) expressAd.showInteractionExpressAd((Activity) context);
                            }

                            @Override
                            public void onAdDismiss() {

                            }
                        });
                        // Success is reported as soon as the ad is loaded and its listener is
                        // attached, before it is rendered or shown.
                        listener.onSuccess(adBottom.getAlli(), false, entity);
                    }
                });
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        // After destroy, the field is nulled so that onRender and later onDestroy calls do nothing
        // until the next load.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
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
        // Does nothing before a load succeeds or after onDestroy. Showing follows later, in
        // onRenderSuccess.
        if (expressAd != null) expressAd.render();
    }
}
