/*
 * Creates X5WebBaseView under Robolectric and talks to its DS bridge the way a page would, by name
 * and JSON argument through call. It checks the Android bridge's type, a synchronous answer
 * carrying the stored token, an asynchronous answer sent back by loading a javascript: URL, and
 * code -1 for an unknown name.
 */
package com.norvivel.pig.little.x5web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.StoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class X5WebBaseViewTest {

    private static WebView systemView(X5WebBaseView view) {
        // Under Robolectric the view behind X5WebBaseView is a system WebView, so its shadow
        // exposes the registered interfaces.
        return (WebView) view.getView();
    }

    @Test
    public void registersBothBridgesAndAnswersDsBridgeCalls() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationUtil.getInstance().setApplication(activity.getApplicationContext());
        StoreUtils.setString(activity, Constants.SpConstants.SP_TOKEN, "tok123");
        X5WebBaseView view = new X5WebBaseView(activity);
        ShadowWebView shadow = shadowOf(systemView(view));

        assertTrue(shadow.getJavascriptInterface(X5WebBaseView.ANDROID_BRIDGE) instanceof JsAndroidCallbackApi);
        Object ds = shadow.getJavascriptInterface(X5WebBaseView.DS_BRIDGE);
        assertNotNull(ds);
        // Found by reflection, since the DS bridge is reached only through the object the WebView
        // holds.
        Method call = ds.getClass().getMethod("call", String.class, String.class);

        // a synchronous method answers its value
        JSONObject answer = JSON.parseObject((String) call.invoke(ds, "getToken", "{\"data\":null}"));
        assertEquals(0, answer.getIntValue("code"));
        assertEquals("tok123", answer.getString("data"));

        // an asynchronous one answers through the page's callback
        call.invoke(ds, "checkInstall", "{\"data\":\"" + activity.getPackageName() + "\",\"_dscbstub\":\"cb0\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:cb0(\"1\")", shadow.getLastLoadedUrl());

        // a name the bridge does not have
        assertEquals(-1, JSON.parseObject((String) call.invoke(ds, "noSuchMethod", "{}")).getIntValue("code"));
    }
}
