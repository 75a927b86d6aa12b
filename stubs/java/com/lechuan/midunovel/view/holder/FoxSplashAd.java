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
    private boolean shown;

    FoxSplashAd(Context context, final FoxNativeSplashHolder.LoadSplashAdListener listener) {
        view = new ImageView(context);
        view.setBackgroundColor(Color.LTGRAY);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (shown) {
                    return;
                }
                shown = true;
                StandIns.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdExposure();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeOut();
                    }
                });
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        view.setScaleType(scaleType);
    }

    public View getView() {
        return view;
    }
}
