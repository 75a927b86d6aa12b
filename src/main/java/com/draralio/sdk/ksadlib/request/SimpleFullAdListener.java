package com.draralio.sdk.ksadlib.request;

import com.kwad.sdk.api.KsFullScreenVideoAd;

/**
 * A full-screen video listener that ignores every event; callers override what they need.
 */
public class SimpleFullAdListener implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    /**
     * Every method is empty, so a subclass overrides only the events it needs, for example
     * onVideoPlayEnd.
     */
    @Override
    public void onAdClicked() {
    }

    @Override
    public void onPageDismiss() {
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
    }

    @Override
    public void onVideoPlayEnd() {
    }

    @Override
    public void onVideoPlayStart() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
