// Stand-in for the Kuaishou ad SDK, which no registry serves: called members only (README: stand-ins).
package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import standin.StandIns;

/** A splash ad shown as a Fragment holding the placeholder: once shown it reports the start and the end of its showing. */
public class KsSplashScreenAd {

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd() {
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment fragment = new SplashFragment();
        fragment.listener = listener;
        return fragment;
    }

    public static class SplashFragment extends Fragment {

        SplashScreenAdInteractionListener listener;
        private boolean shown;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = StandIns.placeholder(inflater.getContext());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (shown || listener == null) {
                return;
            }
            shown = true;
            final SplashScreenAdInteractionListener l = listener;
            StandIns.post(new Runnable() {
                @Override
                public void run() {
                    // Start and end are reported back to back, and onAdShowError never fires here.
                    // The real splash stays on screen for a few seconds and can report
                    // onSkippedAd.
                    l.onAdShowStart();
                    l.onAdShowEnd();
                }
            });
        }
    }
}
