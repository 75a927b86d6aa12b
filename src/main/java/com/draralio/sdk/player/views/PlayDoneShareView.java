/*
 * Completion overlay with a replay area and a share button, each click sending its own message;
 * tapping a related item sends a message carrying that item. Share visibility is kept in isShare,
 * so it can be set before or after the views are inflated.
 */
package com.draralio.sdk.player.views;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;

/**
 * @Description 播放完成视图
 */

public class PlayDoneShareView extends AbstractPlayView implements View.OnClickListener, PlayDoneRelateAdapter.OnItemClickListener {
    public static final String TAG = PlayDoneShareView.class.getSimpleName();

    private View share;
    /**
     * Defaults to visible. setShareVisibility called before initViews only updates this flag, and
     * initViews then applies it.
     */
    private boolean isShare = true;


    @Override
    public void reset() {

    }

    @Override
    protected View initViews(ViewGroup controlView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_play_done_share_view, controlView);
        View reLayout = view.findViewById(R.id.play_done_re_layout);
        reLayout.setOnClickListener(this);

        share= view.findViewById(R.id.play_done_share);
        share.setOnClickListener(this);
        // Applies any visibility chosen before inflation, now that share exists.
        setShareVisibility(isShare);

        return view.findViewById(R.id.play_done_ctrl_layout);

    }
    public void setShareVisibility(boolean show){
        isShare=show;
        if (share==null) return;
        if (show){
            share.setVisibility(View.VISIBLE);
        }else
            share.setVisibility(View.GONE);
    }

    @Override
    public void setData(PlayData data) {
        // Data reaches the base setData only when it is non-null and has an empty video id; all
        // other data is ignored.
        if (data != null) {
            if(TextUtils.isEmpty(data.getVideoId())){
                super.setData(data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.play_done_re_layout) {
            // replay area clicked
            sendMessage(66315);
        }else if (view.getId() == R.id.play_done_share) {
            // share clicked
            sendMessage(66318);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onItemClick(PlayData item) {
        // related item clicked
        sendMessage(66317, item);
    }

}
