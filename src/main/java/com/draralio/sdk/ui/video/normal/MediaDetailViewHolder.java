package com.draralio.sdk.ui.video.normal;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Binds a related video of the detail page: cover, title, creator and duration.
 */
public class MediaDetailViewHolder extends ItemViewHolder<MediaInfo, InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since the RecyclerView adds the row itself.
        return new InnerViewHolder(inflater.inflate(R.layout.yl_item_media_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, MediaInfo data) {
        // The bound video is kept on the row so code holding the row can tell which video it
        // shows.
        holder.mMediaInfo = data;
        holder.title.setText(data.getTitle());
        // Without a provider the name is set to empty, so a recycled row does not keep the
        // previous video's creator.
        holder.cpName.setText(data.getProvider() == null ? "" : data.getProvider().getName());
        // The duration is cut to whole seconds before it is formatted.
        holder.duration.setText(YLMathUtil.secondTimeToString((int) data.getDuration()));
        // The placeholder drawable shows while the cover loads or when there is none.
        ImageLoader.loadWithDefault(holder.cover, data.getImage(), R.drawable.yl_ui_bg_video_place_holder);
    }
}
