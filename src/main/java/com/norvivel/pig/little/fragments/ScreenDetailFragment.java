/*
 * Shows one paginated list of screenshot tasks for the task type passed to newInstance.
 * ScreenTaskPresenter supplies the adapter and runs each page request, and results come back
 * through screenScreenTaskSuccess or onError. The shared page field decides whether a result
 * replaces the list or is appended. Pull-to-refresh, a my_task_event string event and the first
 * visible pass all restart from page 1.
 */
package com.norvivel.pig.little.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.ScreenshotInfo;
import com.norvivel.pig.little.myTask.IScreenTaskView;
import com.norvivel.pig.little.myTask.ScreenTaskPresenter;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

public class ScreenDetailFragment extends BaseFragment implements IScreenTaskView {

    private KRecyclerView mRecyclerView;
    private View mEmptyView;
    private boolean mIsPullRefresh;
    private int mType = 3;

    private ScreenTaskPresenter mPresenter;
    private RVAdapter mAdapter;

    /**
     * Records the page the latest request asked for, starting at 1; the callbacks use it to tell a
     * first-page reply from a load-more reply.
     */
    private int page = 1;

    public static ScreenDetailFragment newInstance(int type) {
        ScreenDetailFragment fragment = new ScreenDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("taskType", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fast_task_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (KRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If a bundle exists but has no taskType key, getInt returns 0 and replaces the
            // default of 3.
            mType = bundle.getInt("taskType");
        }
    }

    @Override
    protected void initData() {
        // The presenter captures mType, so it must be built after initView has read the arguments.
        mPresenter = new ScreenTaskPresenter(mContext, this, mType);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Resetting page makes screenTaskSuccess handle the reply as a first page and
                // replace the list.
                page = 1;
                mPresenter.screenTaskInfo(page, mType);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the response; a failed load-more steps page back in onError, so
                // the next attempt asks for the same page again.
                page++;
                mPresenter.screenTaskInfo(page, mType);
            }
        });
        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // The item is looked up in mAdapter by position, and the cast assumes the
                // presenter's adapter holds ListBean items.
                ScreenshotInfo.ListBean listBean = (ScreenshotInfo.ListBean) mAdapter.getData(position);
                mPresenter.openScreenTaskDetail(listBean);
            }
        });
    }

    private void initRecyclerView() {
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        mPresenter.screenTaskInfo(page, mType);
    }

    @Override
    public void screenTaskSuccess(ScreenshotInfo info, boolean endPage) {
        hideLoading();
        // For the first page, a null info or null list shows the empty view; a non-null empty list
        // counts as data and hides it.
        if (page == 1) {
            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            if (info == null || info.getList() == null) {
                mEmptyView.setVisibility(View.VISIBLE);
                return;
            }
            mEmptyView.setVisibility(View.GONE);
            mAdapter.replaceAll(info.getList());
        } else {
            // For later pages, endPage or a null info marks the end of the data; otherwise the
            // items are appended and load-more is reset for the next page.
            if (info == null || endPage) {
                mRecyclerView.hasNoMore();
            } else {
                mAdapter.addAll(info.getList());
                mRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String message) {
        hideLoading();
        // When neither a refresh nor a load-more beyond page 1 failed, as on the first load, only
        // the overlay is hidden.
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
            mIsPullRefresh = false;
        } else if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof String) {
            if (TextUtils.equals("my_task_event", (String) event)) {
                // Resets page to 1 so the reply replaces the list, the same as a pull refresh but
                // without the spinner.
                page = 1;
                mPresenter.screenTaskInfo(1, mType);
            }
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
