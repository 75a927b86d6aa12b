// Stand-in for the iBookStar novel SDK, which no registry serves: called members only (README: stand-ins).
package com.iBookStar.views;

import android.app.Application;

/** The reader is the maker's own screens, so the stand-in opens nothing. */
public class YmConfig {

    public static void initNovel(Application app, String id) {
    }

    public static void setOutUserId(String userId) {
    }

    public static void setTitleBarColors(int background, int foreground) {
    }

    public static void openReader() {
    }
}
