/*
 * Reads up to two IMEIs, from slots 0 and 1, into a map keyed imei1 and imei2, using the telephony
 * call that the device's API level provides. getImei returns the first slot's value, or "" when it
 * is absent.
 */
package com.norvivel.pig.little.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Device IMEIs (READ_PHONE_STATE): the first one, or per slot as imei1/imei2.
 */
public class ImeiUtil {

    public static String getImei(Context context) {
        Map<String, String> map = getImeiMap(context);
        String imei = map.get("imei1");
        return imei == null ? "" : imei;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static Map<String, String> getImeiMap(Context context) {
        Map<String, String> map = new HashMap<>();
        // Without READ_PHONE_STATE the map stays empty, so getImei returns "".
        if (!AppUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return map;
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            for (int slot = 0; tm != null && slot < 2; slot++) {
                // API 26 and above use getImei(slot), 23 to 25 use getDeviceId(slot), and older
                // levels read only slot 0 through getDeviceId().
                String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slot)
                        : Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? tm.getDeviceId(slot) : (slot == 0 ? tm.getDeviceId() : null);
                // Empty slots are skipped, so the map can hold imei2 without imei1.
                if (!TextUtils.isEmpty(imei)) {
                    map.put("imei" + (slot + 1), imei);
                }
            }
        } catch (Exception e) {
            // Any exception is only logged; the map keeps whatever was read before it.
            L.e("ImeiUtil", String.valueOf(e));
        }
        return map;
    }
}
