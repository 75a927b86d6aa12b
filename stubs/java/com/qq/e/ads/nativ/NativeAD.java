// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.comm.util.AdError;

import java.util.List;

import standin.StandIns;

/** The old native API: loading answers onADLoaded with as many stand-in ads as asked, or onNoAD without a position id. */
public class NativeAD {

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError error);
    }

    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    public void loadAD(final int count) {
        // This stub answers without any network request, unlike the SDK, which fetches ads from
        // its servers.
        StandIns.load(posId, () -> listener.onNoAD(new AdError(-1, "position id is empty")), () -> listener.onADLoaded(StandIns.make(count, NativeADDataRef::new)));
    }
}
