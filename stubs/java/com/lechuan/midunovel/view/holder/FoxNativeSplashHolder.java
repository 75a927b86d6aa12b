// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view.holder;

import android.content.Context;

import standin.StandIns;

/** Loads a splash ad: answers onReceiveAd and splashAdSuccess on the main thread, or onLoadFailed without a slot id. */
public class FoxNativeSplashHolder {

    public interface LoadSplashAdListener {
        void onError(String message);

        void splashAdSuccess(FoxSplashAd ad);

        void onLoadFailed();

        void onFailedToReceiveAd();

        void onAdClick();

        void onAdExposure();

        void onReceiveAd();

        void onCloseClick();

        void onTimeOut();

        void onAdActivityClose(String message);
    }

    FoxNativeSplashHolder() {
    }

    public void loadSplashAd(final int slotId, String userId, final LoadSplashAdListener listener) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (slotId <= 0) {
                    listener.onLoadFailed();
                    return;
                }
                Context context = com.lechuan.midunovel.view.FoxSDK.context();
                if (context == null) {
                    listener.onError("FoxSDK.init was not called");
                    return;
                }
                listener.onReceiveAd();
                listener.splashAdSuccess(new FoxSplashAd(context, listener));
            }
        });
    }
}
