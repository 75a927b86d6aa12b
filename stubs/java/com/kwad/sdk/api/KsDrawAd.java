// Stand-in for the Kuaishou ad SDK, which no registry serves: called members only (README: stand-ins).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.StandIns;

/** A full-screen feed ad whose view is the placeholder: on screen it reports onAdShow and the video start, a click onAdClicked. */
public class KsDrawAd {

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }

    private View view;
    private AdInteractionListener listener;

    KsDrawAd() {
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = StandIns.watch(StandIns.placeholder(context), () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoPlayStart();
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }
}
