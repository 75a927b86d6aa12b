// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import standin.StandIns;

/** Loading answers onADLoad and onVideoCached; showing plays through once: show, expose, complete, reward, close. */
public class RewardVideoAD {

    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this(context, posId, listener);
    }

    public void loadAD() {
        StandIns.load(posId, () -> listener.onError(new AdError(-1, "position id is empty")), () -> {
            loaded = true;
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        if (!loaded || shown) {
            StandIns.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new AdError(-1, "no ad to show"));
                }
            });
            return;
        }
        shown = true;
        // This stub fires every event at once, unlike the SDK, which reports completion and reward
        // only after the video plays.
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                listener.onVideoComplete();
                listener.onReward();
                listener.onADClose();
            }
        });
    }
}
