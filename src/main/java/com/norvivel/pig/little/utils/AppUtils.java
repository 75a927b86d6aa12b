/*
 * Reads this app's own package data (version, label, signing certificate digest) and looks up
 * other packages: whether they are installed, launching them, and their usage statistics. Both
 * usage readers, getUseStateJsonObject and checkIsUsedApp, go through usageStats, which aggregates
 * a one-year window ending now. checkAppUsagePermission tests the usage-access app op, and
 * requestUsagePermission sends the user to the system screen that grants it. No method keeps state
 * between calls.
 */
package com.norvivel.pig.little.utils;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.Map;

/**
 * This app's name, version and signature; other apps: installed, launched, and their usage
 * (through the usage-access permission the user grants in the system settings).
 */
public class AppUtils {
    /**
     * One year in milliseconds: 365 × 24 × 60 × 60 × 1000 = 31,536,000,000. The L suffix keeps the
     * product in long, because it is larger than the int range.
     */
    private static final long USAGE_WINDOW = 365L * 24 * 60 * 60 * 1000;

    /**
     * Looks up this app's own package. The flags select extra data, such as signatures.
     */
    private static PackageInfo packageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return packageInfo(context, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for an unknown version when the package lookup fails.
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return packageInfo(context, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** MD5 of the first signing certificate, upper-case hex. */
    public static String getAppSignature(Context context) {
        try {
            Signature[] signatures = packageInfo(context, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed. Each of the 16 digest bytes becomes two
            // upper-case hex digits, so the result has 32 characters; for example, byte 0x0A gives
            // "0A".
            byte[] md5 = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : md5) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including an unavailable MD5 algorithm, gives an empty string, the same
            // result as having no signatures.
            return "";
        }
    }

    public static boolean checkAppExist(Context context, String packageName) {
        try {
            // Any exception from this lookup, such as NameNotFoundException, counts as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the given app (this one when it names none) holds the usage-access permission. */
    public static boolean checkAppUsagePermission(Context context, String packageName) {
        try {
            // A null or empty packageName falls back to this app.
            String pkg = packageName == null || packageName.isEmpty() ? context.getPackageName() : packageName;
            // For this app the uid comes from the process. For another app it comes from its
            // ApplicationInfo, which throws when the app is not installed, and the catch then
            // returns false.
            int uid = pkg.equals(context.getPackageName()) ? Process.myUid()
                    : context.getPackageManager().getApplicationInfo(pkg, 0).uid;
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Only MODE_ALLOWED counts; any other mode gives false.
            return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, pkg) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    public static void requestUsagePermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // NEW_TASK lets a context that is not an activity start the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void activeApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is not installed or has no launcher activity.
        // The user then sees a long toast and nothing starts.
        if (intent == null) {
            ToastUtil.showLong(context, "应用未安装");
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Usage of an app over the last year: packageName, foreground time, first and last use (ms). */
    public static JSONObject getUseStateJsonObject(Context context, String packageName) {
        JSONObject json = new JSONObject();
        json.put("packageName", packageName);
        UsageStats stats = usageStats(context, packageName);
        // With no stats for the package every field is 0, so a caller cannot tell an unused app
        // from one with no entry.
        json.put("totalTimeInForeground", stats == null ? 0 : stats.getTotalTimeInForeground());
        json.put("firstTimeStamp", stats == null ? 0 : stats.getFirstTimeStamp());
        json.put("lastTimeUsed", stats == null ? 0 : stats.getLastTimeUsed());
        return json;
    }

    public static boolean checkIsUsedApp(Context context, String packageName) {
        UsageStats stats = usageStats(context, packageName);
        // An app counts as used only with a positive foreground time in the past year; a missing
        // entry means unused.
        return stats != null && stats.getTotalTimeInForeground() > 0;
    }

    private static UsageStats usageStats(Context context, String packageName) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (manager == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        // Merges all intervals in the window into one UsageStats per package, keyed by package
        // name.
        Map<String, UsageStats> all = manager.queryAndAggregateUsageStats(now - USAGE_WINDOW, now);
        return all == null ? null : all.get(packageName);
    }
}
