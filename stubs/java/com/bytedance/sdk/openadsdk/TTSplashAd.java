// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.StandIns;

/**
 * A splash ad whose view is a placeholder. Once on screen it reports onAdShow and then, as no one
 * skips it, onAdTimeOver; a click reports onAdClicked.
 */
public class TTSplashAd {

    private static final int INTERACTION_TYPE_BROWSER = 2;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View view;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        view = StandIns.watch(StandIns.placeholder(context), () -> {
            if (listener != null) {
                listener.onAdClicked(getSplashView(), INTERACTION_TYPE_BROWSER);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow(getSplashView(), INTERACTION_TYPE_BROWSER);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdTimeOver();
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
