/*
 * Feeds the presenter's mixed list to the RecyclerView: MediaInfo entries become video pages and
 * every other entry becomes an ad page. setDataList keeps the caller's list by reference, so the
 * presenter edits that list and then calls notifyDataSetChange or notifyItemRangeInsert. Video
 * clicks and page attachments go back to the presenter, which uses them to choose what to play.
 */
package com.draralio.sdk.ui.little;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pages of the short-video list: a video page for each MediaInfo, an ad page for each ad
 * engine placed among them. The list is the presenter's own, changed by it and then notified.
 */
class YLLittleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private final YLLittleVideoPresenter presenter;
    /**
     * Raw List because it mixes MediaInfo with ad objects; it starts empty, so the count is zero
     * before setDataList.
     */
    private List items = new ArrayList();

    YLLittleAdapter(YLLittleVideoPresenter presenter) {
        this.presenter = presenter;
    }

    void setDataList(List list) {
        items = list;
        notifyDataSetChanged();
    }

    void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    void notifyItemRangeInsert(int start, int count) {
        notifyItemRangeInserted(start, count);
    }

    Object getItem(int position) {
        // Out-of-range positions give null, e.g. NO_POSITION (-1) from a holder that is being
        // removed.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not a MediaInfo counts as an ad, including null.
        return items.get(position) instanceof MediaInfo ? TYPE_VIDEO : TYPE_AD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new YLLittleAdViewHolder(parent.getContext(), parent, R.layout.yl_item_little_ad);
        }
        YLLittleViewHolder holder = new YLLittleViewHolder(parent.getContext(), parent, R.layout.yl_item_little_video);
        // Album state is read once, when the holder is created; recycled holders keep that value.
        holder.setAlbumState(presenter.getAlbumState());
        holder.setOnItemClickListener(new BaseViewHolder.OnItemClickListener<MediaInfo>() {
            @Override
            public boolean onItemClick(View view, int position, MediaInfo data) {
                // A click on a holder with no adapter position returns false and is not passed on.
                return position != RecyclerView.NO_POSITION && presenter.onItemClick(view, position, data);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Forwards with empty payloads, so holders have a single bind path.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        // The holder also receives the whole list, not only its item.
        holder.onBindViewHolder(items.get(position), items, payloads);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // NO_POSITION makes getItem return null, so the call is skipped; ad pages are not
        // reported.
        int position = holder.getAdapterPosition();
        Object item = getItem(position);
        if (item instanceof MediaInfo) presenter.onViewAttachedToWindow(position, (MediaInfo) item);
    }
}
