/*
 * Requests Android permissions through a builder: with and permission collect the names, then
 * request checks the manifest. If nothing is missing, request answers at once; otherwise it adds a
 * headless PermissionFragment to the activity. The fragment first opens the unknown-sources
 * settings page when REQUEST_INSTALL_PACKAGES is asked for and still missing, then asks for the
 * runtime ones. It reports from a fresh check through isGranted and denied rather than from the
 * system's grant results.
 */
package com.norvivel.pig.little.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions and reports to an OnPermission: hasPermission(granted, all) when some or all
 * were granted, noPermission(denied, never) when any was refused (never: the system will not ask
 * again). REQUEST_INSTALL_PACKAGES goes through the "install unknown apps" settings page. A
 * permission the manifest does not declare throws ManifestException.
 * XXPermissions.with(activity).permission(...).request(callback)
 */
public final class XXPermissions {
    private final Activity mActivity;
    /**
     * Duplicates are kept, so a name added twice is asked for and reported twice.
     */
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermission callback) {
        // Throws before anything is asked, on the caller's thread, if any name is missing from the
        // manifest.
        checkManifest(mActivity, mPermissions);
        List<String> denied = denied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            // The callback gets a copy, so later permission() calls on this builder don't change
            // its list. With no names added, this path reports an empty list as all granted.
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(mPermissions);
        fragment.mCallback = callback;
        // The callback and names travel in plain fields. If the system recreates the fragment they
        // are empty, and its onCreate removes it without asking.
        mActivity.getFragmentManager().beginTransaction().add(fragment, PermissionFragment.TAG).commitAllowingStateLoss();
    }

    static void checkManifest(Activity activity, List<String> permissions) {
        String[] declared;
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            declared = info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            declared = null;
        }
        // A package lookup failure, or an app that declares no permissions at all, throws without
        // naming any permission.
        if (declared == null || declared.length == 0) {
            throw new ManifestException();
        }
        List<String> list = Arrays.asList(declared);
        for (String permission : permissions) {
            if (!list.contains(permission)) {
                throw new ManifestException(permission);
            }
        }
    }

    static boolean isGranted(Activity activity, String permission) {
        if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission)) {
            // Before Android O there is no per-app install switch to check here, so it counts as
            // granted. From O on, the package manager's answer decides.
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || activity.getPackageManager().canRequestPackageInstalls();
        }
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> denied(Activity activity, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /** Asks the system on the activity's behalf and removes itself once answered. */
    public static class PermissionFragment extends Fragment {
        /**
         * One code serves both the settings page and the runtime request, and results with any
         * other code are ignored.
         */
        static final String TAG = "XXPermissions";
        static final int REQUEST_CODE = 0x3A5;
        /**
         * Set by request before the fragment is added. Being plain fields, not arguments, they are
         * lost if the fragment is recreated.
         */
        List<String> mPermissions;
        OnPermission mCallback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A recreated fragment has no callback, so it removes itself instead of asking.
            if (mCallback == null) {
                remove();
                return;
            }
            // The settings page comes first, and onActivityResult then goes on to the runtime
            // request whatever the user chose there.
            if (mPermissions.contains(Manifest.permission.REQUEST_INSTALL_PACKAGES) && !isGranted(getActivity(), Manifest.permission.REQUEST_INSTALL_PACKAGES)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                requestRuntime();
            }
        }

        private void requestRuntime() {
            List<String> runtime = new ArrayList<>(mPermissions);
            // The install permission is not requested from the system, so it is dropped here. If
            // nothing else is left, the result is reported at once.
            runtime.remove(Manifest.permission.REQUEST_INSTALL_PACKAGES);
            if (runtime.isEmpty()) {
                report();
            } else {
                requestPermissions(runtime.toArray(new String[0]), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode == REQUEST_CODE) {
                requestRuntime();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // grantResults are not used; report checks every permission again, including the
            // install setting from the earlier step.
            if (requestCode == REQUEST_CODE) {
                report();
            }
        }

        /**
         * Example: CAMERA and LOCATION asked, only CAMERA granted, gives hasPermission([CAMERA],
         * false) and then noPermission([LOCATION], never). never stays true only if no denied
         * runtime permission would show a rationale, and a denied install permission always makes
         * it false.
         */
        private void report() {
            Activity activity = getActivity();
            List<String> denied = denied(activity, mPermissions);
            List<String> granted = new ArrayList<>(mPermissions);
            granted.removeAll(denied);
            if (denied.isEmpty()) {
                mCallback.hasPermission(granted, true);
            } else {
                if (!granted.isEmpty()) {
                    mCallback.hasPermission(granted, false);
                }
                boolean never = true;
                for (String permission : denied) {
                    if (Manifest.permission.REQUEST_INSTALL_PACKAGES.equals(permission) || shouldShowRequestPermissionRationale(permission)) {
                        never = false;
                    }
                }
                mCallback.noPermission(denied, never);
            }
            // Removed after reporting, so the next request adds a fresh fragment.
            remove();
        }

        private void remove() {
            // getFragmentManager returns null once the fragment is detached, and then there is
            // nothing to remove.
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
