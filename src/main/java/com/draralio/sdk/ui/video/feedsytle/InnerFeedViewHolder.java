/*
 * Holds the views of one media-detail list item, which has two alternative layouts: a header group
 * whose fields end in H and a body group without that suffix. The constructor looks up every view
 * once. The fields are public so the binding class can size, fill, show or hide each group
 * directly, and mMediaInfo keeps the item last bound.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

public class InnerFeedViewHolder extends RecyclerView.ViewHolder {

    /**
     * Header group, found under the layout_meidia_header root.
     */
    public ViewGroup mLayoutRootH;
    public ViewGroup mPlayerLayoutH;
    public ImageView mMediaCoverH;
    public TextView mMediaTitleTvH;
    public TextView mCpNameH;
    public ViewGroup mCpLayoutH;

    /**
     * Body group, whose root is layout_meidia_body; mCpLayout here points at the layout_cover
     * view.
     */
    public ViewGroup mLayoutRoot;
    public TextView mMediaTitleTv;
    public ImageView mMediaCoverIv;
    public ImageView mCpHeaderIv;
    public TextView mCpNameTv;
    public ViewGroup mCpLayout;
    public ImageView mPlayIv;
    public ViewGroup mPlayerLayout;

    /**
     * Set on each bind and null until the first one.
     */
    public MediaInfo mMediaInfo;

    public InnerFeedViewHolder(View itemView) {
        super(itemView);

        mLayoutRootH = (ViewGroup) itemView.findViewById(R.id.layout_meidia_header);
        mPlayerLayoutH = (ViewGroup) itemView.findViewById(R.id.layout_player_h);
        mMediaCoverH = (ImageView) itemView.findViewById(R.id.iv_media_cover_h);
        mMediaTitleTvH = (TextView) itemView.findViewById(R.id.ui_video_title_h);
        mCpNameH = (TextView) itemView.findViewById(R.id.ui_video_cp_h);
        mCpLayoutH = (ViewGroup) itemView.findViewById(R.id.layout_cp_root_h);

        mLayoutRoot = (ViewGroup) itemView.findViewById(R.id.layout_meidia_body);
        mCpNameTv = (TextView) itemView.findViewById(R.id.tv_cp_name);
        mMediaTitleTv = (TextView) itemView.findViewById(R.id.tv_media_title);
        mMediaCoverIv = (ImageView) itemView.findViewById(R.id.iv_media_cover);
        mCpHeaderIv = (ImageView) itemView.findViewById(R.id.iv_cp_head);
        mCpLayout = (ViewGroup) itemView.findViewById(R.id.layout_cover);
        mPlayIv = (ImageView) itemView.findViewById(R.id.iv_play);
        mPlayerLayout = (ViewGroup) itemView.findViewById(R.id.layout_player);
    }
}
