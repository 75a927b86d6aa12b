/*
 * Converts between dp, sp and pixels using the display metrics of the context's resources.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp/px conversions and screen size.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * getDisplayMetrics(context).density + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / getDisplayMetrics(context).density;
    }

    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow it.
        return (int) (spValue * getDisplayMetrics(context).scaledDensity + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }
}
