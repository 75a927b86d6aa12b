package com.norvivel.pig.little.utils;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * JPush registration id of this device.
 */
public class JPushUtil {

    public static String getRegistrationID(Context context) {
        // May be empty before JPush has finished registering the device.
        return JPushInterface.getRegistrationID(context);
    }
}
