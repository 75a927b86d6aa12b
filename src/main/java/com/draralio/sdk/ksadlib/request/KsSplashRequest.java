/*
 * Loads a KS splash ad and displays it as a Fragment placed in the host container. Click, show,
 * skip, end and display-error events are forwarded to the YLInnerAdListener. In the load callback,
 * request obtains the Fragment from the loaded ad, wires the event forwarder at that point, and
 * keeps the Fragment in fragment before reporting onSuccess. onRender attaches that Fragment
 * through the support FragmentManager of the container's FragmentActivity. onDestroy drops the
 * reference, after which onRender does nothing.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class KsSplashRequest implements ThirdRequest {
    /**
     * Created in the load callback; null before a successful load and after onDestroy.
     */
    private Fragment fragment;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // With no listener there is nowhere to send the result, so the request stops after
        // logging.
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
            // A null or non-numeric psid makes parseLong throw NumberFormatException, reported as
            // 1004 by the catch below.
            long posId = Long.parseLong(bottom.getPsid());
            KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            loadManager.loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {

                    // The interaction listener is supplied when the Fragment is created, so its
                    // events are forwarded without any separate setter call.
                    fragment = ksSplashScreenAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onClick(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShowError(int i, String s) {
                            // A failure while showing is reported through onRenderError, apart
                            // from the load errors sent to onError.
                            listener.onRenderError(adEntity.getAlli(), adEntity, 1004, "code:" + i + "  msg:" + s);
                        }

                        @Override
                        public void onAdShowEnd() {
                            // The normal end of the splash is reported to the listener as
                            // onTimeOver.
                            listener.onTimeOver(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShowStart() {
                            listener.onShow(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onSkippedAd() {
                            listener.onSkip(adEntity.getAlli(), false, adEntity);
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
        if (fragment != null) {
            // Only a FragmentActivity offers the support FragmentManager; any other host Context
            // leaves the container empty and reports no error.
            if (container.getContext() instanceof FragmentActivity) {
                // Fragment transactions address the container by id, so one is generated if it has
                // none. replace removes any fragment already in it. commitAllowingStateLoss lets
                // the commit run after the Activity has saved its state, where commit would throw,
                // at the cost of the change not being restored.
                if (container.getId() == View.NO_ID) {
                    container.setId(View.generateViewId());
                }
                ((FragmentActivity) container.getContext()).getSupportFragmentManager().beginTransaction().replace(container.getId(),
                        fragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        // Only the reference is dropped; a Fragment already added stays in the container.
        fragment = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
    }

    @Override
    public void onResume(AdBottom bottom) {
    }
}
