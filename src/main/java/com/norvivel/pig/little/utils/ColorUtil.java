package com.norvivel.pig.little.utils;

import android.graphics.Color;

/**
 * Whether text on a background of this colour should be dark (the background is light).
 */
public class ColorUtil {

    public static boolean isTextColorDark(int color) {
        // Weighted luminance in 0..1. For example, yellow gives (0.299 + 0.587) × 255 / 255 =
        // 0.886, so the text is dark.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }
}
