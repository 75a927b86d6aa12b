/*
 * Formats byte counts with binary units and one decimal, and extracts the host part of a URL.
 */
package com.draralio.sdk.common.util;

import android.net.Uri;

import java.util.Locale;

/**
 * String helpers of the SDK.
 */
public class FSString {
    /** A byte count as shown, e.g. "12.5MB". */
    public static String getFileSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        // Each step divides by 1024 again: 2,621,440 bytes gives 2.5MB, and sizes from 1024^3 on
        // fall through to GB.
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        return String.format(Locale.US, "%.1fGB", size / 1024f / 1024f / 1024f);
    }

    public static String getHost(String url) {
        // Returns null for a string with no authority, such as a bare path.
        return Uri.parse(url).getHost();
    }
}
