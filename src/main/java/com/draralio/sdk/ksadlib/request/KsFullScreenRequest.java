/*
 * Loads one full-screen video ad from the KS SDK and, when rendered, plays it over the Activity
 * that hosts the container. request first checks that it was given an Activity. It then stores the
 * entity in adEntity and the first loaded ad in fullVideoAd. onRender needs both fields; it sets a
 * click forwarder, starts playback and reports onShow. An empty load result goes to onAdEmpty
 * rather than onError.
 */
package com.draralio.sdk.ksadlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsFullScreenRequest implements ThirdRequest {
    private KsFullScreenVideoAd fullVideoAd;
    /**
     * Kept so that onRender can report click and show against the entity from the last request.
     */
    private YLAdEntity adEntity;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // Stored before any check, so even a rejected request replaces the entity that onRender
        // would use.
        this.adEntity = adEntity;
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // Full-screen playback needs an Activity; any other Context, such as an Application, is
        // rejected with 1004 before the SDK is touched.
        if (!(context instanceof Activity)) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "请传入context -> Activity");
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
            // A psid such as null or "12a" throws NumberFormatException; the catch prints it and
            // reports 1004.
            long posId = Long.parseLong(bottom.getPsid());
            KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            loadManager.loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(bottom.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    // A null or empty list maps to onAdEmpty, and fullVideoAd keeps any earlier
                    // ad.
                    if (list != null && list.size() > 0) {
                        fullVideoAd = list.get(0);
                        listener.onSuccess(adEntity.getAlli(), false, adEntity);
                    } else {
                        listener.onAdEmpty(bottom.getAlli(), false, adEntity);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup container, final YLInnerAdListener listener) {
        // Returns silently if no load has succeeded, if onDestroy has run, or if the listener or
        // container is null.
        if (adEntity == null || listener == null || container == null || fullVideoAd == null) {
            return;
        }

        // showLandscape(false) requests portrait playback.
        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        // Only clicks are forwarded; the forwarder is set on each render, so the listener passed
        // to the latest onRender receives them.
        fullVideoAd.setFullScreenVideoAdInteractionListener(new SimpleFullAdListener() {
            @Override
            public void onAdClicked() {
                listener.onClick(adEntity.getAlli(), false, adEntity);
            }
        });
        // The container's Context is cast to Activity, so the container must live directly in one;
        // onShow is reported as soon as this call returns, not from an SDK callback.
        fullVideoAd.showFullScreenVideoAd((Activity) container.getContext(), config);
        listener.onShow(bottom.getAlli(), false, adEntity);
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        adEntity = null;
        fullVideoAd = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
    }

    @Override
    public void onResume(AdBottom bottom) {
    }
}
