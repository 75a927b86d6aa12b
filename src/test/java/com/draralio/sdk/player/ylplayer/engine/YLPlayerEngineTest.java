/*
 * Drives the short-video engine through one full cycle against the SDK test server and
 * Robolectric's fake media player. prePlay must run first because it fills info.play
 * asynchronously. Only after that can the fake player be given a clip for that URI and play be
 * called. The engine is looked up per activity. Its state, the cover's visibility and the controls
 * in the window are checked after each step.
 */
package com.draralio.sdk.player.ylplayer.engine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.server.SdkServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short-video engine as the feed uses it: prePlay the next item, play it over its cell, pause, resume, stop. */
@RunWith(RobolectricTestRunner.class)
public class YLPlayerEngineTest {
    /**
     * Runs the SDK test server for each test; prePlay gets info.play from it.
     */
    @Rule
    public SdkServerRule server = new SdkServerRule();

    @Test
    public void playsAShortVideoOverItsCell() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout cell = new FrameLayout(activity);
        ImageView cover = new ImageView(activity);
        cover.setId(View.generateViewId());
        cell.addView(cover);
        activity.setContentView(cell);
        YLPlayerEngine engine = YLPlayerEngine.getEngineByActivity(activity);
        // A second lookup with the same activity must return the same engine, so one engine serves
        // the activity.
        assertSame(engine, YLPlayerEngine.getEngineByActivity(activity));

        MediaInfo info = new MediaInfo();
        info.setVideo_id("v05");
        engine.prePlay(info);
        SdkServerRule.await(() -> info.play != null);
        // A 20000 ms clip that reports its first video frame at 100 ms. It is registered under the
        // exact URI prePlay resolved, because the fake player only knows media registered for its
        // data source.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(20000, 0);
        media.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(info.play.getUri()), media);

        engine.play(info, cell, cover.getId());
        SdkServerRule.await(() -> engine.getPlayerState() == PlayerState.START);
        // Two seconds of looper time run past the 100 ms rendering-start event, which hides the
        // cover, and move the progress bar to at least 1000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.GONE, cover.getVisibility());
        View decor = activity.getWindow().getDecorView();
        assertTrue(((ProgressBar) decor.findViewById(R.id.little_video_progress)).getProgress() >= 1000);

        engine.checkPause(info);
        assertEquals(PlayerState.PAUSE, engine.getPlayerState());
        assertEquals(View.VISIBLE, decor.findViewById(R.id.play_icon).getVisibility());
        engine.resume();
        assertEquals(PlayerState.RESUME, engine.getPlayerState());
        assertEquals(View.INVISIBLE, decor.findViewById(R.id.play_icon).getVisibility());

        // Stopping returns the engine to RESET rather than to a separate stop state.
        engine.CheckStop(info);
        assertEquals(PlayerState.RESET, engine.getPlayerState());
    }
}
