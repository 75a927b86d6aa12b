package com.draralio.sdk.ui.ad.core;

/** Sizes of ad images. */
public class AdSizeUtils {

    /** Width over height of an image; 16:9 when a side is unknown. */
    public static float getImageScale(int w, int h) {
        if (w <= 0 || h <= 0) {
            return 16f / 9f;
        }
        // E.g. 1280 by 720 gives about 1.78, the same as the fallback.
        return w * 1f / h;
    }
}
