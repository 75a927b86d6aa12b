// Stand-in for the JPush SDK, which no registry serves: called members only (README: stand-ins).
package cn.jpush.android.api;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Push has no server here, so init registers the device on the spot: from then on the registration
 * id is this app's id on this device, derived from the device's ANDROID_ID (stable across starts).
 * Before init it is empty, as it is with the SDK before registration.
 */
public class JPushInterface {

    private static volatile boolean registered;

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context ctx) {
        registered = true;
    }

    public static String getRegistrationID(Context ctx) {
        if (!registered) return "";
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = ctx.getPackageName() + "/" + androidId;
        return UUID.nameUUIDFromBytes(device.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
    }
}
