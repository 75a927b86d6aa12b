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
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CpDetailActivityTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @After
    public void tearDown() {
        // The user singleton outlives the test, so it is cleared.
        YLUser.getInstance().setUser(null);
    }

    @Test
    public void creatorPageListsVideosAndItsFollowReachesTheFeed() throws Exception {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        // The follow step below runs as this user.
        YLUser.getInstance().setUser(new YLUser.User("token", "mhash", "u1"));
        // Every data source gets a 2000 ms media, so feed videos prepare without registered URIs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YLLittleVideoFragment.newInstance()).commitNow();
        RecyclerView pages = feed.findViewById(R.id.yl_little_recycler);
        SdkServerRule.await(() -> pages.findViewHolderForAdapterPosition(0) != null);

        // the avatar of the playing video opens its creator
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ic_head).performClick();
        shadowOf(getMainLooper()).idle();
        // The creator page is built from the very intent the avatar click started.
        Intent intent = shadowOf(feed).getNextStartedActivity();
        FragmentActivity cp = Robolectric.buildActivity(CpDetailActivity.class, intent).setup().get();
        assertEquals("Lena Cooks", ((TextView) cp.findViewById(R.id.tv_nickName)).getText().toString());
        RecyclerView videos = cp.findViewById(R.id.yl_cp_recycler);
        // The grid is loaded in the background; 4 is the creator's video count.
        SdkServerRule.await(() -> videos.getAdapter().getItemCount() == 4);

        // following here is seen by the feed
        assertEquals(android.view.View.VISIBLE, pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_follow).getVisibility());
        cp.findViewById(R.id.iv_follow).performClick();
        // The same feed holder is polled: the follow state reaches the open feed without it being
        // reloaded.
        SdkServerRule.await(() -> pages.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_follow).getVisibility() != android.view.View.VISIBLE);

        // a video of the grid opens the creator's short-video page at it
        shadowOf(getMainLooper()).idle();
        videos.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(cp).getNextStartedActivity();
        assertEquals(YLLittleVideoActivity.class.getName(), open.getComponent().getClassName());
        // The page config comes as a Serializable extra: grid position 2 is video v03, and the
        // whole list goes along.
        LittlePageConfig config = (LittlePageConfig) open.getSerializableExtra("page_config");
        assertEquals(YLLittleType.CP, config.littleType);
        assertEquals("v03", config.nowVideoId);
        assertEquals("cp1", config.cpId);
        assertTrue(config.mediaList.get(2) instanceof MediaInfo);
    }
}
