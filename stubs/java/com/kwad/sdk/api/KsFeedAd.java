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
    private boolean shown;

    KsFeedAd() {
    }

    public View getFeedView(Context context) {
        if (view == null) {
            view = StandIns.placeholder(context);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        StandIns.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdShow();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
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
