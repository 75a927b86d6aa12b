/*
 * Reports whether the Xposed hooking framework is present. It first tries to load the framework's
 * bridge class through the system class loader, then looks up its installer package, and answers
 * true if either is found.
 */
package com.norvivel.pig.little.recognite;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the Xposed framework is present: its bridge class loads, or its installer is installed.
 */
public class Xposed {
    private static final Xposed INSTANCE = new Xposed();

    public static Xposed getInstance() {
        return INSTANCE;
    }

    public boolean isXposed(Context context) {
        try {
            ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Throwable ignored) {
        }
        try {
            context.getPackageManager().getPackageInfo("de.robv.android.xposed.installer", 0);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }
}
