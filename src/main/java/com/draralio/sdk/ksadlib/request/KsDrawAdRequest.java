/*
 * Loads one draw-format video ad from the KS SDK and places its view in a host container. The
 * SDK's click, show and video playback events are forwarded to the YLInnerAdListener. request
 * starts a load whose callback stores the first ad in ksDrawAd and reports onSuccess. onRender
 * later builds the ad view from that ad and keeps it in ksView, which onPause and onResume hide
 * and show. The expected order is request, then onRender after onSuccess, with onDestroy dropping
 * both references; onRender called before a load has succeeded, or after onDestroy, does nothing.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsDrawAdRequest implements ThirdRequest {

    /**
     * Set by onRender and read by onPause and onResume; null until a view has been rendered and
     * again after onDestroy.
     */
    private View ksView;
    /**
     * First ad of the last successful load; null before that and after onDestroy.
     */
    private KsDrawAd ksDrawAd;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // A null listener leaves nowhere to report an outcome, so the request is only logged and
        // dropped.
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // The KS SDK is optional; report an error if it is not on the classpath
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ignored) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            // A psid that is null or not a base-10 long, e.g. "12a", makes parseLong throw
            // NumberFormatException, which the catch below reports as 1004 without starting a
            // load.
            long posId = Long.parseLong(bottom.getPsid());
            // adNum(1) asks for a single ad, matching the callback's use of only the first list
            // entry.
            KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            loadManager.loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    // A null or empty result is reported as a failure, and ksDrawAd keeps whatever
                    // it held before.
                    if (list == null || list.isEmpty()) {
                        listener.onError(adEntity.getAlli(), adEntity, 1004, "ad list is empty");
                        return;
                    }
                    ksDrawAd = list.get(0);
                    // Events are wired before onSuccess so that everything the ad does once the
                    // host renders it reaches the listener.
                    ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onClick(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShow() {
                            listener.onShow(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoPlayStart() {
                            listener.onVideoStart(bottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoPlayPause() {
                            listener.onVideoPause(bottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoPlayResume() {
                            listener.onVideoResume(bottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            listener.onVideoComplete(bottom.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onVideoPlayError() {
                            listener.onVideoError(bottom.getAlli(), false, adEntity);
                        }
                    });
                    listener.onSuccess(adEntity.getAlli(), false, adEntity);
                }
            });
        } catch (Exception e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener) {
        if (container == null) {
            return;
        }
        if (ksDrawAd != null) {
            // A new view is asked of the ad on every onRender call and replaces ksView.
            ksView = ksDrawAd.getDrawView(container.getContext());
            if (ksView != null) {
                container.setVisibility(View.VISIBLE);
                // Android's addView throws if the child still has another parent, so the view is
                // detached from any other container first.
                if (ksView.getParent() != null && ksView.getParent() != container) {
                    ((ViewGroup) ksView.getParent()).removeViewInLayout(ksView);
                }
                // An empty container just gets the view; if its first child is some other view,
                // all children are cleared first; if the view is already the first child nothing
                // changes, so repeated renders into one container do not stack copies.
                if (container.getChildCount() == 0) {
                    container.addView(ksView);
                } else if (container.getChildAt(0) != ksView) {
                    container.removeAllViewsInLayout();
                    container.addView(ksView);
                }
            }
        }
    }

    @Override
    public void onResume(AdBottom bottom) {
        // Has an effect only after onRender produced a view; the matching pause uses GONE, so the
        // hidden view also takes no layout space.
        if (ksView != null) {
            ksView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause(AdBottom bottom) {
        if (ksView != null) {
            ksView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        // After this, onRender, onPause and onResume do nothing until request loads a new ad.
        ksDrawAd = null;
        ksView = null;
    }
}
