/*
 * Binds one MediaInfo search result into a grid cell. initView looks up the child views once.
 * onBindViewHolder sizes the cover from the grid's width, then fills in the title, the cover
 * image, the provider name and avatar, and the formatted like count. setLayoutManager must be
 * called before the first bind, because the cover width is read from that manager.
 */
package com.draralio.sdk.ui.search.result;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

public class SearchResultHolder extends BaseViewHolder<MediaInfo> {

    private TextView mTvTitle;
    private ImageView mImgCover;
    private ViewGroup stillLayout;
    private ImageView play;
    private TextView cpName;
    private TextView likeCount;
    private ImageView avatar;
    private RelativeLayout avatarContainer;
    /**
     * Supplies the width used to size every cover, and it is set only through setLayoutManager.
     */
    private GridLayoutManager layoutManager;

    public SearchResultHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    @Override
    protected void initView() {
        mTvTitle = itemView.findViewById(R.id.title);
        mImgCover = itemView.findViewById(R.id.cover);
        stillLayout = itemView.findViewById(R.id.layout_content);
        play = itemView.findViewById(R.id.ic_play);
        cpName = itemView.findViewById(R.id.cpname);
        likeCount = itemView.findViewById(R.id.tv_like_count);
        avatar = itemView.findViewById(R.id.ic_head);
        avatarContainer = itemView.findViewById(R.id.rl_head);
    }

    @Override
    public void onBindViewHolder(MediaInfo data, List<MediaInfo> datas) {
        if(data == null) return;
        // The cover is half the grid's width and 1.46 times as tall as it is wide: a
        // 1080-pixel-wide grid gives 540 by 788, because the cast drops the .4 of 788.4.
        ViewGroup.LayoutParams params = mImgCover.getLayoutParams();
        params.width = layoutManager.getWidth() / 2;
        params.height = (int) (params.width * 1.46);
        mImgCover.setLayoutParams(params);


        mTvTitle.setText(data.getTitle());
        ImageLoader.load(mImgCover, data.getImage());

        // The provider name and avatar are filled in only when the item has a provider attached.
        if(data.getProvider() != null) {
            cpName.setVisibility(View.VISIBLE);
            cpName.setText(data.getProvider().getName());
            ImageLoader.loadCpRound(avatar, data.getProvider().getAvatar());
        } else {
            cpName.setVisibility(View.GONE);
        }
        likeCount.setText(YLMathUtil.toRoundString(data.getLike_num()));
        // Stores the bound item on the avatar container under the yl_media key, so code holding
        // that view can read back which item it shows.
        avatarContainer.setTag(R.id.yl_media, data);
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
