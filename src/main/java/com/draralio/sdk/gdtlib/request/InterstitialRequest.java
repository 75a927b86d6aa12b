/*
 * Loads an interstitial ad through the com.qq.e SDK's UnifiedInterstitialAD and shows it on
 * demand. request() checks that the SDK classes exist and creates the ad with the passed context
 * cast to Activity. It forwards receive, error, exposure, click and close callbacks to the
 * YLInnerAdListener, tagged with the AdBottom's getAlli() value. onRender() shows the stored ad
 * through the host container's Activity. It therefore has an effect only after request() has run
 * and before onDestroy() drops the reference.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class InterstitialRequest extends BaseGDTRequest {
    @Override
    public void onDestroy(AdBottom adBottom) {
        // Dropping the reference makes later onRender calls do nothing.
        unifiedInterstitialAD = null;
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    private UnifiedInterstitialAD unifiedInterstitialAD;

    public InterstitialRequest(String appID) {
        super(appID);
    }

    @Override
    public void onRender(final AdBottom adBottom, ViewGroup viewContainer,
                         final YLInnerAdListener innerAdListener) {
        // show() needs an Activity, so the container's context is checked first. A context that is
        // not itself an Activity, such as a ContextWrapper around one, leaves the ad unshown, and
        // no listener callback is made.
        if(unifiedInterstitialAD!=null && viewContainer!=null && viewContainer.getContext()instanceof Activity) {
            unifiedInterstitialAD.show((Activity) viewContainer.getContext());
        }
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name,Context context) {
        if (innerAdListener == null)          {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        try {
            // This is the same class probe as the other requests: a missing SDK is reported
            // through onError with code 1002.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }
        // The context is cast to Activity, so callers must pass an Activity here. Each call
        // replaces the instance kept for onRender.
        unifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, appID, adBottom.getPsid(), new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                // onSuccess fires when the ad is received; onVideoCached is not forwarded, so
                // success does not wait for video caching.
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError error) {
                String tip = "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg();
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, tip);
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
        // Video interstitials start muted, and they are requested with video duration bounds of 10
        // and 60.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        unifiedInterstitialAD.setVideoOption(videoOption);
        unifiedInterstitialAD.setMaxVideoDuration(60);
        unifiedInterstitialAD.setMinVideoDuration(10);
        unifiedInterstitialAD.loadAD();
    }
}
