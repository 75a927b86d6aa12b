/*
 * Holds at most one Pangle reward video at a time. preloadTTAd asks the ad SDK for one and keeps
 * it when it arrives. showTTRewardVideo gives that ad the listener passed to the constructor and
 * plays it in the activity. A show uses the ad up, so the caller calls preloadTTAd again for the
 * next one; a show with nothing loaded shows a toast and starts a load instead.
 */
package com.norvivel.pig.little.utils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivel.pig.little.pangolin.TTAdManagerHolder;

/**
 * Preloads one Pangle reward video and shows it with the caller's interaction listener.
 */
public class TTRewardVideoUtil {
    private static final String TAG = "TTRewardVideoUtil";
    private static final String REWARD_CODE_ID = "YOUR_PANGLE_REWARD_CODE_ID";
    private final Activity mActivity;
    private final TTRewardVideoAd.RewardAdInteractionListener mListener;
    private final TTAdNative mTTAdNative;
    private TTRewardVideoAd mAd;

    public TTRewardVideoUtil(Activity activity, TTRewardVideoAd.RewardAdInteractionListener listener) {
        mActivity = activity;
        mListener = listener;
        mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
    }

    public void preloadTTAd() {
        AdSlot adSlot = new AdSlot.Builder().setCodeId(REWARD_CODE_ID).setSupportDeepLink(true).setAdCount(1).build();
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load is only logged and leaves mAd untouched, so the next show finds no
                // ad and retries the load.
                L.e(TAG, "load error " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                mAd = ad;
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
    }

    /** Shows the preloaded video once; without one, loads the next. */
    public void showTTRewardVideo() {
        if (mAd == null) {
            ToastUtil.showLong(mActivity, "广告加载中，请稍后再试");
            preloadTTAd();
            return;
        }
        TTRewardVideoAd ad = mAd;
        // Cleared before showing so a second call cannot play the same ad twice.
        mAd = null;
        ad.setRewardAdInteractionListener(mListener);
        ad.showRewardVideoAd(mActivity);
    }
}
