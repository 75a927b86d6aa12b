package com.draralio.sdk.ylad.adapter;

import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.viewholder.BigImageViewHolder;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Renders the goods card of a video: the ad's image, text and button, in one holder it keeps.
 */
public class MagicCardAdapter extends RenderAdAdapter {
    private BigImageViewHolder holder;

    public MagicCardAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup parent, YLAdEntity entity) {
        // The holder is built once, with the style of the first render, and reused for every later
        // entity.
        if (holder == null) holder = new BigImageViewHolder(style);
        holder.bindData(parent, entity);
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        // The holder stays null until onRender runs, so progress before the first render is
        // skipped.
        if (holder != null && entity != null) {
            holder.updateProgress(entity.getExtraData().getDown().getState(), entity.getExtraData().getDown().getProgress());
        }
    }
}
