/*
 * Shows one list of mixed items. For each position, the view type is the index of the first
 * registered ItemViewHolder whose item class the item is an instance of, and creation and binding
 * go to the holder at that index. Items that no holder matches get TYPE_HOOK: their holders come
 * from the AdOnCreateViewHolderListener and are bound only when they are AdViewHolders.
 * Registration order matters, since a holder for a superclass registered first takes items of all
 * its subclasses. Clicks and window attach and detach are passed to optional listeners.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of mixed items: each item goes to the first registered ItemViewHolder whose item class it
 * is an instance of. Items no registered holder takes are made by the create-holder hook and bound
 * as ad rows.
 */
public class MultiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * MAX_VALUE stays clear of the indexes 0..n-1 that registered holders use as types.
     */
    private static final int TYPE_HOOK = Integer.MAX_VALUE;

    private final List<ItemViewHolder> mHolders = new ArrayList<>();
    private List mItems = new ArrayList();
    private OnItemClickListener mOnItemClickListener;
    private OnViewWindowListener mViewWindowListener;
    private AdOnCreateViewHolderListener mOnCreateHolderListener;

    /**
     * The index a holder gets here becomes its view type, so holders must be registered before
     * rows are created and never reordered.
     */
    public void register(ItemViewHolder holder) {
        mHolders.add(holder);
    }

    /**
     * The list is kept, not copied: its owner changes it and then notifies.
     */
    public void set(List list) {
        mItems = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setViewWindowListener(OnViewWindowListener listener) {
        mViewWindowListener = listener;
    }

    public void setOnCreateHolderListener(AdOnCreateViewHolderListener listener) {
        mOnCreateHolderListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list passed to set counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matching runs on every call. With holders [A, B] and an item that is neither, the loop
        // ends and TYPE_HOOK is returned.
        Object item = mItems.get(position);
        for (int i = 0; i < mHolders.size(); i++) {
            if (mHolders.get(i).getItemClass().isInstance(item)) {
                return i;
            }
        }
        return TYPE_HOOK;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HOOK) {
            // Hook rows require mOnCreateHolderListener to have been set.
            holder = mOnCreateHolderListener.createDefaultHolder(parent);
            // needPlayIcon is read once, at creation, so a recycled holder keeps the value it was
            // created with.
            if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).needPlayIcon = mOnCreateHolderListener.needPlayIcon();
            }
        } else {
            holder = mHolders.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // rows shift after inserts and removals. NO_POSITION, during a pending change, is
                // ignored.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, holder, position);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the current item, which matches the holder's type only if
        // the list was not changed without a notify.
        int type = getItemViewType(position);
        if (type == TYPE_HOOK) {
            // Hook rows whose holder is not an AdViewHolder stay unbound.
            if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).onBindViewHolder(position, mItems.get(position));
            }
        } else {
            // The unchecked call assumes the holder's T and VH fit, since this type index came
            // from that holder's own class match.
            mHolders.get(type).onBindViewHolder(holder, position, mItems.get(position));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mViewWindowListener != null) {
            mViewWindowListener.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (mViewWindowListener != null) {
            mViewWindowListener.onViewDetachedFromWindow(holder);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    public interface OnViewWindowListener {
        void onViewAttachedToWindow(RecyclerView.ViewHolder holder);

        void onViewDetachedFromWindow(RecyclerView.ViewHolder holder);
    }
}
