/*
 * Returns the platform API level as an int, for example 28, and the user-visible release string,
 * for example "9".
 */
package com.norvivel.pig.little.utils;

import android.os.Build;

/**
 * Android version of the device.
 */
public class OSUtils {

    public static int getOsVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersionName() {
        return Build.VERSION.RELEASE;
    }
}
