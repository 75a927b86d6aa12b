package com.draralio.sdk.uibase.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the adapters that put fixed rows around an inner adapter: inner rows are created, bound
 * and told of window changes by the inner adapter, and its change notices are passed on, shifted
 * by the rows in front of it.
 */
@SuppressWarnings("unchecked")
abstract class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final RecyclerView.Adapter mInner;

    WrapperAdapter(RecyclerView.Adapter inner) {
        mInner = inner;
        // Registered once, for the wrapper's lifetime. Every inner change is passed on so the
        // RecyclerView sees the shifted positions.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                // With 2 headers, a change to inner rows 0–4 becomes a change to rows 2–6.
                notifyItemRangeChanged(start + offset(), count);
            }

            @Override
            public void onItemRangeInserted(int start, int count) {
                notifyItemRangeInserted(start + offset(), count);
            }

            @Override
            public void onItemRangeRemoved(int start, int count) {
                notifyItemRangeRemoved(start + offset(), count);
            }

            @Override
            public void onItemRangeMoved(int from, int to, int count) {
                notifyItemMoved(from + offset(), to + offset());
            }
        });
    }

    /** Number of fixed rows in front of the inner rows. */
    abstract int offset();

    /** The fixed row for a view type of this adapter, or null when the type is the inner adapter's. */
    abstract View fixedView(int viewType);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View fixed = fixedView(viewType);
        if (fixed != null) {
            // A view can have only one parent. A new holder for the same fixed view, made after
            // recycling or in another RecyclerView, first detaches it, because adding a view that
            // has a parent throws IllegalStateException.
            if (fixed.getParent() != null) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            // Layout params set earlier are kept; only a view without params gets full width and
            // wrapped height.
            if (fixed.getLayoutParams() == null) {
                fixed.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new FixedHolder(fixed);
        }
        return mInner.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Fixed rows are not bound; their content is managed through the view itself.
        if (!(holder instanceof FixedHolder)) {
            mInner.onBindViewHolder(holder, position - offset());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Fixed holders were never created by the inner adapter, so they are not passed to it.
        if (!(holder instanceof FixedHolder)) {
            mInner.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedHolder)) {
            mInner.onViewDetachedFromWindow(holder);
        }
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
