/*
 * Exercises sign-in against the app server. signIn walks the phone-code screen: it asks for a
 * code, reads the code the server recorded, types it and logs in. Other tests call it to get a
 * token. dropToken runs first, so that a token left by an earlier test cannot satisfy the wait for
 * a new one. The tests check that a phone login leaves the member with 5200 gold and starts
 * HnMainActivity, and that a WeChat login under a market key starts RedMainActivity.
 */
package com.norvivel.pig.little.login;

import android.content.Intent;
import android.widget.EditText;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.activities.RedMainActivity;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.utils.StoreUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public AppServerRule server = new AppServerRule();

    @After
    public void tearDown() {
        // Resets the account the WeChat test hands to UMShareAPI, so it does not carry into the
        // next test.
        UMShareAPI.setAccount(null);
    }

    public static String token() {
        // Reads the stored token; signIn and dropToken both poll it.
        return StoreUtils.getString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN);
    }

    /** Signs in on the phone-code screen as a member would: asks for a code, types it, logs in. */
    /** The app keeps the token in statics and a file copy: drop one of an earlier test's server. */
    static void dropToken() throws Exception {
        // Clears the stored token, then waits until token() reports none, so a stale value cannot
        // end signIn's wait early.
        StoreUtils.setString(RuntimeEnvironment.getApplication(), Constants.SpConstants.SP_TOKEN, "");
        await(() -> token() == null);
    }

    public static String signIn(AppServerRule server, String phone) throws Exception {
        dropToken();
        CodeLoginActivity login = Robolectric.buildActivity(CodeLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.verifycode_login_mobile)).setText(phone);
        login.findViewById(R.id.verifycode_login_get_verifycode).performClick();
        // The server records the code it would send; waiting for it ensures the code request has
        // landed before the code is typed.
        await(() -> server.app().smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.verifycode_login_verifycode)).setText(server.app().smsCode(phone));
        login.findViewById(R.id.verifycode_login_btn).performClick();
        // Waits both for a token and for the server to report gold for it, so the returned token
        // is one the server knows.
        await(() -> token() != null && server.app().gold(token()) >= 0);
        return token();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void phoneCodeLoginStoresTheTokenAndOpensTheMainSkin() throws Exception {
        String token = signIn(server, "13800000001");
        assertEquals(5200, server.app().gold(token));
        Intent next;
        // Drains started intents until one targets HnMainActivity; a null means the queue ran out
        // without it, which the next assert rejects.
        do {
            next = nextStarted();
        } while (next != null && !HnMainActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }

    @Test
    public void weChatLoginOpensTheSkinOfTheMarketKey() throws Exception {
        // The market key is set before login, because the skin opened after login is expected to
        // follow it.
        server.app().market("hongbao_a");
        dropToken();
        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-openid-100001");
        account.put("name", "小橙");
        // This account is what the WeChat login receives, instead of a real authorisation.
        UMShareAPI.setAccount(account);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.wechat_auth_login).performClick();
        // Polls the started intents until RedMainActivity appears; the gold check then uses the
        // token this login stored.
        await(() -> {
            Intent next = nextStarted();
            return next != null && RedMainActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals(5200, server.app().gold(token()));
    }
}
