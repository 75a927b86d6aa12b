/*
 * Creates and binds the media-detail list items. onCreateViewHolder inflates the item layout once
 * per holder. It sizes both covers and both player containers to a 16:9 box spanning the parent's
 * width inside its padding. onBindViewHolder stores the item on the holder and shows the header
 * group for position 0 or the body group for every other position, hiding the other group so a
 * recycled holder never shows both. Each bind also empties and hides that group's player container
 * and shows or hides the provider name.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class MediaDetailViewHolder extends ItemViewHolder<MediaInfo, InnerFeedViewHolder> {

    @Override
    public InnerFeedViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup root, int viewType) {
        View itemView = inflater.inflate(R.layout.yl_item_media_detail2, root, false);
        InnerFeedViewHolder viewHolder = new InnerFeedViewHolder(itemView);

        // This is integer math: a 1080-pixel screen with 24 pixels of padding per side gives a
        // width of 1032 and a height of 1032*9/16 = 580, with the fraction dropped.
        int sWidth = FSScreen.getScreenWidth(root.getContext())-root.getPaddingLeft()-root.getPaddingRight();
        int sHeight = sWidth*9/16;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.mMediaCoverH.getLayoutParams();
        layoutParams.width = sWidth;
        layoutParams.height = sHeight;

        viewHolder.mPlayerLayoutH.getLayoutParams().height = sHeight;

        ViewGroup.LayoutParams pLayoutParams = viewHolder.mCpLayout.getLayoutParams();
        pLayoutParams.width = sWidth;
        pLayoutParams.height = sHeight;
        viewHolder.mCpLayout.setLayoutParams(pLayoutParams);

        viewHolder.mPlayerLayout.getLayoutParams().height = sHeight;

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(InnerFeedViewHolder vh, int position, MediaInfo data) {
        if (data == null) {
            return;
        }
        vh.mMediaInfo= data;
        if (position == 0) {
            showHeader(vh, data);
        } else {
            showBody(vh, data);
        }
    }

    private void showHeader(InnerFeedViewHolder vh, MediaInfo data) {
        vh.mLayoutRootH.setVisibility(View.VISIBLE);
        vh.mLayoutRoot.setVisibility(View.GONE);

        vh.mMediaTitleTvH.setText(data.getTitle());

        ImageLoader.loadWithDefault(vh.mMediaCoverH, data.getImage(), R.drawable.yl_ui_bg_video_place_holder);

        // Clearing the container drops any child views left in it from an earlier item before the
        // holder is shown again.
        vh.mPlayerLayoutH.removeAllViews();
        vh.mPlayerLayoutH.setVisibility(View.GONE);

        // The name is shown only when a provider exists and both its id and its name are
        // non-empty.
        if (null == data.getProvider() || TextUtils.isEmpty(data.getProvider().getId()) || TextUtils.isEmpty(data.getProvider().getName())) {
            vh.mCpNameH.setVisibility(View.GONE);
        } else {
            vh.mCpNameH.setVisibility(View.VISIBLE);
            vh.mCpNameH.setText(data.getProvider().getName());
        }
    }

    private void showBody(InnerFeedViewHolder vh, MediaInfo data) {
        vh.mLayoutRootH.setVisibility(View.GONE);
        vh.mLayoutRoot.setVisibility(View.VISIBLE);

        vh.mMediaTitleTv.setText(data.getTitle());
        ImageLoader.loadWithDefault(vh.mMediaCoverIv, data.getImage(), R.drawable.yl_ui_bg_video_place_holder);

        vh.mPlayerLayout.removeAllViews();
        vh.mPlayerLayout.setVisibility(View.GONE);

        vh.mCpLayout.setVisibility(View.VISIBLE);
        if (null == data.getProvider() || TextUtils.isEmpty(data.getProvider().getId()) || TextUtils.isEmpty(data.getProvider().getName())) {
            vh.mCpNameTv.setVisibility(View.GONE);
        } else {
            vh.mCpNameTv.setVisibility(View.VISIBLE);
            vh.mCpNameTv.setText(data.getProvider().getName());
            // In the body the provider avatar is loaded as well, and only in this branch.
            ImageLoader.loadCpRound(vh.mCpHeaderIv, data.getProvider().getAvatar());
        }
    }
}
