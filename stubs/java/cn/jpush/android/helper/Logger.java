// Stand-in for the JPush SDK, which no registry serves: called members only (README: stand-ins).
package cn.jpush.android.helper;

import android.util.Log;

/** Writes to the Android log. */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
