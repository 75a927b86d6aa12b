// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;


import standin.StandIns;

/** Loads self-rendered ads: answers onADLoaded with as many stand-in ads as asked, or onNoAD without a position id. */
public class NativeUnifiedAD {

    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVastClassName(String className) {
    }

    public void setMinVideoDuration(int seconds) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    /**
     * This stub ignores the video limits and policies set above.
     */
    public void loadData(final int count) {
        StandIns.load(posId, () -> listener.onNoAD(new AdError(-1, "position id is empty")), () -> listener.onADLoaded(StandIns.make(count, NativeUnifiedADData::new)));
    }
}
