/*
 * Completion overlay with a replay area and a horizontal row of related items. The related list is
 * not stored here. Each show asks the RelateListener for it and builds a new
 * PlayDoneRelateAdapter, so the row reflects the list at that moment. Selecting an item sends a
 * message carrying that PlayData, and tapping the replay area sends another message.
 */
package com.draralio.sdk.player.views;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.controller.IBusiness;

/**
 * @Description 播放完成视图
 */

public class PlayDoneView extends AbstractPlayView implements View.OnClickListener, PlayDoneRelateAdapter.OnItemClickListener {
    public static final String TAG = PlayDoneView.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager linearLayoutManager;
    private IBusiness.RelateListener mRelateListener;


    @Override
    public void reset() {

    }

    @Override
    protected View initViews(ViewGroup controlView) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.yl_mp_layout_play_done_view, controlView);
        View reLayout = view.findViewById(R.id.play_done_re_layout);
        reLayout.setOnClickListener(this);
        View control = view.findViewById(R.id.play_done_ctrl_layout);
        control.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("PlayDoneView", "点击了 PlayView Container");
            }
        });

        mRecyclerView = (RecyclerView) view.findViewById(R.id.play_done_relate);
        // The same layout manager is handed to every adapter built in show, which divides its
        // width by three to size items.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        return view.findViewById(R.id.play_done_ctrl_layout);

    }

    @Override
    public void setData(PlayData data) {
        if (data != null) {
            // Only non-null data with an empty video id is passed to the base setData; anything
            // else is dropped.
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
        }
    }

    @Override
    public void show() {
        super.show();
        // The row appears only when a listener is set and it returns a non-empty list. A missing
        // listener, a null list or an empty list hides the row. getRelate is called up to three
        // times in this check and once more for the adapter.
        if (mRelateListener != null && mRelateListener.getRelate() != null && !mRelateListener.getRelate().isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on every show, replacing the previous one so that its list
            // and click handler are current.
            PlayDoneRelateAdapter adapter = new PlayDoneRelateAdapter(linearLayoutManager, mRelateListener.getRelate());
            adapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(adapter);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    public void setRelateListener(IBusiness.RelateListener relateListener) {
        mRelateListener = relateListener;
    }

    @Override
    public void onItemClick(PlayData item) {
        // related item clicked
        sendMessage(66317, item);
    }

}
