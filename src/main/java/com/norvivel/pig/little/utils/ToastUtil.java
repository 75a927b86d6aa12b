/*
 * Shows long toasts, optionally centred, from any thread: a call off the main thread posts itself
 * to the main looper and runs the same check again there.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the app; a call from a worker thread is shown on the main thread.
 */
public class ToastUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showLong(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showCenterToast(Context context, String msg) {
        show(context, msg, true);
    }

    private static void show(final Context context, final String msg, final boolean center) {
        // A null context is dropped without showing a toast.
        if (context == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg, center);
                }
            });
            return;
        }
        // The application context keeps the toast from holding on to an activity; both variants
        // use LENGTH_LONG.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
