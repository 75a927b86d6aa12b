/*
 * Loading overlay that shows a tip built from the loading string followed by the title, and takes
 * taps on itself.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

public class PlayLoadingView extends AbstractPlayView {
    private TextView mPlayingTip;

    @Override
    protected View initViews(ViewGroup rootView) {
        // 添加loadingview,并拦截其点击事件
        View loadingView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.yl_mp_layout_control_view_loading, rootView).findViewById(R.id.player_loading_ctrl_layout);
        mPlayingTip = (TextView) rootView.findViewById(R.id.playing_tip);
        // The listener only logs, but having one makes the overlay consume taps so they do not
        // reach the views beneath it.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("LoadingController", "点击了loading view");
            }
        });
        return loadingView;
    }

    @Override
    public void setData(PlayData data) {
        super.setData(data);
        // The tip stays unchanged until the context, the tip view and a non-empty title are all
        // present.
        if (mContext != null && mPlayingTip != null && data != null && !TextUtils.isEmpty(data.getTitle())) {
            String string = mContext.getResources().getString(R.string.yl_mp_loading);
            mPlayingTip.setText(string + mPlayData.getTitle());
        }
    }

    @Override
    public void reset() {

    }

}
