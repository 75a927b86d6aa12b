/*
 * Keeps one static spinner dialog that the user cannot cancel. show builds and displays it only
 * while none is held, and dismiss hides it and drops it, so a new message needs dismiss first.
 */
package com.norvivel.pig.little.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDlgUtil {
    private static ProgressDialog progressDlg;

    public static void show(final Context context, final String message) {
        if (progressDlg == null) {
            try {
                progressDlg = new ProgressDialog(context);
                progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDlg.setMessage(message);
                progressDlg.setIndeterminate(false);
                progressDlg.setCancelable(false);
                progressDlg.show();
            } catch (Exception localException) {
            }
        }
    }

    public static void dismiss() {
        if (progressDlg != null)
            try {
                if (progressDlg.isShowing())
                    progressDlg.dismiss();
            } catch (Exception localException) {
            }
        // Cleared even if hiding threw, so the next show always builds a fresh dialog.
        progressDlg = null;
    }
}
