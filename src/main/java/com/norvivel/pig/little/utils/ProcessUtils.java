package com.norvivel.pig.little.utils;

import android.app.Application;

/**
 * Whether this is the app's main process (not a :remote or SDK process).
 */
public class ProcessUtils {

    public static boolean isMainProcess() {
        String name = Application.getProcessName();
        return name == null || name.equals(ApplicationUtil.getInstance().getApplicationContext().getPackageName());
    }
}
