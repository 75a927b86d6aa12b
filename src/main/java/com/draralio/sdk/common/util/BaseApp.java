package com.draralio.sdk.common.util;

import android.content.Context;

/**
 * The application context the SDK works in; YLUIInit sets it.
 */
public class BaseApp {
    private static Context sContext;

    public static void set(Context context) {
        // Only the application context is stored, so the static field holds no activity.
        sContext = context.getApplicationContext();
    }

    public static Context get() {
        // Null until set() has run.
        return sContext;
    }
}
