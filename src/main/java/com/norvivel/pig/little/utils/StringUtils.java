package com.norvivel.pig.little.utils;

import java.math.BigDecimal;

/**
 * Money amounts as text: at most two decimals, no trailing zeros ("0.3", "1.25", "2").
 */
public class StringUtils {

    public static String conversion(float value) {
        // Float.toString gives the short decimal form ("0.1"), not the float's binary expansion,
        // so rounding sees the digits shown. HALF_UP then rounds 1.255 to 1.26.
        BigDecimal d = new BigDecimal(Float.toString(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // Any zero prints as "0". toPlainString keeps 10.00 as "10" instead of "1E+1".
        return d.compareTo(BigDecimal.ZERO) == 0 ? "0" : d.toPlainString();
    }
}
