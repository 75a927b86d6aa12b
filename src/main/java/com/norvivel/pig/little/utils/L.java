package com.norvivel.pig.little.utils;

import android.util.Log;

/**
 * Log switch of the app: messages go to android.util.Log only while isDebug is set.
 */
public class L {
    /**
     * Public and mutable, so it can be switched at runtime. When false, i and e print nothing.
     */
    public static boolean isDebug = true;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
