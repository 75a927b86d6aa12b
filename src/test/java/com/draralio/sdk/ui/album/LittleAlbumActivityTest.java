/*
 * Opens the short-video feed in a plain activity and clicks the album bar of its first video. It
 * checks that the started intent targets LittleAlbumActivity, then launches the album page with
 * that intent. The album page should list three videos and hide its own album view.
 */
package com.draralio.sdk.ui.album;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LittleAlbumActivityTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    /**
     * The feed fragment and the album page both use this recycler id for their pages.
     */
    private static RecyclerView pages(FragmentActivity activity) {
        return activity.findViewById(R.id.yl_little_recycler);
    }

    @Test
    public void albumBarOfTheFeedOpensTheAlbumsOwnFeed() throws Exception {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        // Every source gets a 2000 ms clip, so the fake player can prepare whatever address the
        // feed plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity feed = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        feed.getSupportFragmentManager().beginTransaction().add(android.R.id.content, YLLittleVideoFragment.newInstance()).commitNow();
        // The first page's holder appears only after the feed's request returns and the list lays
        // out.
        SdkServerRule.await(() -> pages(feed).findViewHolderForAdapterPosition(0) != null);

        // the first video is episode 1 of an album: its bar opens that album
        View bar = pages(feed).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_content);
        assertEquals(View.VISIBLE, ((View) bar.getParent()).getVisibility());
        bar.performClick();
        // Idling runs whatever the click posted before the started intent is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(feed).getNextStartedActivity();
        assertEquals(LittleAlbumActivity.class.getName(), intent.getComponent().getClassName());

        // the album page starts at that episode and goes on with the following ones
        FragmentActivity album = Robolectric.buildActivity(LittleAlbumActivity.class, intent).setup().get();
        SdkServerRule.await(() -> pages(album).getAdapter().getItemCount() == 3);
        View albumBar = pages(album).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.album_view);
        // On the feed the bar's parent was visible, but the album page hides its album view.
        assertEquals(View.GONE, albumBar.getVisibility());
    }
}
