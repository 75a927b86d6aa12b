/*
 * Hosts VideoFeedFragment in a plain FragmentActivity with a MediaInfo holding only a video id,
 * waits for the list to fill from the SdkServerRule server, and checks that the first row's inline
 * player plays once given a surface. The SDK, the shadow media and the Wi-Fi network are all set
 * up before the fragment is added.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.server.SdkServerRule;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.YLUIInit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedFragmentTest {
    @Rule
    public SdkServerRule sdk = new SdkServerRule();

    @Test
    public void currentVideoPlaysInlineOverItsRelatedRows() throws Exception {
        YLUIInit.getInstance().setApplication(RuntimeEnvironment.getApplication()).setAccessKey("key").build();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The network is reported connected before the fragment exists, so its creation already
        // sees Wi-Fi.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MediaInfo info = new MediaInfo();
        info.setVideo_id("v04");
        Bundle args = new Bundle();
        args.putSerializable("data", info);
        VideoFeedFragment fragment = VideoFeedFragment.newInstance();
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's views exist for the lookup
        // that follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = host.findViewById(R.id.ui_recycler);
        SdkServerRule.await(() -> list.getAdapter().getItemCount() >= 3);
        // The title is asserted on the test's own object, so the fragment fills the instance it
        // was given, and an equal item comes first in the list.
        assertEquals(info, fragment.mPresenter.getList().get(0));
        assertEquals("Pancakes for one", info.getTitle());

        ViewGroup player = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_player_h);
        // Waits for exactly one PlayerView in the row's player slot with play data set, meaning
        // playback was asked for.
        SdkServerRule.await(() -> player.getChildCount() == 1 && ((PlayerView) player.getChildAt(0)).getmLastPlayData() != null);
        PlayerView inline = (PlayerView) player.getChildAt(0);
        // Robolectric draws nothing, so the surface is handed over by hand; idling then runs what
        // the player posted in answer.
        inline.onSurfaceTextureAvailable(new SurfaceTexture(0), 800, 450);
        shadowOf(getMainLooper()).idle();
        SdkServerRule.await(inline::isPlaying);
    }
}
