/*
 * Decides whether the device is an emulator from one combined test. readSysProperty reads kernel
 * and hardware system properties by reflection, adds the Build model and fingerprint, and passes
 * the raw values to the optional callback before deciding.
 */
package com.norvivel.pig.little.recognite;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells an emulator from a phone by its system properties and build values.
 */
public class EmulatorCheckUtil {
    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    /** Told the property values that were read (optional). */
    public interface EmulatorCheckCallback {
        void findEmulator(String info);
    }

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean readSysProperty(Context context, EmulatorCheckCallback callback) {
        String qemu = property("ro.kernel.qemu");
        // Falls back to Build.HARDWARE when the property is empty, which includes a failed
        // reflective read. The property is read twice, once for the test and once for the value.
        String hardware = TextUtils.isEmpty(property("ro.hardware")) ? Build.HARDWARE : property("ro.hardware");
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        if (callback != null) {
            callback.findEmulator("qemu=" + qemu + ",hardware=" + hardware + ",model=" + model);
        }
        // Any single match is enough: a model containing "Android SDK built for", or a fingerprint
        // starting with "generic", returns true even when qemu is not "1".
        return "1".equals(qemu)
                || (hardware != null && (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")))
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || fingerprint.startsWith("generic");
    }

    /**
     * Any reflection failure yields an empty string, and no check above matches an empty value.
     */
    static String property(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
