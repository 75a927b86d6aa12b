package com.norvivel.pig.little.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The loading spinner of a screen: built for the activity and shown at once.
 */
public class ProgressDialogManager {

    /**
     * Shows the dialog at once, so call it with a live activity on the main thread. The caller
     * must dismiss the returned dialog. Touches outside it do not cancel it.
     */
    public static ProgressDialog showLoadingDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
