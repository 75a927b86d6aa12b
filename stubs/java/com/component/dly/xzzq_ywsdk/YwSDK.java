// Stand-in for the YwSDK task SDK (a Kotlin library, hence Companion), which no registry serves: called members only (README: stand-ins).
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

public class YwSDK {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void init(Application app, String appSecret, String id, String userId, String channel, String oaid) {
        }

        public void setDebugMode() {
        }

        public void refreshMediaUserId(String userId) {
        }
    }
}
