// Stand-in for the iBookStar novel SDK, which no registry serves: called members only (README: stand-ins).
package com.iBookStar.views;

import android.app.Application;

/** Keeps the reader's settings; opening the reader (the maker's own screens) is recorded. */
public class YmConfig {

    private static Application application;
    private static String appId;
    private static String outUserId;
    private static int titleBarBackground;
    private static int titleBarForeground;
    private static int readerOpens;

    public static void initNovel(Application app, String id) {
        application = app;
        appId = id;
    }

    public static void setOutUserId(String userId) {
        outUserId = userId;
    }

    public static void setTitleBarColors(int background, int foreground) {
        titleBarBackground = background;
        titleBarForeground = foreground;
    }

    public static void openReader() {
        readerOpens++;
    }
}
