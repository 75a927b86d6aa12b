package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.R;

/**
 * A spinner over the video while the player waits for data.
 */
public class PlayBufferingView extends AbstractPlayView {

    @Override
    protected View initViews(ViewGroup root) {
        // Inflating with root attaches the layout to root, so the lookup below finds it there.
        LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_control_view_buffering, root);
        return root.findViewById(R.id.player_buffering_ctrl_layout);
    }

    @Override
    public void reset() {
        // Resetting just hides the spinner.
        hide();
    }
}
