/*
 * Checks Preference's string and boolean defaults and clearing, and that LocationUtil never
 * returns a null location, on a Robolectric application registered through BaseApp.
 */
package com.draralio.sdk.common.util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class PreferenceAndLocationTest {
    @Before
    public void setUp() {
        // Runs before each test, so BaseApp.get() has an application.
        BaseApp.set(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aStringIsKeptUnderItsItemUntilCleared() {
        Preference.instance().putString(Item.LITTLE_LAST_MEDIA, "{\"video_id\":\"v1\"}");
        assertEquals("{\"video_id\":\"v1\"}", Preference.instance().getString(Item.LITTLE_LAST_MEDIA));
        // An item never written reads as the empty string; a boolean never written reads as false.
        assertEquals("", Preference.instance().getString(Item.PREF_AD_CONFIG));
        Preference.instance().clearString(Item.LITTLE_LAST_MEDIA);
        assertEquals("", Preference.instance().getString(Item.LITTLE_LAST_MEDIA));
        assertFalse(Preference.instance().getBoolean(Item.PREF_PLAY_CONFIG_WATERMARK));
    }

    @Test
    public void theLocationIsNeverNull() {
        // Robolectric gives no last known location unless one is set, so these calls must fall
        // back to a non-null value.
        assertNotNull(LocationUtil.getLastLocation(BaseApp.get()).getLocation());
        assertNotNull(LocationUtil.getLocationInfo(BaseApp.get()).getLocation());
    }
}
