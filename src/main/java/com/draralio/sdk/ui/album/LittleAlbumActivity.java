/*
 * Opens the short-video feed in album mode for one episode. start refuses a null activity, a null
 * episode or an episode without an album. onCreate builds a LittlePageConfig whose list and
 * current video are that one episode, then puts YLLittleVideoFragment in as the whole content.
 */
package com.draralio.sdk.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;

import java.util.ArrayList;

/**
 * The short-video page of one album, starting at the given episode.
 */
public class LittleAlbumActivity extends FragmentActivity {

    public static void start(Activity activity, MediaInfo info) {
        if (activity == null || info == null || info.getAlbumInfo() == null) return;
        Intent intent = new Intent(activity, LittleAlbumActivity.class);
        intent.putExtra("media", info);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs only on first creation; after recreation the restored fragment is kept instead
        // of being replaced again.
        if (savedInstanceState == null) {
            MediaInfo info = (MediaInfo) getIntent().getSerializableExtra("media");
            LittlePageConfig config = new LittlePageConfig();
            config.littleType = YLLittleType.ALBUM;
            config.mediaList = new ArrayList<>();
            if (info != null) {
                config.mediaList.add(info);
                // The video id marks which entry of the one-item list is current.
                config.nowVideoId = info.getVideo_id();
            }
            config.showTopContainer = true;
            config.albumViewState = 0;
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, YLLittleVideoFragment.newInstance(config)).commitNow();
        }
    }
}
