package com.norvivel.pig.little.utils;

import android.Manifest;

/**
 * Permissions that the page's APK downloads need.
 */
public class X5JavaScriptInterface {
    /**
     * Both are dangerous permissions and are requested at runtime.
     */
    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
