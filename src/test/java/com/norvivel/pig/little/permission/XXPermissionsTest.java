/*
 * Checks XXPermissions' request flow on a plain Activity. Asking for a permission the manifest
 * does not declare throws ManifestException, and a permission already granted is reported at once
 * through hasPermission. A denied one is not reported straight away but starts the system request
 * screen through a fragment tagged "XXPermissions". The denial reaches noPermission only when that
 * fragment is handed the result. The callback records each outcome as a string.
 */
package com.norvivel.pig.little.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class XXPermissionsTest {
    /**
     * Stays null until a callback fires, which is how the denied case tells that nothing was
     * reported yet.
     */
    private String outcome;

    private final OnPermission callback = new OnPermission() {
        @Override
        public void hasPermission(List<String> granted, boolean all) {
            // Produces, for example, "has [<permission>] true" from the list's toString and the
            // all flag.
            outcome = "has " + granted + " " + all;
        }

        @Override
        public void noPermission(List<String> denied, boolean never) {
            outcome = "no " + denied;
        }
    };

    @Test(expected = ManifestException.class)
    public void aPermissionTheManifestLacksIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XXPermissions.with(activity).permission(Manifest.permission.CAMERA).request(callback);
    }

    @Test
    public void storageForTheUpdateIsGrantedOrRefused() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants the permission on the shadow application before the request, so it is reported at
        // once.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(callback);
        assertEquals("has [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "] true", outcome);

        // Cleared so an outcome from the granted case cannot pass the checks that follow.
        outcome = null;
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        XXPermissions.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(callback);
        // Idling lets the request fragment be added and launch the system request before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(outcome);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        XXPermissions.PermissionFragment fragment = (XXPermissions.PermissionFragment) activity.getFragmentManager().findFragmentByTag("XXPermissions");
        // Feeds the fragment the denial a system dialog would return, using the fragment's own
        // request code.
        fragment.onRequestPermissionsResult(XXPermissions.PermissionFragment.REQUEST_CODE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("no [" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", outcome);
    }
}
