package com.draralio.sdk.ylad.adapter.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Draws an own ad of one style into a container.
 */
public interface IAdViewHolder {
    /**
     * Builds the holder's view; bindData then puts the ad into the parent.
     */
    View createView(Context context);

    void bindData(ViewGroup parent, YLAdEntity adEntity);
}
