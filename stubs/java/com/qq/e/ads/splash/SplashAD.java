// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/**
 * A splash ad: loading answers onADLoaded (or onNoAD without a position id); showing puts the
 * placeholder into the container and runs present, exposure, the count down to 0 and dismissed.
 */
public class SplashAD {

    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Activity activity, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, (String) null, posId, listener);
    }

    public void fetchAdOnly() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                load();
            }
        });
    }

    public void showAd(final ViewGroup container) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                show(container);
            }
        });
    }

    public void fetchAndShowIn(final ViewGroup container) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (load()) {
                    show(container);
                }
            }
        });
    }

    private boolean load() {
        if (StandIns.isEmpty(posId)) {
            listener.onNoAD(new AdError(-1, "position id is empty"));
            return false;
        }
        // In this stub the ad never expires, unlike the SDK, which gives a real expiry time.
        listener.onADLoaded(Long.MAX_VALUE);
        return true;
    }

    private void show(ViewGroup container) {
        View view = StandIns.placeholder(activity);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(view);
        listener.onADPresent();
        listener.onADExposure();
        // This stub sends a single tick at 0, unlike the SDK, which ticks down over seconds.
        listener.onADTick(0);
        listener.onADDismissed();
    }
}
