// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.List;

import standin.StandIns;

/**
 * Loads answer on the main thread: an error when the slot has no code id, else the stand-in ads
 * (as many as the slot asks for), whose view is a plain placeholder.
 */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(final AdSlot slot, final NativeExpressAdListener listener) {
        StandIns.load(slot.codeId, () -> listener.onError(EMPTY_CODE_ID, "code id is empty"),
                () -> listener.onNativeExpressAdLoad(StandIns.make(slot.adCount, () -> new TTNativeExpressAd(context, slot))));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        StandIns.load(slot.codeId, () -> listener.onError(EMPTY_CODE_ID, "code id is empty"), () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        StandIns.load(slot.codeId, () -> listener.onError(EMPTY_CODE_ID, "code id is empty"), () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    /**
     * The timeout is ignored and onTimeout is never called here, unlike the real SDK, which
     * reports onTimeout when the splash ad takes longer than timeoutMs to load.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
        StandIns.load(slot.codeId, () -> listener.onError(EMPTY_CODE_ID, "code id is empty"), () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    private static final int EMPTY_CODE_ID = -1;
}
