/*
 * Robolectric tests of VideoActivity against the test server of SdkServerRule; each test opens the
 * activity with a MediaInfo parsed from JSON as its "data" extra, then waits on the UI for what
 * the server returns. The first test waits for the pre-player ad config and checks the detail
 * header and the related list. It then drives playback by giving every PlayerView a surface and
 * advancing the main looper clock until the main player plays, and taps it. The second test checks
 * that a like shows at once, sends no like request, and is still shown when the same video is
 * opened again. setUp runs first so the SDK is built and every shadow media player can prepare.
 */
package com.draralio.sdk.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.video.normal.InnerViewHolder;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @Before
    public void setUp() throws Exception {
        // Builds the UI SDK on the test application with only an access key; open and the server
        // waits depend on it being built before any activity starts.
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        // Every source the shadow player loads reports a 2000 ms duration and no preparation
        // delay, so a player prepares at once and completes after two seconds of looper time.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Runs the activity through create, start, resume and visible, then reports a connected Wi-Fi
     * network; the network is set only after setup returns, so only code that asks for
     * connectivity later sees it.
     */
    private static VideoActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("data", new Gson().fromJson(json, MediaInfo.class));
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        return activity;
    }

    /** Robolectric draws nothing: each player's surface is handed over as the screen would. */
    private static void surface(View view, Set<PlayerView> done) {
        // The player must be non-null before done.add runs, so a PlayerView whose player is not
        // attached yet stays out of done and gets its surface on a later walk; the set keeps any
        // player from getting a second surface.
        if (view instanceof PlayerView && ((PlayerView) view).getPlayer() != null && done.add((PlayerView) view)) {
            ((PlayerView) view).onSurfaceTextureAvailable(new SurfaceTexture(0), 800, 450);
        }
        if (view instanceof ViewGroup) {
            // Recursing into every child finds players nested anywhere under the given root, such
            // as the decor view.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) surface(((ViewGroup) view).getChildAt(i), done);
        }
    }

    @Test
    public void detailShowsItsHeaderAndRelatedVideos() throws Exception {
        // Waiting for the PRE_PLAYER config before opening means the pre-roll is known when the
        // activity starts.
        SdkServerRule.await(() -> AdConfig.getInstance().getConfigByPos(AdConstants.AdName.PRE_PLAYER.value) != null);
        VideoActivity activity = open("{\"video_id\":\"v04\"}");
        TextView title = activity.findViewById(R.id.ui_video_title);
        SdkServerRule.await(() -> "Pancakes for one".contentEquals(title.getText()));
        RecyclerView related = activity.findViewById(R.id.ui_recycler_relation);
        // Waits until adapter position 1 is bound as a related-video row, which the assertions
        // below read.
        SdkServerRule.await(() -> related.findViewHolderForAdapterPosition(1) instanceof InnerViewHolder);
        // the header spans the list, and its like count is the detail's
        assertTrue(title.getWidth() > 0);
        // The intent's JSON carries no like_num, so this 4 can only come from the detail loaded
        // from the server.
        assertEquals("4", ((TextView) activity.findViewById(R.id.tv_video_praise)).getText().toString());
        assertEquals("v08", ((InnerViewHolder) related.findViewHolderForAdapterPosition(1)).mMediaInfo.getVideo_id());
        PlayerView player = activity.findViewById(R.id.ui_player);
        // the pre-roll of the ad config plays first; then the video plays
        Set<PlayerView> surfaced = new HashSet<>();
        // At most 30 rounds, each one second of looper time: a walk surfaces any player that
        // appeared since the last round, idling lets a 2000 ms media run out, and the short real
        // sleep gives background threads time to answer.
        for (int i = 0; i < 30 && !player.isPlaying(); i++) {
            surface(activity.getWindow().getDecorView(), surfaced);
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        // Covers the case where the loop ended after its last round without seeing the player
        // play.
        SdkServerRule.await(player::isPlaying);
        // the pre-roll is over: a tap on the video reaches the player's controls, not the ad
        tap(activity, player);
        assertTrue(activity.findViewById(R.id.player_center_ctrl_layout).isShown());
        assertEquals(0, sdk.server().reports("ad_click"));
    }

    /** A finger's tap at the middle of the view, dispatched to the window as the screen does. */
    private static void tap(VideoActivity activity, View view) {
        // Example: a view at window offset (0, 100) that is 800 by 450 gets its tap at (400, 325);
        // dispatching to the decor view lets the window's own routing pick the view that handles
        // the touch.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events use down and event time 0, so the pair reads as an instant tap.
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        // A click runs from a message posted on the up event, so the looper must idle before its
        // effects can be seen.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void guestLikeIsKeptForTheSession() throws Exception {
        VideoActivity first = open("{\"video_id\":\"v04\",\"like_num\":4}");
        SdkServerRule.await(() -> ((TextView) first.findViewById(R.id.ui_video_title)).getText().length() > 0);
        // The count goes from the intent's 4 to 5 locally while the like endpoint gets no hit.
        first.findViewById(R.id.layout_praise).performClick();
        assertEquals("5", ((TextView) first.findViewById(R.id.tv_video_praise)).getText().toString());
        assertEquals(0, sdk.server().hits(Path.LIKE_UGC_VIDEO));

        // the same video opened again, from a list that knows nothing of the like
        VideoActivity again = open("{\"video_id\":\"v04\",\"like_num\":4}");
        SdkServerRule.await(() -> ((TextView) again.findViewById(R.id.ui_video_title)).getText().length() > 0);
        ImageView icon = again.findViewById(R.id.iv_video_praise);
        // The second activity gets the same like_num 4 from its intent, so a praised icon shows
        // the like was remembered outside the intent data.
        assertEquals(R.drawable.yl_ui_ic_video_praised, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
