/*
 * Shows a paged list of game search results and sends each new query, refresh or next-page request
 * to SearchPresenter, which answers through the ISearchView callbacks searchResult and onError.
 * The query, page number and two gesture flags are shared between the listeners and those
 * callbacks. Any new search, from the button or the keyboard action, resets paging to the first
 * page. A pull-down refresh also returns to the first page, a pull-up load advances it, and a
 * failed load rolls it back. searchResult uses the current page number to choose between replacing
 * the list and appending to it.
 */
package com.norvivel.pig.little.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.GameListBean;
import com.norvivel.pig.little.earnMoney.ISearchView;
import com.norvivel.pig.little.earnMoney.SearchPresenter;
import com.norvivel.pig.little.utils.HnKeyBoardUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.DividerItemDecoration;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements ISearchView {

    private TextView mTvSearch;
    private EditText mEtSearchContent;
    private KRecyclerView mRecyclerView;
    private SearchPresenter mPresenter;
    private RVAdapter mAdapter;
    /**
     * One-based page number of the latest request; searchResult reads it to decide whether results
     * replace the list (1) or are appended (above 1).
     */
    private int page = 1;
    private String mSearchContent;
    /**
     * Each flag is set when its list gesture sends a request and cleared by the callback that ends
     * it, so refreshComplete and loadMoreComplete are only called while that indicator is running.
     */
    private boolean mIsPullRefresh;
    private boolean mIsPullUpLoadMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // getStringExtra returns null when the extra is absent; the value is shown in the field
        // and used for the first request.
        mSearchContent = getIntent().getStringExtra("search_content");
        mRecyclerView = (KRecyclerView) findViewById(R.id.recycle_view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
        mEtSearchContent.setText(mSearchContent);
        initData();
        initListener();
    }

    private void initListener() {
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = mEtSearchContent.getText().toString();
                // An empty field shows a toast and sends nothing, leaving the previous query and
                // page untouched.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong(SearchActivity.this, "请输入搜索内容!");
                    return;
                }
                mSearchContent = content;
                // Resetting to 1 makes searchResult replace the whole list with this query's first
                // page.
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
            }
        });

        mRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Marks a refresh as pending so the page-1 branch of searchResult stops the
                // refresh indicator.
                mIsPullRefresh = true;
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
            }

            @Override
            public void onLoadMore() {
                mIsPullUpLoadMore = true;
                // Advanced before the request; onError steps it back, so from page 2 a load asks
                // for 3 and, on failure, page returns to 2 and the next load asks for 3 again.
                page++;
                mPresenter.searchGame(mSearchContent, page);
            }
        });

        mRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View itemView, int position) {
                // The cast requires the adapter to hold GameListBean.ListBean items; the clicked
                // position is passed straight to the adapter.
                GameListBean.ListBean itemData = (GameListBean.ListBean) mAdapter.getData(position);
                mPresenter.openGameDetail(itemData);
            }
        });

        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard is closed on every editor action, even when the field is empty and
                // no search is sent.
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, SearchActivity.this);
                String content = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showLong(SearchActivity.this, "请输入搜索内容!");
                    return false;
                }
                mSearchContent = content;
                page = 1;
                mPresenter.searchGame(mSearchContent, page);
                return false;
            }
        });
    }

    private void initData() {
        mPresenter = new SearchPresenter(this, this);
        mPresenter.searchGame(mSearchContent, page);
        mAdapter = mPresenter.getAdapter(this, R.layout.item_right_recycler_view_layout);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayout.VERTICAL));
        mRecyclerView.setLayoutManager(layoutManager);
        // Enables the end-of-list trigger that calls onLoadMore.
        mRecyclerView.setLoadMoreEnabled(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onError(String error) {
        ToastUtil.showCenterToast(this, error);
        // Only the gesture that is pending is completed; an error from a plain search just shows
        // the toast.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecyclerView.refreshComplete();
        }
        if (mIsPullUpLoadMore) {
            mIsPullUpLoadMore = false;
            page--;
            mRecyclerView.loadMoreComplete();
        }
    }

    @Override
    public void searchResult(GameListBean dataBean, boolean isEmpty) {
        // Page 1 covers the first request, button and keyboard searches, and refreshes: a non-null
        // result replaces the list and a null result shows a toast instead.
        if (page == 1) {
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRecyclerView.refreshComplete();
            }
            if (dataBean != null) {
                mAdapter.replaceAll(dataBean.getList());
            }
            if (dataBean == null) {
                ToastUtil.showCenterToast(this, "没有游戏");
            }
        } else {
            // Results for later pages are applied only while a load-more is pending; an empty
            // result marks the list as having no more data and leaves page at its advanced value.
            if (mIsPullUpLoadMore) {
                mIsPullUpLoadMore = false;
                if (isEmpty) {
                    mRecyclerView.hasNoMore();
                } else {
                    mAdapter.addAll(dataBean.getList());
                    mRecyclerView.loadMoreComplete();
                }
            }
        }
    }
}
