package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Tells the host how the video of an ad plays.
 */
public interface AdVideoCallback {

    /**
     * Every call carries the ad it is about.
     */
    void onVideoLoad(AdEntity adEntity);

    void onVideoError(int errorCode, AdEntity adEntity);

    void onVideoAdStartPlay(AdEntity adEntity);

    void onVideoAdPaused(AdEntity adEntity);

    void onVideoAdContinuePlay(AdEntity adEntity);

    void onVideoAdComplete(AdEntity adEntity);
}
