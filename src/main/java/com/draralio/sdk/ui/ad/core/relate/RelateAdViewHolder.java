/*
 * Maps AdEntity items of a MultiAdapter to FeedBottomVideoHolder rows. onCreateViewHolder inflates
 * one row, and onBindViewHolder passes the entity to that row's bindData.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;

/** The ad rows of a related list in a MultiAdapter. */
public class RelateAdViewHolder extends ItemViewHolder<AdEntity, AdViewHolder> {

    @Override
    public AdViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The factory's return type is RecyclerView.ViewHolder. The cast works only because
        // FeedBottomVideoHolder's parent chain reaches AdViewHolder.
        return (AdViewHolder) FeedBottomVideoHolder.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position, AdEntity data) {
        holder.bindData(data);
    }
}
