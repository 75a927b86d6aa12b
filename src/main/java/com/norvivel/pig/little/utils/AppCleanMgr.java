package com.norvivel.pig.little.utils;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cached data: internal and external cache, WebView cache and databases' caches,
 * keeping preferences (the login) in place.
 */
public class AppCleanMgr {

    public static void cleanApplicationData(Context context) {
        clean(context.getCacheDir());
        clean(context.getExternalCacheDir());
        clean(new File(context.getFilesDir().getParent(), "app_webview"));
    }

    private static void clean(File dir) {
        // A null directory (no external storage) or an unreadable one gives no children and is
        // skipped; the directory itself always stays.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                DeleteFileUtil.delete(child);
            }
        }
    }
}
