/*
 * Stores string settings in SharedPreferences and mirrors them to a file through FileUtils. Reads
 * check preferences first, then the file.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norvivel.pig.little.Constants;

/**
 *
 * 封装的存储工具
 */
public class StoreUtils {

    public static String getString(Context context, final String key) {
        boolean isExitApp = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getBoolean(Constants.SpConstants.SP_EXIT_APP, false);
        // When the exit flag is set, the token key always reads as null, even if a token is still
        // stored.
        if (isExitApp && (TextUtils.equals(key, Constants.SpConstants.SP_TOKEN))) {
            return null;
        }
        String sp = SharedPreferencesUtils.getInstance(context).getString(key, null);
        if (!TextUtils.isEmpty(sp)) {
            return sp;
        }
        // Only reached when the preference is missing or empty; an empty file value also yields
        // null.
        String file = FileUtils.getParam(key);
        if (!TextUtils.isEmpty(file)) {
            return file;
        }
        return null;
    }

    public static void setString(Context context, final String key, final String value) {
        // The preference is written synchronously, so an immediate getString sees the new value
        // even before the file write on the thread pool finishes.
        SharedPreferencesUtils.getInstance(context).setString(key, value);
        /** 采取异步方式 */
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                FileUtils.saveParam(key, value);
            }
        });
    }

}
