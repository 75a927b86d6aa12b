/*
 * Snapshot of device facts taken at construction. getInstance builds a new object on every call,
 * so each one holds the values read at that moment, with screen size taken from the system display
 * metrics.
 */
package com.draralio.sdk.ylad.web;

import android.content.res.Resources;
import android.os.Build;

import com.draralio.sdk.common.util.FSUdid;

/**
 * The device facts the ad web page asks for (JsBridge.getDeviceInfo), sent as JSON.
 */
public class DeviceInfo {
    private final String os = "android";
    private final String os_version = Build.VERSION.RELEASE;
    private final String brand = Build.BRAND;
    private final String model = Build.MODEL;
    private final int screen_width = Resources.getSystem().getDisplayMetrics().widthPixels;
    private final int screen_height = Resources.getSystem().getDisplayMetrics().heightPixels;
    private final String udid = FSUdid.getInstance().get();

    public static DeviceInfo getInstance() {
        return new DeviceInfo();
    }
}
