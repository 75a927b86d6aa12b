// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view.holder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import standin.StandIns;

/** A splash ad whose view is a plain grey image: on screen it reports exposure and then its time running out; a click reports onAdClick. */
public class FoxSplashAd {

    private final ImageView view;

    FoxSplashAd(Context context, final FoxNativeSplashHolder.LoadSplashAdListener listener) {
        view = StandIns.watch(new ImageView(context), listener::onAdClick, listener::onAdExposure, listener::onTimeOut);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
    }

    public View getView() {
        return view;
    }
}
