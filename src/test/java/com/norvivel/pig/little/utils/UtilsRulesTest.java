/*
 * Tests PermissionsUtil through an activity that records its callbacks, then DateUtil formatting
 * and TimeUtil.isNextDay. ask() requests two permissions with code 7; what is already granted
 * decides whether the activity hears back at once or the system is asked, and the returned util
 * then takes the system's answers through onRequestPermissionsResult and onActivityResult. The
 * date test pins the default time zone to UTC so the fixed stamp formats the same on any machine.
 */
package com.norvivel.pig.little.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import com.norvivel.pig.little.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

/**
 * Runs with the plain Application so the app's own application class is not started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilsRulesTest {

    /** An activity that asks as SplashActivity does. */
    public static class AskingActivity extends Activity implements PermissionsUtil.IPermissionsCallback {
        /**
         * The last callback as "granted:" or "denied:" plus the request code, with the permissions
         * that callback reported.
         */
        String result;
        String[] reported;

        @Override
        public void onPermissionsGranted(int requestCode, String... permissions) {
            result = "granted:" + requestCode;
            reported = permissions;
        }

        @Override
        public void onPermissionsDenied(int requestCode, String... permissions) {
            result = "denied:" + requestCode;
            reported = permissions;
        }
    }

    private AskingActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        ApplicationUtil.getInstance().setApplication(activity.getApplicationContext());
    }

    private PermissionsUtil ask() {
        return PermissionsUtil.with(activity).requestCode(7).isDebug(true)
                .permissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE).request();
    }

    @Test
    public void permissionsAlreadyGrantedAreReportedAtOnce() {
        // Both granted: the callback comes during request() and no system request is recorded.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ask();
        assertEquals("granted:7", activity.result);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionsAreAskedAndTheRefusedOnesReported() {
        // Only WRITE_EXTERNAL_STORAGE is granted, so the system is asked for READ_PHONE_STATE
        // alone and no callback comes yet.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionsUtil util = ask();
        assertNull(activity.result);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Results are matched by request code: the answer for code 3 is ignored, the one for 7
        // reports the denied permission.
        util.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull("another request code is not ours", activity.result);
        util.onRequestPermissionsResult(7, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("denied:7", activity.result);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, activity.reported);

        // granted in the system settings meanwhile: back in the app it reports granted
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Coming back with code 7 checks the permissions again and now finds both granted.
        util.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals("granted:7", activity.result);
    }

    @Test
    public void datesAndTheDailyRedPaper() {
        // In UTC, 1614834367000 ms is 2021-03-04 05:06:07, so these assertions do not depend on
        // the machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        assertEquals("2021-03-04 05:06:07", DateUtil.stampToTime(1614834367000L));
        assertEquals("20210304", DateUtil.stampToTime(1614834367000L, "yyyyMMdd"));
        assertEquals(DateUtil.stampToTime(System.currentTimeMillis(), "yyyyMMdd"), DateUtil.getDate("yyyyMMdd"));

        assertTrue("never clicked", TimeUtil.isNextDay());
        // isNextDay compares the stored click time with today: no stored time or a time 24 hours
        // earlier counts as a new day, the current time does not.
        StoreUtils.setString(activity, Constants.SpConstants.RED_PAPER_CLICK_TIME, String.valueOf(System.currentTimeMillis()));
        assertFalse("clicked today", TimeUtil.isNextDay());
        StoreUtils.setString(activity, Constants.SpConstants.RED_PAPER_CLICK_TIME,
                String.valueOf(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
        assertTrue("clicked yesterday", TimeUtil.isNextDay());
    }
}
