package com.norvivel.pig.little.activities;

import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.Screens;
import com.norvivel.pig.little.login.LoginTest;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.server.AppServerRule;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static com.draralio.sdk.server.SdkServerRule.await;
import static com.norvivel.pig.little.activities.MainSkinsTest.dialogWith;
import static com.norvivel.pig.little.activities.MainSkinsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One server for the whole class, so each test uses its own member to keep their gold apart.
 */
@RunWith(RobolectricTestRunner.class)
public class YiUiLittleActivityTest {
    /** Up before Robolectric creates the application, whose start fetches the SDK's ad config, as in the start. */
    private static final AppServerRule server = new AppServerRule();

    @BeforeClass
    public static void startServers() throws Exception {
        // Started by hand rather than as a Rule, because it must be up before Robolectric builds
        // the application.
        server.before();
    }

    @AfterClass
    public static void stopServers() {
        // Stopped once, after the last test of the class.
        server.after();
    }

    @Test
    public void watchingLittleVideosEarnsGoldThatTheServerCredits() throws Exception {
        String token = LoginTest.signIn(server, "13800000001");
        YiUiLittleActivity little = startLittle();
        // the own ad card of the ad config that the SDK fetched at the application's start
        await(() -> Screens.texts(little.getWindow().getDecorView()).contains("Delivered in an hour"));
        watchACircle();
        // 0 gold so far today: the tier up to 300 gold gives 20 a circle
        assertEquals("+20", text(little.getWindow().getDecorView(), R.id.tv_reward));

        little.onBackPressed();
        assertNotNull(dialogWith(R.id.tv_get_gold_reward));
        dialogWith(R.id.tv_get_gold_reward).findViewById(R.id.tv_get_gold_reward).performClick();
        await(little::isFinishing);
        // 5200 starting gold + 20 for one circle = 5220.
        assertEquals(5220, server.app().gold(token));
        assertTrue(little.isFinishing());
    }

    @Test
    public void goldThatReachesTheDailyLimitExactlyIsStillCredited() throws Exception {
        String token = LoginTest.signIn(server, "13800000003");
        // 2990 of the day's 3000 gold already claimed
        AtomicBoolean claimed = new AtomicBoolean();
        // Claims 2990 gold for today directly, the way the screen would, so the next circle
        // reaches the daily limit.
        HttpUtil.commitDraralioReward(2990, 0, new HttpResponse() {
            @Override
            public void onSuccess(Object response) {
                claimed.set(true);
            }

            @Override
            public void onFail(String msg) {
            }
        });
        await(claimed::get);
        // 4490 means the member held 1500 before this claim, plus 2990.
        assertEquals(4490, server.app().gold(token));
        YiUiLittleActivity little = startLittle();
        watchACircle();
        // past the top tier a circle gives the default 10 gold: 3000, the day's limit
        assertEquals("+10", text(little.getWindow().getDecorView(), R.id.tv_reward));

        little.onBackPressed();
        assertNotNull(dialogWith(R.id.tv_get_gold_reward));
        dialogWith(R.id.tv_get_gold_reward).findViewById(R.id.tv_get_gold_reward).performClick();
        await(little::isFinishing);
        // 4490 + 10 = 4500; the day's total lands on exactly 3000 and is still credited.
        assertEquals(4500, server.app().gold(token));
    }

    /** Starts the screen and waits until the SDK's feed plays its first video and tells the screen through the player callback. */
    private static YiUiLittleActivity startLittle() throws Exception {
        // Every video runs 60 s and prepares without delay, so none ends by itself during a 30 s
        // circle.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        YiUiLittleActivity little = Robolectric.buildActivity(YiUiLittleActivity.class).setup().get();
        // Reads a private field by reflection; renaming it throws NoSuchFieldException here.
        Field firstShow = YiUiLittleActivity.class.getDeclaredField("isFirstShowLittle");
        firstShow.setAccessible(true);
        await(() -> {
            try {
                // Ready once the feed fragment is attached and the screen has handled its first
                // video.
                return little.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null && !firstShow.getBoolean(little);
            } catch (IllegalAccessException e) {
                // Rethrown so that await fails the test instead of hanging.
                throw new AssertionError(e);
            }
        });
        return little;
    }

    /** Each video counts for the server's effective time (10 s); a circle (30 s) takes three. */
    private static void watchACircle() {
        // The SDK's first video started by itself in startLittle, so only the second and third are
        // reported here.
        OnPlayerCallBack player = LittleVideoConfig.getInstance().getPlayerCallBack();
        // 10.5 s, just past the 10 s effective time, so the video counts; three steps make 31.5 s,
        // beyond the 30 s circle.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10500));
        player.onStart("little", "v02", "");
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10500));
        player.onStart("little", "v03", "");
        // the third video's timer ends at the moment the circle does
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10500));
    }
}
