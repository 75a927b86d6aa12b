/*
 * Overlay that warns before playback on a mobile network, shows the selected stream's size when it
 * is known, and lets the user continue. The layout inflates into the root, and its inner control
 * layout becomes the content view that the base class shows and hides.
 */
package com.draralio.sdk.player.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSString;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

public class MobileTipView extends AbstractPlayView implements View.OnClickListener {

    private TextView mTip;
    public MobileTipView() {
    }

    @Override
    protected View initViews(ViewGroup mRoot) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_llayout_control_view_mobile,
                mRoot);
        mTip = (TextView)rootView.findViewById(R.id.tip);
        TextView textView = (TextView) rootView.findViewById(R.id.continue_play);
        textView.setOnClickListener(this);
        return rootView.findViewById(R.id.player_mobile_ctrl_layout);
    }

    @Override
    public void reset() {

    }

    @Override
    public void setData(PlayData mPlayData) {
        super.setData(mPlayData);
        if(mPlayData != null ) {
            if(mPlayData.getSelectedPlay() == null) return;
            long size = mPlayData.getSelectedPlay().getSize();
            // A size of zero or less uses the fixed tip text; a missing selected play returns
            // early and leaves the previous text.
            if(size > 0) {
                String format = mContext.getResources().getString(R.string.yl_mp_use_mobile_play);
                mTip.setText(String.format(format, FSString.getFileSize(size)));
            } else {
                mTip.setText(R.string.yl_mp_use_mobile_play_tip);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the continue button is registered with this listener; its click goes to the message
        // controller as code 66316.
        if(view.getId() == R.id.continue_play) {
            //移动网络下继续播放
            sendMessage(66316);
        }

    }
}
