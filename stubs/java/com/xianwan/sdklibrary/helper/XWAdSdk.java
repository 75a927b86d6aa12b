// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.helper;

import android.app.Application;

/** Keeps the app's id, key and the application the SDK was started with. */
public class XWAdSdk {

    private static Application application;
    private static String appId;
    private static String appKey;
    private static boolean log;

    public static void init(Application app, String id, String key) {
        application = app;
        appId = id;
        appKey = key;
    }

    public static void showLOG(boolean show) {
        log = show;
    }
}
