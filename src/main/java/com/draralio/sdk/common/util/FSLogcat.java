package com.draralio.sdk.common.util;

import android.util.Log;

/**
 * The SDK's log: errors always, debug lines only while DEBUG is on.
 */
public class FSLogcat {
    /**
     * Public and mutable, so setting it anywhere turns debug lines on for the whole process.
     */
    public static boolean DEBUG = false;

    public static void d(String tag, String msg) {
        // A null message is logged as "null".
        if (DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
