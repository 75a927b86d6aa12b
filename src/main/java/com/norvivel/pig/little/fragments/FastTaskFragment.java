/*
 * Lists the fast tasks of one category in a three-column grid with pull-to-refresh and load-more.
 * newInstance stores the category under "fastType"; initView reads it back and creates the
 * presenter, and initData gets the adapter from that presenter before wiring listeners and the
 * grid. The first page is requested on first visibility. Results return through fastTaskDetail or
 * onError, which share the page counter and the mIsPullRefresh flag to decide between replacing
 * rows, appending them, or stepping the page back.
 */
package com.norvivel.pig.little.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.EventAppTab;
import com.norvivel.pig.little.bean.FastTaskDetailBean;
import com.norvivel.pig.little.bean.FastTaskTypeBean;
import com.norvivel.pig.little.earnMoney.FastTaskPresenter;
import com.norvivel.pig.little.earnMoney.IFastTaskView;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

public class FastTaskFragment extends BaseFragment implements IFastTaskView {

    private KRecyclerView mRecyclerView;
    private FastTaskTypeBean.ListBean mFastTypeBean;
    private View mEmptyView;
    /**
     * The 1-based number of the most recently requested page; callbacks read it to tell a
     * first-page result from a load-more result.
     */
    private int page = 1;
    private FastTaskPresenter mFastTaskPresenter;
    private RVAdapter mAdapter;
    /**
     * Set by onRefresh so the callback knows to end the refresh indicator, then cleared.
     */
    private boolean mIsPullRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_task_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (KRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
        Bundle arguments = getArguments();
        // Without arguments mFastTypeBean stays null, and no list request is ever sent.
        if (arguments != null) {
            mFastTypeBean = (FastTaskTypeBean.ListBean) arguments.getSerializable("fastType");
        }
        mFastTaskPresenter = new FastTaskPresenter(mContext, this);

    }

    @Override
    protected void initData() {
        // The adapter comes from the presenter, and item clicks read their rows back from this
        // same adapter.
        mAdapter = mFastTaskPresenter.getAdapter(mContext, R.layout.item_fast_task_detail_layout);
        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setRefreshEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                if (null != mFastTypeBean) {
                    // Refresh restarts at page 1, so the result replaces the whole list.
                    page = 1;
                    mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);
                }
            }

            @Override
            public void onLoadMore() {
                if (null != mFastTypeBean) {
                    // The page is raised before the request, and onError steps it back if the
                    // request fails.
                    page++;
                    mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);
                }
            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView rv, View v, int position) {
                // The position indexes the adapter directly, and the cast assumes every row is a
                // FastTaskDetailBean.ListBean.
                FastTaskDetailBean.ListBean data = (FastTaskDetailBean.ListBean) mAdapter.getData(position);
                mFastTaskPresenter.openFastTaskDetail(data);
            }
        });
    }

    /**
     * The category bean is stored as Serializable under "fastType", the key initView reads.
     */
    public static FastTaskFragment newInstance(FastTaskTypeBean.ListBean data) {
        FastTaskFragment fastTaskFragment = new FastTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fastType", data);
        fastTaskFragment.setArguments(bundle);
        return fastTaskFragment;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        if (null != mFastTypeBean)
            mFastTaskPresenter.getFastTaskList(mFastTypeBean.getTypeId(), page);
    }

    @Override
    public void fastTaskDetail(FastTaskDetailBean detailBean, boolean isHasNextPage) {
        // On page 1 the result replaces the list; any later page appends to it.
        if (page == 1) {
            hideLoading();
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            // A null result on page 1 only shows the empty view; rows already in the adapter
            // remain.
            if (null != detailBean) {
                mAdapter.replaceAll(detailBean.getList());
                mEmptyView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // A true isHasNextPage ends loading with hasNoMore, as a null result does. Only a
            // false flag appends rows and ends the load-more indicator.
            if (isHasNextPage || null == detailBean) {
                mRecyclerView.hasNoMore();
            } else {
                mAdapter.addAll(detailBean.getList());
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String message) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        // A failed load-more rewinds the counter so the next attempt asks for the same page again.
        // For example, if page 3 fails, page goes back to 2, and the next load-more requests 3
        // again.
        if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof EventAppTab) {
            int tabIndex = ((EventAppTab) event).getTabIndex();
            // The tab index from EventAppTab is only logged; nothing in this fragment changes.
            Log.e(TAG, "onBaseEvent: " + tabIndex);
        }
    }
}
