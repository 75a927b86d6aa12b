/*
 * Shows a paged list of game tasks from GameTaskPresenter, with pull-to-refresh and load-more both
 * driven by the page field. getGameTaskSuccess replaces the rows for page 1 and appends them for
 * later pages, and onError rolls back a failed load-more. Tapping a row passes its item to the
 * presenter's openGameDetail.
 */
package com.norvivel.pig.little.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.GameTaskBean;
import com.norvivel.pig.little.myTask.GameTaskPresenter;
import com.norvivel.pig.little.myTask.IGameTaskView;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

public class GameTaskFragment extends BaseFragment implements IGameTaskView {
    private KRecyclerView mRecyclerView;
    private GameTaskPresenter mPresenter;
    private RVAdapter mAdapter;
    /**
     * At 1 a result replaces the rows, and above 1 it appends them. Refresh resets it, load-more
     * raises it, and onError lowers it after a failed later page.
     */
    private int page = 1;
    private boolean mIsPullRefresh;
    private View mEmptyView;

    @Override
    protected void initView() {
        mRecyclerView = (KRecyclerView) findViewById(R.id.recycle_view);
        mEmptyView = findViewById(R.id.empty_view);
    }

    @Override
    protected void initData() {
        mPresenter = new GameTaskPresenter(mContext, this);
        mAdapter = mPresenter.getAdapter(R.layout.item_game_task_layout);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and sets the flag so the result or error handler
                // calls refreshComplete.
                mIsPullRefresh = true;
                page = 1;
                mPresenter.getGameTaskInfo(page);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request; onError steps it back if the request fails.
                page++;
                mPresenter.getGameTaskInfo(page);
            }
        });

        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView recyclerView, View itemView, int position) {
                GameTaskBean.ListBean itemBean = (GameTaskBean.ListBean) mAdapter.getData(position);
                mPresenter.openGameDetail(itemBean);

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_task_layout;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    private void initRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // The first load uses the current page, which is 1 unless a refresh or load-more ran
        // earlier.
        mPresenter.getGameTaskInfo(page);
    }

    @Override
    public void getGameTaskSuccess(GameTaskBean bean, boolean isLoadMore) {
        hideLoading();
        if (page == 1) {
            if (mIsPullRefresh) {
                mRecyclerView.refreshComplete();
                mIsPullRefresh = false;
            }
            // A missing bean or list leaves the adapter's rows untouched and only makes the empty
            // view visible; a real list hides it and replaces the rows.
            if (null != bean && null != bean.getList()) {
                mEmptyView.setVisibility(View.GONE);
                mAdapter.replaceAll(bean.getList());
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows are appended only for a non-null bean with isLoadMore false; a null bean or
            // isLoadMore true is treated as the end of data and hasNoMore is called.
            if (null != bean && !isLoadMore) {
                mAdapter.addAll(bean.getList());
                mRecyclerView.loadMoreComplete();
            } else {
                mRecyclerView.hasNoMore();
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        // A failed refresh only ends the refresh. The page rollback runs only when no refresh was
        // pending, so a failed page 2 puts page back to 1.
        if (mIsPullRefresh) {
            mRecyclerView.refreshComplete();
            mIsPullRefresh = false;
        } else if (page > 1) {
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }
}
