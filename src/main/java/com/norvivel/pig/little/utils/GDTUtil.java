package com.norvivel.pig.little.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Makes sure the GDT ad SDK is started before a screen shows its ads (ApplicationUtil.initGDTAd).
 */
public class GDTUtil {

    public static void initGDT(WeakReference<Activity> activity) {
        // Starts the SDK only while the activity has not been collected.
        if (activity.get() != null) {
            ApplicationUtil.getInstance().initGDTAd();
        }
    }
}
