/*
 * Shows the error layout over the player; a tap on its retry button sends message 66312 through
 * the controller, and reset hides the view.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

/**
 * Shown when the video fails; its retry button asks the controller (66312) to rebuild and replay.
 */
public class PlayErrorView extends AbstractPlayView implements View.OnClickListener {

    @Override
    protected View initViews(ViewGroup root) {
        LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_control_view_error, root);
        View view = root.findViewById(R.id.player_error_ctrl_layout);
        // The click listener is set on the retry button alone.
        view.findViewById(R.id.error_retry).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        sendMessage(66312);
    }

    @Override
    public void reset() {
        hide();
    }
}
