/*
 * Checks that AdReportParams fills every macro of AdConstants.AD_REPLACE_PARAMS by index. The test
 * sets the touch, size and timing fields on an ad's params and gives the device a network
 * location. It then builds a tracking URL with one numbered query pair per macro and replaces each
 * macro in list order with getValue(i). Each pair is checked against a fixed table, except the two
 * current-time macros, which are checked against the clock read around the replacement.
 */
package com.draralio.sdk.ui.ad.ylad.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdReportParamsTest {

    @Test
    public void eachMacroOfTheListIsFilledFromTheAdAndTheDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // With coarse location granted and the network provider holding a last known location,
        // _LAT_ and _LON_ can be filled from the device.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        here.setTime(1000);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        BaseApp.set(app);

        // What a click and a played video leave on the ad.
        AdReportParams p = new AdEntity().getAdReportParams();
        p.reqHeight = 250; p.reqWith = 600; p.height = 240; p.with = 590;
        p.dViewX = 10.7f; p.dViewY = 20.2f; p.uViewX = 11.9f; p.uViewY = 21.5f;
        p.dScreenX = 110.6f; p.dScreenY = 220.4f; p.uScreenX = 111.3f; p.uScreenY = 221.8f;
        p.downTime = 1700000001500L; p.upTime = 1700000004200L; p.videoTime = 15900;
        p.beginTimeMill = 1700000010250L; p.endTimeMill = 1700000025750L;
        p.currentMill = 1700000020999L; p.playType = 2;

        // The table shows how fields become macros. The _I_ coordinates drop the fraction (10.7
        // gives 10, 11.9 gives 11). Second values are milliseconds divided by 1000 (1700000001500
        // gives 1700000001), and videoTime 15900 gives _VIDEO_TIME_ 15.
        String[] want = {"_POS_REQ_HEIGHT_", "250", "_POS_REQ_WIDTH_", "600", "_POS_HEIGHT_", "240",
                "_POS_WIDTH_", "590", "_DOWNX_POS_I_", "10", "_DOWNY_POS_I_", "20", "_UPX_POS_I_", "11",
                "_UPY_POS_I_", "21", "_DOWNX_SCR_I_", "110", "_DOWNY_SCR_I_", "220", "_UPX_SCR_I_", "111",
                "_UPY_SCR_I_", "221", "_CLK_START_TIME_MILL_", "1700000001500",
                "_CLK_END_TIME_MILL_", "1700000004200", "_CLK_START_TIME_", "1700000001",
                "_CLK_END_TIME_", "1700000004", "_VIDEO_TIME_", "15", "_BEGIN_TIME_MILL_", "1700000010250",
                "_END_TIME_MILL_", "1700000025750", "_BEGIN_TIME_", "1700000010", "_END_TIME_", "1700000025",
                "_CURRENT_MILL_SEC_", "1700000020999", "_CURRENT_SEC_", "1700000020", "_PLAY_TYPE_", "2",
                "_LAT_", "31.25", "_LON_", "121.5", "_DOWNX_POS_", "10.7", "_DOWNY_POS_", "20.2",
                "_UPX_POS_", "11.9", "_UPY_POS_", "21.5", "_DOWNX_SCR_", "110.6", "_DOWNY_SCR_", "220.4",
                "_UPX_SCR_", "111.3", "_UPY_SCR_", "221.8", "_DURATION_", "2"};
        Map<String, String> expected = new HashMap<>();
        for (int i = 0; i < want.length; i += 2) {
            expected.put(want[i], want[i + 1]);
        }

        // A tracking URL naming every macro, filled in the list's order as the ad reports do.
        String[] macros = AdConstants.AD_REPLACE_PARAMS;
        StringBuilder url = new StringBuilder("https://track.example/c?");
        for (int i = 0; i < macros.length; i++) {
            // Each pair is keyed by the macro's index, so after replacement the macro can be found
            // again from the key alone.
            url.append('&').append(i).append('=').append(macros[i]);
        }
        long before = System.currentTimeMillis();
        String filled = url.toString();
        // The list order matters here. _CLK_START_TIME_MILL_ contains _CLK_START_TIME_, and
        // _DOWNX_POS_I_ contains _DOWNX_POS_, so replacing a shorter macro first would cut into
        // the longer one and the pair check would fail.
        for (int i = 0; i < macros.length; i++) {
            filled = filled.replace(macros[i], p.getValue(i));
        }
        long after = System.currentTimeMillis();

        // The +2 skips the '?' and the '&' before the first pair; a value containing '&' would
        // change the count checked next.
        String[] pairs = filled.substring(filled.indexOf('?') + 2).split("&");
        assertEquals(macros.length, pairs.length);
        for (String pair : pairs) {
            String macro = macros[Integer.parseInt(pair.substring(0, pair.indexOf('=')))];
            String value = pair.substring(pair.indexOf('=') + 1);
            // Time macros are checked against the window around the replacement loop, since their
            // values come from the clock at the moment of replacement.
            if (macro.equals("_TIMESTAMP_MILL_")) {
                long t = Long.parseLong(value);
                assertTrue(value, t >= before && t <= after);
            } else if (macro.equals("_TIMESTAMP_")) {
                long t = Long.parseLong(value);
                assertTrue(value, t >= before / 1000 && t <= after / 1000);
            } else {
                assertEquals(macro, expected.get(macro), value);
            }
        }
    }
}
