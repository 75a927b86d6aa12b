/*
 * Checks that the SP_EXIT_APP flag makes a stored token read as null and that saving a login
 * answer makes a new token readable again.
 */
package com.norvivel.pig.little.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.retrofit.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void afterLogoutTheTokenReadsAsNoneUntilTheNextLogin() {
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, "hnOld0123456789abcdef");
        // Raised after the token was stored, the flag alone makes the read below return null.
        SharedPreferencesUtils.getInstance(app).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
        assertNull(StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN));

        JSONObject login = new JSONObject();
        login.put("hnauthorization", "hnNew0123456789abcdef");
        // The login answer's "hnauthorization" value becomes the token, readable even though the
        // exit flag was set before.
        HttpUtil.saveLoginInfo(login);
        assertEquals("hnNew0123456789abcdef", StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN));
    }
}
