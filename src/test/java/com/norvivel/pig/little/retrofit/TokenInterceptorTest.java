/*
 * Drives HttpUtil and AppMarkUtil requests against the AppServerRule server and reads the outcome
 * from StoreUtils, HnHttpClient and the default EventBus. The first test logs in by SMS code,
 * blanks EARN_UID and expects the market request to activate the device while keeping the member's
 * token. The second stores a token the server refuses and expects the request to clear it and post
 * "go_to_login". marketKey blocks on await until its callback has written a result.
 */
package com.norvivel.pig.little.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.utils.AppMarkUtil;
import com.norvivel.pig.little.utils.StoreUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.draralio.sdk.server.SdkServerRule.await;

/** J5: device activation inside the first request, the token on every request, forced re-login. */
@RunWith(RobolectricTestRunner.class)
public class TokenInterceptorTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copy-on-write because onEvent may add from whichever thread posts the event while the test
     * thread reads the list with contains.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    /**
     * Taking Object, it receives every event posted to the default bus while this test is
     * registered; only the second test registers it.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** The market request through HnHttpClient; its answer is AES under the IV of the stored token. */
    private String marketKey() throws InterruptedException {
        // A one-element array lets the anonymous callback hand its result out; await polls until
        // it is non-null, and a failure is stored as "fail: " plus the message so the equality
        // check shows it instead of waiting forever.
        final String[] key = new String[1];
        new AppMarkUtil().getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String s) {
                key[0] = s;
            }

            @Override
            public void onFail(String msg) {
                key[0] = "fail: " + msg;
            }
        });
        await(() -> key[0] != null);
        return key[0];
    }

    @Test
    public void activationKeepsTheMembersTokenAndTheNextRequestCarriesIt() throws Exception {
        HttpUtil.verifyCodeSMS(app, "13800000001");
        await(() -> server.app().smsCode("13800000001") != null);
        HttpUtil.verifycodeLogin(app, "13800000001", server.app().smsCode("13800000001"));
        // Login answers asynchronously, so the token only appears in storage once that answer has
        // been handled.
        await(() -> StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN) != null);
        String token = StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN);
        StoreUtils.setString(app, Constants.SpConstants.EARN_UID, "");
        server.app().market("hongbao_a");

        assertEquals("hongbao_a", marketKey());
        assertTrue(HnHttpClient.getInstance().isActiveDevice());
        assertEquals(token, StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN));
        assertNotNull(StoreUtils.getString(app, Constants.SpConstants.EARN_UID));
    }

    @Test
    public void aRefusedActivationClearsTheTokenAndAsksForLogin() throws Exception {
        EventBus.getDefault().register(this);
        // A token the server does not accept: the expected outcome is the "other" market key, the
        // token reading back as null and a "go_to_login" event.
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, "tokUnknown0123456789abcdef");

        assertEquals("other", marketKey());
        assertNull(StoreUtils.getString(app, Constants.SpConstants.SP_TOKEN));
        assertTrue(events.contains("go_to_login"));
    }
}
