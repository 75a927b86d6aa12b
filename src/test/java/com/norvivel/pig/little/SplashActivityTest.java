package com.norvivel.pig.little;

import static com.draralio.sdk.server.SdkServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norvivel.pig.little.login.CodeLoginActivity;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.server.AppServerRule;
import com.norvivel.pig.little.ttqw.TtqwActivity;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** J2: the splash screen asks the server for the market key and opens that skin. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public AppServerRule server = new AppServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void privacyAcceptedNotSignedIn() {
        // A true isClicked gets past the privacy dialog, the flag that accepting it sets in
        // MainSkinsTest; the empty token means no member is signed in.
        SharedPreferencesUtils.getInstance(app).setBoolean("isClicked", true);
        StoreUtils.setString(app, Constants.SpConstants.SP_TOKEN, "");
    }

    private Intent next(SplashActivity splash) throws InterruptedException {
        // peek leaves the intent in place while waiting, and getNextStartedActivity then takes it,
        // so a later call sees the following start.
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    private SplashActivity splash() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // the test looks at it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void theMarketKeyPicksTheSkin() throws Exception {
        server.app().market("question_a");
        SplashActivity quiz = splash();
        assertEquals(TtqwActivity.class.getName(), next(quiz).getComponent().getClassName());
        // The quiz skin also closes the splash after starting its screen.
        assertTrue(quiz.isFinishing());

        server.app().market("hongbao_a");
        assertEquals(LoginActivity.class.getName(), next(splash()).getComponent().getClassName());

        server.app().market("other");
        // Granting these up front lets the other skin go on without the permission request that
        // deniedPermissionsStillLeadOnToSignIn answers.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(CodeLoginActivity.class.getName(), next(splash()).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsStillLeadOnToSignIn() throws Exception {
        server.app().market("other");
        SplashActivity splash = splash();
        // Robolectric records the request instead of showing a system dialog. The test waits for
        // that record, then answers with the recorded permissions and request code.
        await(() -> shadowOf(splash).getLastRequestedPermission() != null);
        // the user denies all that the screen asks for
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked, denied);
        // the app goes on to the sign-in screen
        Screens.started(splash, CodeLoginActivity.class);
    }

    @Test
    public void withoutAnAnswerTheQuizSkinOpens() throws Exception {
        server.app().stop();
        assertEquals(TtqwActivity.class.getName(), next(splash()).getComponent().getClassName());
    }
}
