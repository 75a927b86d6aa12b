/*
 * Exercises PlayerView in a Robolectric activity: SdkServerRule answers play-data and report
 * requests, and ShadowMediaPlayer plays the returned URIs for a chosen length, optionally failing
 * at a set offset. Most tests go through play(): request a video by id, wait for getmLastPlayData,
 * register shadow media for the selected URI, then supply the texture surface so playback starts.
 * A user callback logs every event code. The tests check those codes, which control layouts are
 * visible, the player position and the report counts on the server.
 */
package com.draralio.sdk.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.server.SdkServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PlayerView as VideoFragment uses it (style 6, play(MediaInfo)), with play URLs from the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    @Rule
    public SdkServerRule server = new SdkServerRule();

    private Activity activity;
    private PlayerView player;
    /**
     * Event codes in the order the player reported them.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void setUp() {
        // BaseApp gets the application before PlayerView is built.
        BaseApp.set(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Wi-Fi is active before the player exists; mobileNetworkAsksBeforePlaying switches to
        // mobile before calling play().
        network(ConnectivityManager.TYPE_WIFI);
        player = new PlayerView(activity);
        player.setControllerStyle(6);
        // add returns true, so the lambda logs the code and always yields false.
        player.addUserCallback((what, data, extra) -> events.add(what) && false);
        // The fixed 800x450 size gives the gesture layer a width for the seek distances in drag.
        activity.setContentView(player, new ViewGroup.LayoutParams(800, 450));
        idle();
    }

    private void network(int type) {
        shadowOf((ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean shown(int id) {
        // The id must exist in the player, or findViewById returns null and this throws.
        return player.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Plays a video of the stand-in; its URL plays for durationMs (an error at errorAt ms when >= 0). */
    private DataSource play(String videoId, int durationMs, int errorAt) throws Exception {
        MediaInfo info = new MediaInfo();
        info.setVideo_id(videoId);
        player.play(info);
        // Play data arrives asynchronously from the server, so the URI is read only after it is
        // set.
        SdkServerRule.await(() -> player.getmLastPlayData() != null);
        DataSource source = DataSource.toDataSource(player.getmLastPlayData().getSelectedPlay().getUri());
        // A media length of durationMs with no preparation delay.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        if (errorAt >= 0) media.scheduleErrorAtOffset(errorAt, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // Each test registers the media for its URI before surfaceReady.
        ShadowMediaPlayer.addMediaInfo(source, media);
        // Until the surface exists, the loading layout stays shown.
        assertTrue(shown(R.id.player_loading_ctrl_layout));
        surfaceReady();
        return source;
    }

    private void surfaceReady() {
        // Calls the texture listener directly with a new SurfaceTexture sized like the view, then
        // runs the main-looper work that call posts.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 800, 450);
        idle();
    }

    private void drag(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // A first 60 px move, then the jump to toX, 10 ms apart; the up event ends the gesture at
        // toX.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, fromX + 60, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void playsPausesSeeksCompletesAndReports() throws Exception {
        // A 100-second video with no error.
        play("v01", 100000, -1);
        assertFalse(shown(R.id.player_loading_ctrl_layout));
        assertTrue(player.isPlaying());
        // Three seconds of playback before the pause.
        idleFor(3000);

        player.pause();
        assertFalse(player.isPlaying());
        player.resume();
        assertTrue(player.isPlaying());

        // a drag over half the width seeks one minute on
        View gesture = player.findViewById(R.id.player_gesture_ctrl_layout);
        drag(gesture, 80, 80 + gesture.getWidth() / 2f);
        idle();
        // About 3000 ms played plus the 60000 ms seek gives 63000, with 1500 ms allowed either
        // way.
        assertEquals(63000, player.getPlayer().getCurrentPosition(), 1500);

        // From about 63 seconds, 40 more seconds pass the 100-second end.
        idleFor(40000);
        assertTrue(player.isComplete());
        assertTrue(shown(R.id.play_done_ctrl_layout));
        // codes keeps only 1, 3, 12 and 6 in the order they came, so each must appear exactly once
        // and in this order.
        assertEquals(Arrays.asList(1, 3, 12, 6), codes(1, 3, 12, 6));

        // Waits until the server has counted one click, one buffer, one pause and three play_tm
        // reports.
        SdkServerRule.await(() -> server.server().reports("video_click") == 1 && server.server().reports("video_buffer") == 1
                && server.server().reports("video_pause") == 1 && server.server().reports("video_play_tm") == 3);
    }

    @Test
    public void seekDragReleasedPastTheEdgeStillSeeks() throws Exception {
        play("v05", 100000, -1);
        View gesture = player.findViewById(R.id.player_gesture_ctrl_layout);
        long t = SystemClock.uptimeMillis();
        float y = gesture.getHeight() / 2f;
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, y, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 140, y, 0));
        // The last move sits at half the width, a 60-second seek from near zero; the up event
        // lands 40 px beyond the view's right edge.
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80 + gesture.getWidth() / 2f, y, 0));
        gesture.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, gesture.getWidth() + 40, y, 0));
        idle();
        // The seek still lands at 60000, even though the release point is off the view.
        assertEquals(60000, player.getPlayer().getCurrentPosition(), 1500);
        assertFalse(shown(R.id.slide_seek_tv));
    }

    @Test
    public void playsAgainAfterRelease() throws Exception {
        play("v01", 5000, -1);
        // release() must report true.
        assertTrue(player.release());

        MediaInfo info = new MediaInfo();
        info.setVideo_id("v02");
        player.play(info);
        // getmLastPlayData still holds v01 after release, so the wait is for v02's data rather
        // than for a non-null value.
        SdkServerRule.await(() -> "v02".equals(player.getmLastPlayData().getVideoId()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getmLastPlayData().getSelectedPlay().getUri()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        assertTrue(player.findViewById(R.id.yl_player_container) != null);
        surfaceReady();
        assertTrue(player.isPlaying());
    }

    private List<Integer> codes(Integer... of) {
        // Copies events so retainAll leaves the log intact; order and repeats survive the filter.
        List<Integer> picked = new ArrayList<>(events);
        picked.retainAll(Arrays.asList(of));
        return picked;
    }

    @Test
    public void pauseWhileLoadingHoldsThePreparedVideo() throws Exception {
        MediaInfo info = new MediaInfo();
        info.setVideo_id("v02");
        player.play(info);
        SdkServerRule.await(() -> player.getmLastPlayData() != null);
        assertTrue(shown(R.id.player_loading_ctrl_layout));
        // Pauses while still loading, before the media is registered and before the surface
        // exists.
        player.pause();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(player.getmLastPlayData().getSelectedPlay().getUri()),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        surfaceReady();
        // Code 1 is reported once the surface arrives, yet the player stays paused.
        assertTrue(events.contains(1));
        assertFalse(player.isPlaying());

        // resume() starts the prepared video, and code 12 must follow.
        player.resume();
        assertTrue(player.isPlaying());
        assertTrue(events.contains(12));
    }

    @Test
    public void errorShowsErrorViewAndRetryPlaysAgain() throws Exception {
        // A 5-second video that fails at 500 ms.
        DataSource source = play("v03", 5000, 500);
        // 1000 ms of playback passes the scheduled error.
        idleFor(1000);
        assertTrue(events.contains(8));
        assertTrue(shown(R.id.player_error_ctrl_layout));
        assertFalse(player.isPlaying());

        // The same URI is registered again without an error, so the retried play succeeds.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(5000, 0));
        player.findViewById(R.id.error_retry).performClick();
        assertTrue(events.contains(402));
        // Retry returns to the loading layout, which is awaited before the surface is supplied
        // again.
        SdkServerRule.await(() -> shown(R.id.player_loading_ctrl_layout));
        surfaceReady();
        assertTrue(player.isPlaying());
        assertFalse(shown(R.id.player_error_ctrl_layout));
    }

    @Test
    public void mobileNetworkAsksBeforePlaying() throws Exception {
        // The mobile network is set before play(), so the player stops at the mobile prompt.
        network(ConnectivityManager.TYPE_MOBILE);
        List<Boolean> tips = new ArrayList<>();
        player.setOnMobileListener(tips::add);
        play("v04", 5000, -1);
        assertTrue(shown(R.id.player_mobile_ctrl_layout));
        // Code 1 is not reported while the prompt is up.
        assertFalse(events.contains(1));

        player.findViewById(R.id.continue_play).performClick();
        idle();
        assertTrue(player.isPlaying());
        assertFalse(shown(R.id.player_mobile_ctrl_layout));
        assertEquals(Arrays.asList(true, false), tips.subList(0, 2));
    }
}
