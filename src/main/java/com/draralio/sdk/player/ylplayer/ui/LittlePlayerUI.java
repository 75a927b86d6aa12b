/*
 * Small player overlay with a pause icon and a progress bar, updated through state and progress
 * callbacks once createView has inflated it.
 */
package com.draralio.sdk.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.reprotlib.body.player.PlayData;

public class LittlePlayerUI implements IYLPlayerUI {

    private ProgressBar progressBar ;
    private View playIcon ;

    @Override
    public View createView(ViewGroup container) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.yl_little_player_ui, null) ;

        playIcon = view.findViewById(R.id.play_icon) ;
        progressBar = view.findViewById(R.id.little_video_progress);
        return view;
    }

    @Override
    public void onPlayStateChange(PlayData data, PlayerState from, PlayerState to) {
        // The icon shows only in PAUSE and every other state hides it; before createView the
        // fields are null and these callbacks do nothing.
        if (playIcon != null) {
            if (to == PlayerState.PAUSE) {
                playIcon.setVisibility(View.VISIBLE);
            } else {
                playIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onProgress(PlayData value) {
        if (progressBar != null) {
            // Duration and position are cast from long to int; the max is set on every update, so
            // a duration known only after start is picked up.
            progressBar.setMax((int) value.duration);
            progressBar.setProgress((int) value.pos);
        }
    }
}
