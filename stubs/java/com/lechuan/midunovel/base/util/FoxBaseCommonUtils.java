// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.base.util;

public class FoxBaseCommonUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
