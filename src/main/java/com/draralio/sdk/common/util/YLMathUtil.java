package com.draralio.sdk.common.util;

import java.util.Locale;
import java.util.Random;

/**
 * Number helpers of the SDK.
 */
public class YLMathUtil {
    private static final Random RANDOM = new Random();

    /** True for a non-empty string of digits, optionally signed. */
    public static boolean isNumeric(String str) {
        // Only a leading minus is allowed: "+5" and "1.5" give false.
        return str != null && str.matches("-?\\d+");
    }

    /** A random int in [0, bound); 0 when bound is not positive. */
    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String secondTimeToString(int seconds) {
        // Worked examples: 3725 s gives "1:02:05" and 125 s gives "02:05".
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A count as shown: up to 9999 as is, then in units of ten thousand with one decimal, e.g. "1.2万". */
    public static String toRoundString(int num) {
        // Negative counts fall under this bound and print unchanged.
        if (num < 10000) return String.valueOf(num);
        // 12345 gives "1.2". 20000 gives "2.0", which is trimmed to "2".
        String s = String.format(Locale.US, "%.1f", num / 10000f);
        return (s.endsWith(".0") ? s.substring(0, s.length() - 2) : s) + "万";
    }
}
