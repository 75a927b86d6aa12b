/*
 * Checks that FSMediaScreen.init stores the longer screen side as Width and the shorter as Height
 * in either orientation, and SmallHeight as the 16:9 height for the short side.
 */
package com.draralio.sdk.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class FSMediaScreenTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPortraitScreenIsTakenLandscapeWithASixteenByNineSmallHeight() {
        // 360x640 dp at xhdpi (2x) is 720x1280 px; the sides swap to 1280x720, and 720 * 9 / 16 =
        // 405.
        FSMediaScreen.init(RuntimeEnvironment.getApplication());
        assertEquals(1280, FSMediaScreen.Width);
        assertEquals(720, FSMediaScreen.Height);
        assertEquals(405, FSMediaScreen.SmallHeight);
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    public void aLandscapeScreenKeepsItsSides() {
        FSMediaScreen.init(RuntimeEnvironment.getApplication());
        assertEquals(1280, FSMediaScreen.Width);
        assertEquals(720, FSMediaScreen.Height);
        assertEquals(405, FSMediaScreen.SmallHeight);
    }
}
