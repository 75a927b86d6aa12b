package com.draralio.sdk.ksadlib.request;

import com.kwad.sdk.api.KsRewardVideoAd;

/**
 * A reward video listener that ignores every event; callers override what they need.
 */
public class SimpleRewardAdListener extends SimpleFullAdListener implements KsRewardVideoAd.RewardAdInteractionListener {
    /**
     * Reward verification is ignored unless a subclass overrides it.
     */
    @Override
    public void onRewardVerify() {
    }
}
