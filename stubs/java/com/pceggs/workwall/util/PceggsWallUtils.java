// Stand-in for the Pceggs task-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.pceggs.workwall.util;

import android.app.Activity;
import android.app.Application;

/** The wall pages are the maker's web site, so the stand-in opens nothing. */
public class PceggsWallUtils {

    public static void init(Application app) {
    }

    public static void setAuthorities(String fileProviderAuthorities) {
    }

    public static void loadAd(Activity activity, String pid, String appKey, String userId, String deviceId) {
    }

    public static void loadDetailAd(Activity activity, String id) {
    }
}
