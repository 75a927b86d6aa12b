/*
 * Collects the subscriber ID of each active subscription on API 24 and above, and falls back to
 * the default subscriber ID when that finds none. The IDs are joined with "|", so a single SIM
 * gives a value with no separator.
 */
package com.norvivel.pig.little.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * IMSI of the SIM cards, "imsi1|imsi2" with two; "" without READ_PHONE_STATE or a SIM.
 */
public class ImsiUtil {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMSI(Context context) {
        // Returns early without the permission, before any telephony call.
        if (!AppUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        List<String> imsis = new ArrayList<>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The per-subscription path needs API 24 for createForSubscriptionId; below that sm
            // stays null and only the fallback runs.
            SubscriptionManager sm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) : null;
            List<SubscriptionInfo> subs = sm == null ? null : sm.getActiveSubscriptionInfoList();
            if (subs != null && tm != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                for (SubscriptionInfo info : subs) {
                    // createForSubscriptionId gives a TelephonyManager bound to that subscription,
                    // so each SIM reports its own IMSI.
                    String imsi = tm.createForSubscriptionId(info.getSubscriptionId()).getSubscriberId();
                    if (!TextUtils.isEmpty(imsi)) {
                        imsis.add(imsi);
                    }
                }
            }
            // The fallback runs only when no per-SIM value was found, so the same IMSI is not
            // listed twice.
            if (imsis.isEmpty() && tm != null && !TextUtils.isEmpty(tm.getSubscriberId())) {
                imsis.add(tm.getSubscriberId());
            }
        } catch (Exception e) {
            // An error keeps whatever was collected; joining an empty list gives "".
            L.e("ImsiUtil", String.valueOf(e));
        }
        return TextUtils.join("|", imsis);
    }
}
