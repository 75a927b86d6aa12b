// Stand-in for the JPush SDK, which no registry serves: called members only (README: stand-ins).
package cn.jpush.android.api;

import android.content.Context;

/**
 * Push has no server here, so the device never registers: the registration id stays empty, as it
 * is with the SDK before registration.
 */
public class JPushInterface {

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context ctx) {
    }

    public static String getRegistrationID(Context ctx) {
        return "";
    }
}
