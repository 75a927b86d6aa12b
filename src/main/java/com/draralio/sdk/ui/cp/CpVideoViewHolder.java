/*
 * Binds a media item to a portrait cover tile that shows its like count, and keeps that count in
 * step with a shared cache. Creating a holder registers its listener with MemoryCache. Binding
 * stores the item on the holder, sizes the cover to a third of the screen width, and loads the
 * image in one of two modes chosen by isUgc. When the cache reports a change for the same video
 * id, the listener updates the stored item and the like text in place.
 */
package com.draralio.sdk.ui.cp;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.CacheListener;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

public class CpVideoViewHolder extends ItemViewHolder<MediaInfo, CpVideoViewHolder.InnerViewHolder> {

    /**
     * Read on every bind, so setUgc only changes how items bound after the call are drawn.
     */
    private boolean isUgc = true;

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int oritation) {
        View view = View.inflate(parent.getContext(), R.layout.yl_cpdetail_holder, null);
        InnerViewHolder holder = new InnerViewHolder(view);
        // MemoryCache holds the listener weakly, so it goes with the holder.
        MemoryCache.getInstance().addListener(holder.cacheListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        holder.mediaInfo = mediaInfo;

        // Cover and blur share one LayoutParams object with a 1 : 1.46 shape. On a 1080-pixel-wide
        // screen, w is 360 and the height is (int) 525.6, so 525.
        ViewGroup.LayoutParams layoutParams = holder.cover.getLayoutParams();
        int w = FSScreen.getScreenWidth(holder.cover.getContext()) / 3;
        layoutParams.width = w;
        layoutParams.height = (int) (w * 1.46);
        holder.cover.setLayoutParams(layoutParams);
        holder.coverBlur.setLayoutParams(layoutParams);

        holder.likeCount.setText(YLMathUtil.toRoundString(mediaInfo.getLike_num()));

        // Non-UGC items show the whole image fitted inside the box over a blurred copy of itself.
        // UGC items stretch the image to fill the box, use a placeholder while loading, and do not
        // load the blur view.
        if (!isUgc) {
            ImageLoader.load(holder.cover, mediaInfo.getImage());
            ImageLoader.loadBlur(holder.coverBlur, mediaInfo.getImage(),10,1);
            holder.cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            holder.cover.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.loadWithDefault(holder.cover, mediaInfo.getImage(), R.drawable.yl_ui_bg_video_place_holder_vertical);
        }

    }


    public void setUgc(boolean isUgc) {
        this.isUgc = isUgc;
    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public MediaInfo mediaInfo;
        public TextView likeCount;
        public ImageView coverBlur;

        public InnerViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.cover);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            coverBlur = (ImageView) itemView.findViewById(R.id.iv_cover_blur);
        }

        /**
         * Field initializers run before the constructor body, so this is already set when
         * onCreateViewHolder registers it. Until the first bind mediaInfo is null and changes are
         * ignored. Bind stores the caller's MediaInfo object itself, so the setters here also
         * change that object.
         */
        private CacheListener cacheListener = new CacheListener() {
            @Override
            public void onCacheMediaChange(MediaInfo info) {
                if (mediaInfo == null) {
                    return;
                }
                if (TextUtils.equals(info.getVideo_id(), mediaInfo.getVideo_id())) {
                    mediaInfo.setLike_num(info.getLike_num());
                    mediaInfo.setIsLike(info.getIsLike());
                    likeCount.setText(YLMathUtil.toRoundString(mediaInfo.getLike_num()));
                }
            }
        };

    }
}
