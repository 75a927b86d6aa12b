// Stand-in for the YwSDK task SDK (a Kotlin library, hence Companion), which no registry serves: called members only (README: stand-ins).
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

/** Keeps the settings it is started with and the media user id. */
public class YwSDK {

    public static final Companion Companion = new Companion();

    private static Application application;
    private static String appId;
    private static String mediaUserId;
    private static boolean debug;

    public static final class Companion {

        private Companion() {
        }

        public void init(Application app, String appSecret, String id, String userId, String channel, String oaid) {
            application = app;
            appId = id;
            mediaUserId = userId;
        }

        public void setDebugMode() {
            debug = true;
        }

        public void refreshMediaUserId(String userId) {
            mediaUserId = userId;
        }
    }
}
