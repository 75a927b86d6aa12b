package com.draralio.sdk.player.ylplayer.ui;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.reprotlib.body.player.PlayData;

/**
 * The UI that YLPlayerView lays over its video for a style.
 */
public interface IYLPlayerUI {
    /**
     * The view is added over the video, filling the player.
     */
    View createView(ViewGroup container);

    void onPlayStateChange(PlayData data, PlayerState from, PlayerState to);

    /**
     * Called every 500 ms while playing, with the same reused PlayData.
     */
    void onProgress(PlayData data);
}
