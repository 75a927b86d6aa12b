/*
 * Loads one rewarded video ad from the KS SDK and plays it over the Activity hosting the container
 * when onRender is called. request rejects a non-Activity context and keeps adEntity from the
 * call. It then stores the first loaded ad in rewardVideoAd and reports onSuccess, or onAdEmpty
 * when the result is empty. onRender forwards only clicks and reports nothing when playback
 * starts. onDestroy clears both fields, so later renders are ignored.
 */
package com.draralio.sdk.ksadlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsRewardVideoRequest implements ThirdRequest {

    /**
     * First ad from the last successful load; null before that and after onDestroy.
     */
    private KsRewardVideoAd rewardVideoAd;
    private YLAdEntity adEntity;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // Assigned even when the request is rejected below, replacing the entity that onRender
        // uses.
        this.adEntity = adEntity;
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // Rewarded playback needs an Activity, so any other Context fails early with 1004.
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
            // A null or non-numeric psid throws NumberFormatException, which the catch prints and
            // reports as 1004.
            long posId = Long.parseLong(bottom.getPsid());
            KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            loadManager.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(bottom.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Null or empty lists go to onAdEmpty, and any earlier rewardVideoAd is kept.
                    if (list != null && list.size() > 0) {
                        rewardVideoAd = list.get(0);
                        listener.onSuccess(bottom.getAlli(), false, adEntity);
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
    public void onRender(final AdBottom bottom, ViewGroup container, final YLInnerAdListener listener) {
        // bottom is checked here as well because the click forwarder reads bottom.getAlli().
        if (adEntity == null || bottom == null || listener == null || container == null || rewardVideoAd == null) {
            return;
        }

        KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false)
                .build();

        // Set just before playback so that clicks go to the listener given to this render.
        rewardVideoAd.setRewardAdInteractionListener(new SimpleRewardAdListener(){

            @Override
            public void onAdClicked() {
                listener.onClick(bottom.getAlli(), false, adEntity);
            }
        });

        // The container's Context is cast to Activity, so the container must be hosted directly by
        // one.
        rewardVideoAd.showRewardVideoAd((Activity) container.getContext(), config);
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        adEntity = null;
        rewardVideoAd = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
    }

    @Override
    public void onResume(AdBottom bottom) {
    }
}
