package com.norvivel.pig.little.utils;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * The Pangle express banner of the reward dialogs: BannerTTAdUtil's banner at the container's width.
 */
public class TTAdUtil extends BannerTTAdUtil {
    private static final String BANNER_CODE_ID = "945604039";

    public TTAdUtil(Activity activity, FrameLayout container) {
        super(activity, container);
    }

    public void initTTAd() {
        // Requests one express banner for this slot, with a width argument of 0 and a height of
        // 75.
        loadExpressAd(0f, 75f, BANNER_CODE_ID);
    }
}
