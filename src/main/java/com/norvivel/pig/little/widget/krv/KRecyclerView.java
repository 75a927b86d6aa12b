/*
 * Wraps a BaseRecyclerView inside a SwipeRefreshLayout and adds pull-to-refresh and
 * scroll-triggered load-more on top of it. A pull or autoRefresh goes through onRefresh to
 * callOnPullRefresh, which calls the listener's onRefresh 500 ms later. Scrolling forward onto the
 * second-to-last position puts the footer into its loading state and calls onLoadMore 500 ms
 * later. The two flags and the footer's isLoading flag keep the two operations apart: a refresh is
 * refused while the footer is loading, and load-more is refused while refreshing. Callers report
 * the end of work through refreshComplete, loadMoreComplete, complete or hasNoMore, and the
 * remaining methods pass straight through to the inner list.
 */
package com.norvivel.pig.little.widget.krv;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norvivel.pig.little.R;

//SwipeRefreshLayout内部支持且只支持一个直接子View，当有多个子View时，程序运行时会出现异常：
//java.lang.IllegalStateException: SwipeRefreshLayout can host only one direct child
public class KRecyclerView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Both callbacks arrive through a Handler after a 500 ms delay, and the caller must then
     * report back through refreshComplete, loadMoreComplete or hasNoMore to reset the spinner and
     * footer.
     */
    public interface OnRefreshLoadMoreListener {
        void onRefresh();
        void onLoadMore();
    }
    private Context mContext;
    private OnRefreshLoadMoreListener mListener;

    private KLoadMore mLoadMoreView;
    /**
     * This is the layout's only direct child, so headers, footers and the load-more view all go
     * inside this list.
     */
    private BaseRecyclerView mRvList;//实际RecyclerView

    private boolean	mRefreshEnabled = true;//是否允许刷新
    /**
     * Starts false so that setLoadMoreEnabled(true) in initViews gets past its early return and
     * actually adds the footer.
     */
    private boolean	mLoadMoreEnabled = false;//是否允许加载更多

    public KRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews(attrs);
    }

    private void	initViews(AttributeSet attrs) {
        setColorSchemeColors(Color.parseColor("#F44336"));

        // The same attrs go to the inner list, so XML attributes given to this layout also reach
        // the RecyclerView.
        mRvList = new BaseRecyclerView(getContext(), attrs);
        mRvList.setId(R.id.k_RecyclerView);
        addView(mRvList,new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setOnRefreshListener(this);

        // The footer must be set before setLoadMoreEnabled runs, because that call reads
        // mLoadMoreView.getView().
        KLoadMoreView fLoadMoreView = new KLoadMoreView(mContext);
        setLoadMoreView(fLoadMoreView);
        setLoadMoreEnabled(true);
    }

    /**
     * Called by SwipeRefreshLayout after a pull; when refresh is off or a load is running, the
     * spinner is stopped at once so the two never overlap.
     */
    @Override
    public void onRefresh() {
        if (mRefreshEnabled && !mLoadMoreView.isLoading()) {
            callOnPullRefresh();
        } else {
            setRefreshing(false);
        }
    }

    public void	setAdapter(RecyclerView.Adapter adapter) {
        mRvList.setAdapter(adapter);
    }

    public	RecyclerView.Adapter	getAdapter() {
        return	mRvList.getAdapter();
    }

    //设置加载更多视图
    public void	setLoadMoreView(KLoadMore loadMoreView) {
        // Null detaches the current footer from the list and clears the field.
        if (loadMoreView == null) {
            if (mLoadMoreView != null) {
                mRvList.removeFooterView(mLoadMoreView.getView());
                mLoadMoreView = null;
            }
            return;
        }
        mLoadMoreView = loadMoreView;
        // Setting a view here does not add it to the list; only setLoadMoreEnabled(true) adds it
        // as a footer. The scroll listener reads the field, so it follows whichever footer is
        // current.
        initializeLoadMoreView();
    }

    public BaseRecyclerView	getRecyclerView() {
        return	mRvList;
    }

    public void	autoRefresh() {
        if (mRefreshEnabled && !mLoadMoreView.isLoading()) {
            // setRefreshing(true) on its own does not fire onRefresh, so the listener is called
            // directly afterwards.
            setRefreshing(true);
            callOnPullRefresh();
        }
    }

    public void	setRefreshEnabled(boolean enabled) {
        if (mRefreshEnabled == enabled) return;
        // setEnabled(false) turns off the pull gesture, and setRefreshing(false) clears a spinner
        // that is already showing.
        setEnabled(enabled);
        if (!enabled) {
            setRefreshing(false);
        }
        mRefreshEnabled = enabled;
    }

    public void	setLoadMoreEnabled(boolean enabled) {
        // Calling again with the same value changes nothing; otherwise the footer is added to or
        // removed from the list.
        if (mLoadMoreEnabled == enabled) return;
        if (!enabled) {
            mRvList.removeFooterView(mLoadMoreView.getView());
        }
        else {
            mRvList.addFooterView(mLoadMoreView.getView());
        }
        mLoadMoreEnabled = enabled;
    }

    /**
     * The footer stays in the list with the end text, and scrolling no longer starts loads;
     * refreshComplete can turn load-more back on.
     */
    public void hasNoMore() {
        mLoadMoreEnabled = false;
        mLoadMoreView.showEnd();
    }

    public void refreshComplete() {
        setRefreshing(false);
        // Load-more is turned back on only while the footer is still attached, so after
        // setLoadMoreEnabled(false) it stays off.
        if (mRvList.hasLoadMoreView(mLoadMoreView.getView())) {
            mLoadMoreEnabled = true;
        }
        // hide clears isLoading, which also unblocks the next refresh, and it hides the end text
        // left by hasNoMore.
        mLoadMoreView.hide();
    }

    public void loadMoreComplete() {
        mLoadMoreView.hide();
        // Also stops any fling still running on the inner list.
        mRvList.stopScroll();
    }

    public void complete() {
        // The refresh state is reset first, then the footer is hidden again.
        refreshComplete();
        loadMoreComplete();
    }

    private void	initializeLoadMoreView() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The footer is hidden whenever the scroll state changes while the empty view is
                // showing or a refresh is running.
                if (mRvList.isShowEmptyView() || isRefreshing()) {
                    mLoadMoreView.hide();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int itemCount = manager.getItemCount();
            	// Stays 0 for any other kind of layout manager, and then load-more fires only when
            	// itemCount is 2.
            	int lastVisibleItemPosition = 0;	//最后一个可见项
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridManager = (GridLayoutManager) manager;
                    lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        lastVisibleItemPosition = gridManager.findLastVisibleItemPosition();
                    }
                }
                else if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager liearManager = (LinearLayoutManager) manager;
                    lastVisibleItemPosition = liearManager.findLastVisibleItemPosition();
                    if (lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                        lastVisibleItemPosition = liearManager.findLastVisibleItemPosition();
                    }
                }
                else if (manager instanceof StaggeredGridLayoutManager) {
                    StaggeredGridLayoutManager staggeredManager = (StaggeredGridLayoutManager) manager;
                    // There is one entry per span, and the largest is used because spans end at
                    // different positions; for example {17, 18} gives 18.
                    int[] last_positions = new int[staggeredManager.getSpanCount()];
                    staggeredManager.findLastVisibleItemPositions(last_positions);
                    lastVisibleItemPosition = findMax(last_positions);
                }

                // Load-more needs all of these: it is enabled, no refresh is running, no empty
                // view is shown and a listener is set.
                if (mLoadMoreEnabled && !isRefreshing() && !mRvList.isShowEmptyView() && mListener != null) {
                    // It fires only on the exact second-to-last position, with a forward scroll.
                    // For example, with itemCount 20 the last visible position must be 18. Deltas
                    // of zero or less are ignored, and the isLoading check stops repeat triggers
                    // while position 18 stays last visible.
                    if (lastVisibleItemPosition == itemCount - 2 && !mLoadMoreView.isLoading() && (dx > 0 || dy > 0)) {
                        mLoadMoreView.showLoading();
                        callOnLoadMore();
                    }
                }
            }
        });
        // RecyclerView.LayoutParams make the footer fill the width and wrap its height as a list
        // item.
        mLoadMoreView.getView().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * lastPositions must hold at least one entry, because its first element seeds the maximum.
     */
    private int	findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private void	callOnPullRefresh() {
        // Any stale loading or end text is cleared before a refresh starts.
        mLoadMoreView.hide();
        if (mListener != null) {
            // new Handler() binds to the looper of the calling thread, so the listener runs on
            // that thread after the delay.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    mListener.onRefresh();
                }
            };
            handler.postDelayed(runnable, 500);// 打开定时器，500ms后执行runnable操作
        }
    }

    /**
     * Works like callOnPullRefresh but leaves the footer in its loading state until the caller
     * completes.
     */
    private void	callOnLoadMore() {
        if (mListener != null) {
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    mListener.onLoadMore();
                }
            };
            handler.postDelayed(runnable, 500);// 打开定时器，500ms后执行runnable操作
        }
    }

    public void scrollToTop() {
        mRvList.scrollToPosition(0);
    }

    public void setEmptyView(View emptyView) {
        mRvList.setEmptyView(emptyView, false);
    }

    public void setEmptyView(View emptyView, boolean dataEmpty) {
        mRvList.setEmptyView(emptyView, dataEmpty);
    }

    public View getEmptyView() {
        return mRvList.getEmptyView();
    }

    public void addHeaderView(View view) {
        mRvList.addHeaderView(view, false);
    }

    public void addHeaderView(View view, boolean isHasRefreshData) {
        mRvList.addHeaderView(view, isHasRefreshData);
    }

    public boolean removeHeaderView(View view) {
        return mRvList.removeHeaderView(view);
    }

    public void addFooterView(View view) {
        mRvList.addFooterView(view, false);
    }

    public void addFooterView(View view, boolean isHasRefreshData) {
        mRvList.addFooterView(view, isHasRefreshData);
    }

    public boolean removeFooterView(View view) {
        return mRvList.removeFooterView(view);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        // Null is ignored and the current animator stays in place; the same holds for the click
        // listeners below.
        if (null != animator) {
            mRvList.setItemAnimator(animator);
        }
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRvList.setLayoutManager(layout);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        mRvList.setHasFixedSize(hasFixedSize);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        mRvList.addItemDecoration(decor);
    }

    public void setOnItemClickListener(BaseRecyclerView.OnItemClickListener onItemClickListener) {
        if (null != onItemClickListener) {
            mRvList.setOnItemClickListener(onItemClickListener);
        }
    }

    public void setOnItemLongClickListener(BaseRecyclerView.OnItemLongClickListener onItemLongClickListener) {
        if (null != onItemLongClickListener) {
            mRvList.setOnItemLongClickListener(onItemLongClickListener);
        }
    }

    /**
     * With no listener set, load-more never starts and a refresh only hides the footer.
     */
    public void	setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mListener = listener;
    }
}
