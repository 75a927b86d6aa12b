// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    /** The application the SDK was started with (null before init); the splash ad's view is made with it. */
    public static Application context() {
        return application;
    }
}
