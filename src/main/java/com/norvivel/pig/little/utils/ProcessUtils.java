/*
 * Finds this process's name and compares it with the package name, which is the name of the main
 * process. API 28 and above ask Application.getProcessName; earlier versions scan the running
 * processes for this process's pid.
 */
package com.norvivel.pig.little.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Whether this is the app's main process (not a :remote or SDK process).
 */
public class ProcessUtils {

    public static boolean isMainProcess() {
        Context context = ApplicationUtil.getInstance().getApplicationContext();
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        // When the name cannot be found, the process is treated as main. A name such as
        // "package:remote" does not equal the package name and gives false.
        return name == null || name.equals(context.getPackageName());
    }
}
