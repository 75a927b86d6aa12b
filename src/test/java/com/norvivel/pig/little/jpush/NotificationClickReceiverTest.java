package com.norvivel.pig.little.jpush;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.utils.JPushUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J38: the push registration is bound to the signed-in member; a tapped custom push is counted and opens its page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    /**
     * The Robolectric application shared by the sign-in, the bind and the receiver.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bindThenOpenTheTappedMessage() throws Exception {
        Screens.signIn(app, server.app(), "13800000001"); // this test's preferences from here on
        StoreUtils.setString(app, Constants.SpConstants.EARN_UID, "u1"); // an activated device
        Screens.signIn(app, server.app(), "13800000001"); // the member signs in on it
        SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance(app);
        // Starts the bind directly instead of waiting for the app to do it.
        HttpUtil.bindPushRequest();
        // this device's push id is bound to the member signed in on it
        await(() -> prefs.getInt(Constants.SpConstants.SP_JPUSH_BIND, 1) != 1);
        assertEquals(0, prefs.getInt(Constants.SpConstants.SP_JPUSH_BIND, 1));
        assertEquals(JPushUtil.getRegistrationID(app), server.app().pushId("100001"));

        // The tapped push carries its message in the "data" extra.
        Intent tap = new Intent().putExtra("data", new CustomPushMsg("m42"));
        new NotificationClickReceiver().onReceive(app, tap);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(HnWebActivity.class.getName(), page.getComponent().getClassName());
        // The page's URL carries the message id.
        assertEquals("http://cdn.app.example/loading?pushMessageId=m42", page.getStringExtra("url"));
        // The click is counted once on the server, asynchronously.
        await(() -> server.app().pushClicks("m42") == 1);
    }
}
