/*
 * Runs the short-video feed fragment against the test server with a fake player and a callback
 * that records each playback event as text. setUp starts the SDK and waits for the ad config so ad
 * slots are mixed into the feed. It then adds the fragment and waits until the first video has
 * started. Each test drives the feed through the fragment's adapter, recycler and presenter. The
 * tests cover playback events across pause, resume, looping and paging; like, follow and comments
 * for guests and signed-in users; and the end of paging.
 */
package com.draralio.sdk.ui.little;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.service.AdConfigService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class YLLittleVideoFragmentTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    /**
     * Playback events in arrival order, such as "start v01"; the first test checks the first five
     * entries.
     */
    private final List<String> calls = new ArrayList<>();
    private ActivityController<FragmentActivity> host;
    private YLLittleVideoFragment fragment;

    @Before
    public void setUp() throws Exception {
        YLUser.getInstance().setUser(null);
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").setAccessToken("token").build();
        // Every clip is 2000 ms long, and the loop timing in the first test depends on that
        // length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        LittleVideoConfig.getInstance().registerPlayerCallBack(new OnPlayerCallBack() {
            public void onStart(String p, String v, String t) { calls.add("start " + v); }
            public void onStop(String p, String v, String t) { calls.add("stop " + v); }
            public void onError(String p, String v, String t) { calls.add("error " + v); }
            public void onPause(String p, String v, String t) { calls.add("pause " + v); }
            public void onResume(String p, String v, String t) { calls.add("resume " + v); }
            public void onStuckStart(String p, String v, String t) { }
            public void onStuckEnd(String p, String v, String t) { }
            public void onComplete(String p, String v, String t) { calls.add("complete " + v); }
            public void onLoopComplete(String p, String v, String t, int n) { calls.add("loop " + v + " " + n); }
        });
        // Waiting for the FEED_VERTICAL config before adding the fragment lets its ad slots appear
        // in the first page.
        SdkServerRule.await(() -> AdConfigService.service.getAdConfig(YLAdConstants.AdName.FEED_VERTICAL.value) != null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = YLLittleVideoFragment.newInstance();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SdkServerRule.await(() -> calls.contains("start v01"));
    }

    @After
    public void tearDown() {
        // Unregisters the recording callback and signs out, since LittleVideoConfig and YLUser
        // keep their state across tests.
        LittleVideoConfig.getInstance().registerPlayerCallBack(null);
        YLUser.getInstance().setUser(null);
    }

    private MediaInfo item(int position) {
        // Casts the adapter item to MediaInfo, so it must only be called with positions that hold
        // a video.
        return (MediaInfo) fragment.multiRecycleAdapter.getItem(position);
    }

    private void click(int position, int id) {
        RecyclerView.ViewHolder holder = fragment.recyclerView.findViewHolderForAdapterPosition(position);
        holder.itemView.findViewById(id).performClick();
        // Idling lets the click's posted work and any result on the main looper run before the
        // next check.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void feedPlaysEachVideoAndTellsTheHost() throws Exception {
        assertEquals("v01", item(0).getVideo_id());
        // the slots of the ad config sit among the videos
        assertTrue(fragment.multiRecycleAdapter.getItem(3) instanceof IAdEngine);
        // Pausing and resuming the activity reach the player as pause and resume. The next 2600 ms
        // of looper time run past the 2000 ms clip's end, giving complete and then the first loop.
        host.pause();
        host.resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals("start v01, pause v01, resume v01, complete v01, loop v01 1", String.join(", ", calls.subList(0, 5)));

        // the next page plays the next video; the previous one is reported stopped
        fragment.recyclerView.scrollToPosition(1);
        shadowOf(getMainLooper()).idle();
        // updatePosition tells the presenter which page is current; it starts that page's video
        // and reports the previous one stopped.
        fragment.presenter.updatePosition(1);
        SdkServerRule.await(() -> calls.contains("start " + item(1).getVideo_id()));
        assertTrue(calls.contains("stop v01"));
    }

    @Test
    public void likeFollowAndCommentsFromTheFeed() throws Exception {
        // a guest's like is kept on the device only
        click(0, R.id.ll_like);
        assertTrue(item(0).isLike());
        assertEquals(0, sdk.server().hits(Path.LIKE_UGC_VIDEO));

        YLUser.getInstance().setUser(new YLUser.User("token", "mhash", "u1"));
        click(0, R.id.ll_like);
        // After signing in, the second click goes to the server and turns off the like that the
        // guest click set.
        SdkServerRule.await(() -> sdk.server().hits(Path.LIKE_UGC_VIDEO) == 1 && !item(0).isLike());

        click(0, R.id.iv_follow);
        // The follow completes once the server answers, and the follow button is then hidden.
        SdkServerRule.await(() -> item(0).getProvider().isFollowd());
        View follow = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow);
        assertEquals(View.GONE, follow.getVisibility());

        click(0, R.id.ll_comment);
        // The comment dialog is shown in the fragment's child manager under the tag CommentDialog
        // and loads the two comments of v01.
        DialogFragment dialog = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("CommentDialog");
        RecyclerView comments = dialog.getView().findViewById(R.id.rv_video);
        SdkServerRule.await(() -> comments.getAdapter().getItemCount() == 2);
    }

    @Test
    public void pagingStopsAtTheEndOfTheFeed() throws Exception {
        // moving near the end pages on; past the server's last video the list stays as it is
        for (int page = 2; page <= 4; page++) {
            int want = page;
            // Each round sets the position nearer the end of the list, counting from the current
            // item count, so the presenter asks for one more page. Page 1 was the request made
            // during setUp, so the hit count equals page.
            fragment.presenter.updatePosition(fragment.multiRecycleAdapter.getItemCount() - 5 + page);
            SdkServerRule.await(() -> sdk.server().hits(Path.VIDEO_UGC_FEED) == want);
            // The hit is counted when the request arrives; the pause and the idle let the answer
            // reach the adapter before the next round reads its count.
            Thread.sleep(200);
            shadowOf(getMainLooper()).idle();
        }
        List<String> ids = new ArrayList<>();
        // Only videos are collected, leaving out the ad slots mixed into the list.
        for (int i = 0; i < fragment.multiRecycleAdapter.getItemCount(); i++) {
            Object item = fragment.multiRecycleAdapter.getItem(i);
            if (item instanceof MediaInfo) ids.add(((MediaInfo) item).getVideo_id());
        }
        assertEquals("[v01, v02, v03, v05, v06, v07, v09, v10, v11]", ids.toString());
        // The refresh indicator is off once paging has ended.
        assertFalse(fragment.refreshLayout.isRefreshing());
    }
}
