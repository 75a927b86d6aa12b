/*
 * Singleton that reads and writes SDK settings in one private SharedPreferences file, keyed by
 * Item.key, through the application context held by BaseApp.
 */
package com.draralio.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings, in SharedPreferences under each Item's key.
 */
public class Preference {
    private static final String NAME = "yl_sdk_preference";
    private static final Preference INSTANCE = new Preference();

    public static Preference instance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The file is looked up on every call, so BaseApp.set must have run first; otherwise
        // BaseApp.get() is null and this throws.
        return BaseApp.get().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(Item item) {
        // A missing key reads as the empty string.
        return prefs().getString(item.key, "");
    }

    public void putString(Item item, String value) {
        // apply updates memory at once and writes to disk in the background, with no result
        // reported.
        prefs().edit().putString(item.key, value).apply();
    }

    public void clearString(Item item) {
        prefs().edit().remove(item.key).apply();
    }

    public boolean getBoolean(Item item) {
        return prefs().getBoolean(item.key, false);
    }
}
