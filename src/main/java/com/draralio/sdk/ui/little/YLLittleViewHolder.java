/*
 * Binds one MediaInfo to a full-screen feed item: cover image, author info, album badge and any ad
 * engines stored on the item. A bind without payloads redraws everything. The payload bind
 * refreshes only the like, comment or follow part named by the first payload id, which the
 * presenter's update methods send. Avatar, follow, like, comment, share and album views are handed
 * to proxyClick, and taps on the like gesture area go to the holder's single and double click
 * handlers.
 */
package com.draralio.sdk.ui.little;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.album.view.AlbumView;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.view.YLLittleVideoUiView;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.MagicEngine;

import java.util.List;

public class YLLittleViewHolder extends BaseViewHolder<MediaInfo> {

    private ImageView cover;
    private YLLittleVideoUiView mUiView;
    private ViewGroup coolContainer;
    private ViewGroup goodContainer;
    private AlbumView albumView;
    /**
     * Album view state, applied on every bind. setAlbumState must be called before binding for it
     * to show.
     */
    private int mAlbumState = 2;

    public YLLittleViewHolder(Context context, ViewGroup parent, int viewType) {
        super(context, parent, viewType);
    }

    public void setAlbumState(int state) {
        this.mAlbumState = state;
    }

    @Override
    protected void initView() {
        cover = itemView.findViewById(R.id.little_video_cover);
        mUiView = itemView.findViewById(R.id.little_ui_view);
        coolContainer = itemView.findViewById(R.id.ad_cool_container);
        goodContainer = itemView.findViewById(R.id.ad_good_container);
        albumView = itemView.findViewById(R.id.album_view);

        proxyClick(mUiView.avatarView());
        proxyClick(mUiView.followView());
        proxyClick(mUiView.likeView());
        proxyClick(mUiView.commentView());
        proxyClick(mUiView.shareView());

        mUiView.setLikeGestureListener(new LikeView.OnGestureListener() {
            @Override
            public void onSingleClick() {
                YLLittleViewHolder.this.onSingleClick(mUiView.likeGestureView());
            }

            @Override
            public void onDoubleClick() {
                YLLittleViewHolder.this.onDoubleClick(mUiView.likeGestureView());
            }
        });
    }

    @Override
    public void onBindViewHolder(MediaInfo data, List<MediaInfo> dataList) {
        ImageLoader.loadWithDefault(cover, data.getImage(), R.drawable.yl_little_bg);
        mUiView.updateUserInfo(data);
        updateAlbumInfo(data);

        // bind ad
        IAdEngine coolEngine = data.getEngine(YLAdConstants.AdName.VERTICAL_COOL.value);
        // Each engine is requested only if the item carries it. The card engine must be a
        // MagicEngine so that the goods id is set before its request, and the video engine is
        // requested with no container.
        if (coolEngine != null) {
            coolEngine.request(coolContainer);
        }

        IAdEngine cardEngine = data.getEngine(YLAdConstants.AdName.MAGIC_CARD.value);
        if (cardEngine instanceof MagicEngine) {
            ((MagicEngine) cardEngine).setGoodId(data.getGoods_id());
            ((MagicEngine) cardEngine).request(goodContainer);
        }

        IAdEngine videoEngine = data.getEngine(YLAdConstants.AdName.MAGIC_VIDEO.value);
        if (videoEngine != null) {
            videoEngine.request(null);
        }
    }

    private void updateAlbumInfo(MediaInfo data) {
        // Hidden first so that a recycled holder does not keep the album badge of an earlier item.
        // It is shown again, styled 17 or 18 by order_num, only when album info exists.
        albumView.setVisibility(View.GONE);
        MediaAlbumInfo info = data.getAlbumInfo();
        if (info != null) {
            albumView.setAlbumStyle(info.getOrder_num() > 0 ? 17 : 18);
            albumView.setVisibility(View.VISIBLE);
            albumView.setAlbumTitle(info.getDisplay());
            albumView.loadIcon(info.getIcon());
            albumView.setState(mAlbumState);
            proxyClick(albumView.getContentView());
        }
    }

    @Override
    public void onBindViewHolder(MediaInfo data, List<MediaInfo> dataList, List<Object> payloads) {
        // The base bind runs first; only the first payload is then inspected, and a non-Integer
        // payload is ignored.
        super.onBindViewHolder(data, dataList, payloads);

        if (payloads == null || payloads.size() <= 0) return;

        Object object = payloads.get(0);
        if (!(object instanceof Integer)) return;
        int id = (int) object;

        if (id == R.id.yl_payload_like) {
            mUiView.setLike(data.isLike());
            mUiView.setLikeCount(data.getLike_num());
        } else if (id == R.id.yl_payload_comment) {
            mUiView.setCommentCount(data.getComment_num());
        } else if (id == R.id.yl_payload_follow) {
            // Follow is offered only when the feed config allows it, the user is logged in, and
            // the provider exists and is not yet followed.
            boolean needFollow = FeedConfig.getInstance().getFollowShow() && YLUser.getInstance().isLogin() &&
                    data != null && data.getProvider() != null && !data.getProvider().isFollowd();
            mUiView.updateFollow(needFollow);
        }
    }
}
