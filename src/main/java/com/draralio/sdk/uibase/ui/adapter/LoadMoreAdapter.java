package com.draralio.sdk.uibase.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts a LoadMoreView after the rows of an inner adapter. When a row within the pre-load count of
 * the end (or the footer) is bound, the listener is asked whether more data exists: if so, the
 * footer shows loading and one load is requested for the current row count; if not, the footer
 * shows "no more data", or hides when the list has no data at all.
 */
public class LoadMoreAdapter extends WrapperAdapter {

    /** load(type) values: show loading, show no more data, hide the footer. */
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_NO_MORE = 2;
    private static final int LOAD_HIDE = 3;

    /**
     * This type sits 0x10000 above the header range's start, so it stays apart from header types
     * when both wrappers are stacked.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 0x10000;

    private final LoadMoreView mLoadMoreView;
    private int mPreLoadNum;
    private OnLoadMoreListener mOnLoadMoreListener;
    /** The inner row count at which the last load was requested; one request per count. */
    private int mRequestedAt = -1;

    public LoadMoreAdapter(RecyclerView.Adapter inner, LoadMoreView loadMoreView) {
        super(inner);
        mLoadMoreView = loadMoreView;
        mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setPreLoadNum(int preLoadNum) {
        mPreLoadNum = preLoadNum;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    @Override
    int offset() {
        return 0;
    }

    @Override
    View fixedView(int viewType) {
        return viewType == TYPE_FOOTER ? mLoadMoreView : null;
    }

    @Override
    public int getItemCount() {
        // The count is always one more than the inner rows, because of the footer, even when the
        // list is empty.
        return mInner.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer's position equals the inner count, one past the last inner row.
        return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // With pre-load 3 and 20 inner rows, binding row 17 or later, including the footer at 20,
        // starts a check. With the default pre-load of 0, only the footer starts one.
        if (position >= mInner.getItemCount() - mPreLoadNum) {
            // Posted, so that a listener that adds rows at once does not change the list while
            // the RecyclerView lays it out.
            holder.itemView.post(new Runnable() {
                @Override
                public void run() {
                    checkLoadMore();
                }
            });
        }
    }

    void checkLoadMore() {
        if (mOnLoadMoreListener == null) {
            return;
        }
        if (mOnLoadMoreListener.hasMoreData()) {
            int count = mInner.getItemCount();
            // Several bound rows near the end each post a check, but only one request is made per
            // inner count. A load that adds no rows is therefore not requested again from here.
            if (count != mRequestedAt) {
                mRequestedAt = count;
                mOnLoadMoreListener.load(LOAD_LOADING);
                mOnLoadMoreListener.onLoadMoreRequested();
            }
        } else {
            // When the list has no data at all, the footer hides instead of showing "no more".
            mOnLoadMoreListener.load(mOnLoadMoreListener.noData() ? LOAD_HIDE : LOAD_NO_MORE);
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();

        boolean hasMoreData();

        boolean noData();

        /**
         * type: LOAD_LOADING, LOAD_NO_MORE or LOAD_HIDE.
         */
        void load(int type);
    }
}
