// Stand-in for the Pceggs task-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.pceggs.workwall.util;

import android.app.Activity;
import android.app.Application;

/** Keeps its settings; the wall pages (the maker's web site) are recorded as asked for. */
public class PceggsWallUtils {

    private static Application application;
    private static String authorities;
    private static String lastUserId;
    private static String lastDetail;

    public static void init(Application app) {
        application = app;
    }

    public static void setAuthorities(String fileProviderAuthorities) {
        authorities = fileProviderAuthorities;
    }

    public static void loadAd(Activity activity, String pid, String appKey, String userId, String deviceId) {
        lastUserId = userId;
    }

    public static void loadDetailAd(Activity activity, String id) {
        lastDetail = id;
    }
}
