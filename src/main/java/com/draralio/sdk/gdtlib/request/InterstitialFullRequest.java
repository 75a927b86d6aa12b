/*
 * Loads an interstitial video ad with sound, reports success only after its video is cached, and
 * shows the ad when onRender receives a container whose context is an Activity. The ad object is
 * held from request until onDestroy, and onRender shows nothing once it has been dropped. Events
 * reach the inner listener with the source's alli and false as the second argument.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * 插屏视频: a unified interstitial with video, reported as ready once its video is cached;
 * onRender shows it.
 */
public class InterstitialFullRequest extends BaseGDTRequest {
    private UnifiedInterstitialAD ad;

    public InterstitialFullRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        if (!canLoadInActivity(innerAdListener, adBottom, adEntity, context)) {
            return;
        }
        // Unlike the banner, this constructor also takes the app id held by the base class.
        ad = new UnifiedInterstitialAD((Activity) context, appID, adBottom.getPsid(), new UnifiedInterstitialADListener() {
            // Receiving the ad is not yet success; success waits for onVideoCached below.
            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onNoAD(AdError error) {
                // Same error format as the banner: code 10 with message x becomes "code:10
                // msg:x", under code 1002.
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADOpened() {
            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }
        });
        // Sets the video to start with sound rather than muted; the option is applied before
        // loadAD.
        ad.setVideoOption(new VideoOption.Builder().setAutoPlayMuted(false).build());
        ad.loadAD();
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        // Only the container's context is used, because show needs an Activity; a container with
        // any other context, such as the application context, shows nothing.
        if (ad != null && container != null && container.getContext() instanceof Activity) {
            ad.show((Activity) container.getContext());
        }
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // After this, onRender shows nothing until the next request.
        ad = null;
    }
}
