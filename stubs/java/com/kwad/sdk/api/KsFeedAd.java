// Stand-in for the Kuaishou ad SDK, which no registry serves: called members only (README: stand-ins).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandIns;

/** A feed ad whose view is the placeholder: on screen it reports onAdShow, a click onAdClicked. */
public class KsFeedAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    private View view;
    private AdInteractionListener listener;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandIns.watch(StandIns.placeholder(context), () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow();
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoSoundEnable(boolean enable) {
    }
}
