/*
 * Loads a rewarded video through the com.qq.e SDK's RewardVideoAD and plays it on demand.
 * request() checks for the SDK, creates and loads the ad, and maps its callbacks to the
 * YLInnerAdListener, with the reward callback reported as onTimeOver. onRender() ignores the
 * container and shows the stored ad at most once. onDestroy() only drops the reference.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class RewardVideoRequest extends BaseGDTRequest {
    private RewardVideoAD ad;

    public RewardVideoRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener,
                        final AdBottom adBottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        if (innerAdListener == null) {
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
        // Each request replaces the stored ad, and onRender shows that latest instance.
        ad = new RewardVideoAD(context, appID, adBottom.getPsid(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // Success is reported on load; onVideoCached is not forwarded, so it does not wait
                // for caching.
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADExpose() {

            }

            @Override
            public void onReward() {
                // The reward grant reaches the listener as onTimeOver; no separate reward event is
                // sent.
                innerAdListener.onTimeOver(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClick() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onADClose() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onError(AdError adError) {
                String tip = "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg();
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, tip);
            }
        });
        ad.loadAD();
    }

    @Override
    public void onRender(final AdBottom adBottom, ViewGroup container, final YLInnerAdListener innerAdListener) {
        // The hasShown() guard shows a loaded ad at most once. Repeated render calls, or a render
        // before request(), do nothing; the container argument is unused.
        if (ad != null && !ad.hasShown()) {
            ad.showAD();
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // Dropping the reference makes later onRender calls do nothing.
        ad = null;
    }
}
