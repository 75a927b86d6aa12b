/*
 * Places header views before the inner adapter's rows. Each header gets its own view type,
 * TYPE_HEADER plus its index, which fixedView maps back to the view. offset shifts inner positions
 * and change notices by the header count.
 */
package com.draralio.sdk.uibase.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header views in front of the rows of an inner adapter.
 */
public class HeaderAndFooterAdapter extends WrapperAdapter {

    /**
     * Header types count up from MIN_VALUE, so the third header (index 2) has type MIN_VALUE + 2;
     * inner types must stay out of that range.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;

    private final List<View> mHeaders = new ArrayList<>();

    public HeaderAndFooterAdapter(RecyclerView.Adapter inner) {
        super(inner);
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        // Headers come first, so a header's index among the headers is also its adapter position.
        notifyItemInserted(mHeaders.size() - 1);
    }

    public int getHeadersCount() {
        return mHeaders.size();
    }

    @Override
    int offset() {
        return mHeaders.size();
    }

    @Override
    View fixedView(int viewType) {
        int index = viewType - TYPE_HEADER;
        return index >= 0 && index < mHeaders.size() ? mHeaders.get(index) : null;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mInner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With two headers, position 1 gives TYPE_HEADER + 1, and position 5 gives the inner type
        // of row 3.
        return position < mHeaders.size() ? TYPE_HEADER + position : mInner.getItemViewType(position - mHeaders.size());
    }
}
