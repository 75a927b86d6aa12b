/*
 * Chained setters configure the request; request then checks which permissions are missing and
 * either reports success at once or asks the system for only the missing ones. The result comes
 * back through onRequestPermissionsResult, or onActivityResult after the settings screen, which
 * the activity must forward to this same instance. Both filter by the stored request code and end
 * in report, which calls the activity's callback. If the activity does not implement
 * IPermissionsCallback, nothing is reported.
 */
package com.norvivel.pig.little.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions and reports to the activity (an IPermissionsCallback)
 * whether all of them were granted, or which were denied.
 * PermissionsUtil.with(activity).requestCode(c).permissions(...).request(); the activity hands on
 * onRequestPermissionsResult and onActivityResult.
 */
public class PermissionsUtil {
    private static final String TAG = "PermissionsUtil";

    public interface IPermissionsCallback {
        void onPermissionsGranted(int requestCode, String... permissions);

        void onPermissionsDenied(int requestCode, String... permissions);
    }

    private final Activity mActivity;
    private final IPermissionsCallback mCallback;
    private int mRequestCode;
    private boolean mDebug;
    /**
     * Empty by default, so a request with no permissions reports granted at once.
     */
    private String[] mPermissions = new String[0];

    private PermissionsUtil(Activity activity) {
        mActivity = activity;
        // The callback is fixed at construction, taken from the activity itself.
        mCallback = activity instanceof IPermissionsCallback ? (IPermissionsCallback) activity : null;
    }

    public static PermissionsUtil with(Activity activity) {
        return new PermissionsUtil(activity);
    }

    public PermissionsUtil requestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public PermissionsUtil isDebug(boolean debug) {
        mDebug = debug;
        return this;
    }

    public PermissionsUtil permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionsUtil request() {
        List<String> denied = denied(mPermissions);
        // When everything is already granted, no system dialog appears and the callback gets the
        // full list.
        if (denied.isEmpty()) {
            log("granted already");
            if (mCallback != null) {
                mCallback.onPermissionsGranted(mRequestCode, mPermissions);
            }
        } else {
            log("requesting " + denied);
            // Only the missing permissions are requested, under the same request code.
            ActivityCompat.requestPermissions(mActivity, denied.toArray(new String[0]), mRequestCode);
        }
        return this;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are ignored, so several helpers can share one activity
        // if their codes differ.
        if (requestCode != mRequestCode) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission without a matching grant result counts as denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        report(denied);
    }

    /** Back from the system settings: the permissions are checked again. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == mRequestCode) {
            // The result code is ignored; the current grants are read again for the whole original
            // list.
            report(denied(mPermissions));
        }
    }

    private void report(List<String> denied) {
        log(denied.isEmpty() ? "granted" : "denied " + denied);
        if (mCallback == null) {
            return;
        }
        if (denied.isEmpty()) {
            // On success the callback gets every requested permission, not only the newly granted
            // ones; on denial it gets only the denied ones.
            mCallback.onPermissionsGranted(mRequestCode, mPermissions);
        } else {
            mCallback.onPermissionsDenied(mRequestCode, denied.toArray(new String[0]));
        }
    }

    private List<String> denied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            // For example, with CAMERA granted and ACCESS_FINE_LOCATION not granted, the list is
            // [ACCESS_FINE_LOCATION].
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        return denied;
    }

    private void log(String msg) {
        if (mDebug) {
            L.i(TAG, msg);
        }
    }
}
