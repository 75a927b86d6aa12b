package com.norvivel.pig.little.recognite;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Whether the device is rooted: a su binary on the usual paths, or a test-keys build.
 */
public class Root {
    private static final Root INSTANCE = new Root();
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su"};

    public static Root getInstance() {
        return INSTANCE;
    }

    public boolean isroot(Context context) {
        // A test-keys build alone counts as rooted, before any file is checked.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Returns true at the first listed su path that exists.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
