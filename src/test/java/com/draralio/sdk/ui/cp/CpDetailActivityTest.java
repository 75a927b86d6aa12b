/*
 * Robolectric tests of CpDetailActivity, the creator page reached from the short-video feed, run
 * with SdkServerRule. Each test first shows YLLittleVideoFragment in a bare FragmentActivity and
 * clicks the first page's avatar (creatorFromTheFeed). It then builds the creator page from the
 * intent that click started, so the creator page runs beside a live feed. The first test checks
 * the header, the four grid rows, that following on the creator page changes the feed's follow
 * icon, and what a grid tap opens. The second checks that a destroyed creator page can be
 * garbage-collected.
 */
package com.draralio.sdk.ui.cp;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.ref.WeakReference;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpDetailActivityTest {
    /**
     * A new rule instance per test; its static await, which takes a condition, is how every
     * asynchronous step below is waited for.
     */
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @After
    public void tearDown() {
        // YLUser is reached through getInstance, so a user left set by the first test would still
        // be signed in for any later test.
        YLUser.getInstance().setUser(null);
    }

    @Test
    public void creatorPageListsVideosAndItsFollowReachesTheFeed() throws Exception {
        YLUser.getInstance().setUser(new YLUser.User("token", "mhash", "u1"));
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The page is built from the exact intent the feed's avatar click started, so whatever the
        // feed put in it for the creator is what this page receives.
        FragmentActivity cp = Robolectric.buildActivity(CpDetailActivity.class, creatorFromTheFeed(feed)).setup().get();
        RecyclerView pages = feed.findViewById(R.id.yl_little_recycler);
        assertEquals("Lena Cooks", ((TextView) cp.findViewById(R.id.tv_nickName)).getText().toString());
        RecyclerView videos = cp.findViewById(R.id.yl_cp_recycler);
        // Four rows must be bound before going on: the grid tap at position 2 and
        // config.mediaList.get(2) both depend on the list having at least three entries.
        SdkServerRule.await(() -> videos.getAdapter().getItemCount() == 4);

        // following here is seen by the feed
        assertEquals(android.view.View.VISIBLE, pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow).getVisibility());
        // Before this click the feed's first page shows its follow icon; the wait below passes
        // only once that same view holder's icon is no longer VISIBLE, with the feed never
        // rebuilt.
        cp.findViewById(R.id.iv_follow).performClick();
        SdkServerRule.await(() -> pages.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_follow).getVisibility() != android.view.View.VISIBLE);

        // a video of the grid opens the creator's short-video page at it
        shadowOf(getMainLooper()).idle();
        // Position 2 is the third video, so the started page is expected to open at id v03 and to
        // carry the list with that video at index 2.
        videos.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(cp).getNextStartedActivity();
        assertEquals(YLLittleVideoActivity.class.getName(), open.getComponent().getClassName());
        // The short-video page gets its whole setup as one Serializable under "page_config": type
        // CP, the starting video id, the creator id and the media list.
        LittlePageConfig config = (LittlePageConfig) open.getSerializableExtra("page_config");
        assertEquals(YLLittleType.CP, config.littleType);
        assertEquals("v03", config.nowVideoId);
        assertEquals("cp1", config.cpId);
        assertTrue(config.mediaList.get(2) instanceof MediaInfo);
    }

    @Test
    public void aClosedCreatorPageCanBeCollected() throws Exception {
        WeakReference<CpDetailActivity> page = openBindAndCloseCreatorPage();
        shadowOf(getMainLooper()).idle();
        // A gc request may be ignored by the JVM, so up to 20 rounds of gc plus a 50 ms sleep are
        // tried, stopping as soon as the referent has been cleared.
        for (int i = 0; i < 20 && page.get() != null; i++) {
            System.gc();
            Runtime.getRuntime().gc();
            Thread.sleep(50);
        }
        // its rows listen to the process-wide MemoryCache; that must not keep the page
        assertNull("the closed creator page is still reachable", page.get());
    }

    /** Opens the creator page from the feed, waits for its video rows, closes it; keeps only a weak reference. */
    private WeakReference<CpDetailActivity> openBindAndCloseCreatorPage() throws Exception {
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityController<CpDetailActivity> controller = Robolectric.buildActivity(CpDetailActivity.class, creatorFromTheFeed(feed)).setup();
        RecyclerView videos = controller.get().findViewById(R.id.yl_cp_recycler);
        // Waiting until position 3 has a view holder means all four rows were created before the
        // page is closed.
        SdkServerRule.await(() -> videos.getAdapter().getItemCount() == 4 && videos.findViewHolderForAdapterPosition(3) != null);
        controller.get().finish();
        // The controller runs the rest of the lifecycle after finish, so the activity is fully
        // destroyed before the test drops it.
        controller.pause().stop().destroy();
        // Only a weak reference leaves this method; the controller and the local views go out of
        // scope, so no strong reference from the test keeps the page.
        return new WeakReference<>(controller.get());
    }

    /** Shows the short-video feed in host; the avatar of the playing video opens its creator: that page's intent. */
    private Intent creatorFromTheFeed(FragmentActivity host) throws Exception {
        // Initialises the UI SDK with the test application and an access key; both tests reach
        // this before building any SDK screen.
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        // Every data source given to the shadowed MediaPlayer reports a 2000 ms duration and no
        // preparation delay, so the feed's player can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // commitNow attaches the fragment synchronously, so its recycler is already in the view
        // tree when it is looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YLLittleVideoFragment.newInstance()).commitNow();
        RecyclerView pages = host.findViewById(R.id.yl_little_recycler);
        SdkServerRule.await(() -> pages.findViewHolderForAdapterPosition(0) != null);
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_head).performClick();
        shadowOf(getMainLooper()).idle();
        // getNextStartedActivity also removes the intent from the shadow's queue, so later checks
        // on this host start from an empty queue.
        return shadowOf(host).getNextStartedActivity();
    }
}
