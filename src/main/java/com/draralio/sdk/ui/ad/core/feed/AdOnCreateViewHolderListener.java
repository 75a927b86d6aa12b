package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/** How a MultiAdapter makes the rows of the items no registered holder takes (the ads). */
public abstract class AdOnCreateViewHolderListener {

    /**
     * The adapter's items, raw-typed since ads sit among other rows.
     */
    public abstract List getList();

    public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
        // The default row is the right-image layout; override to use another.
        return FeedRightImageHolder.createViewHolder(parent);
    }

    public boolean needPlayIcon() {
        return true;
    }
}
