package com.draralio.sdk.common.util;

import android.content.Context;

/**
 * Facts about the device and this app.
 */
public class FSDevice {
    public static class Client {
        public static String getAppName(Context context) {
            // loadLabel falls back to the package name when the app has no label.
            return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        }
    }
}
