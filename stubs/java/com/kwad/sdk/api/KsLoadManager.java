// Stand-in for the Kuaishou ad SDK, which no registry serves: called members only (README: stand-ins).
package com.kwad.sdk.api;

import java.util.List;

import standin.StandIns;

/** Loads answer on the main thread: an error without a position id, else as many stand-in ads as the scene asks for. */
public class KsLoadManager {

    KsLoadManager() {
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    private interface Fail {
        void onError(int code, String msg);
    }

    private interface Answer<T> {
        void answer(List<T> ads);
    }

    private static <T> void load(final KsScene scene, final Fail fail, final StandIns.Make<T> make, final Answer<T> answer) {
        StandIns.post(() -> {
            // A missing position id fails with the fixed code -1, and any positive id yields ads.
            // The real SDK requests ads over the network and can answer with an error.
            if (scene.posId <= 0) {
                fail.onError(-1, "position id is empty");
            } else {
                answer.answer(StandIns.make(scene.adNum, make));
            }
        });
    }

    public void loadFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, KsFeedAd::new, listener::onFeedAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        loadFeedAd(scene, listener);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, KsDrawAd::new, listener::onDrawAdLoad);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, KsRewardVideoAd::new, listener::onRewardVideoAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, KsFullScreenVideoAd::new, listener::onFullScreenVideoAdLoad);
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, KsSplashScreenAd::new, ads -> listener.onSplashScreenAdLoad(ads.get(0)));
    }
}
