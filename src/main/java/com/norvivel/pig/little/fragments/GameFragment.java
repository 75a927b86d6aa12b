/*
 * Game browser with categories in a left list and games in a right list. Data comes from a
 * GamePresenter that reports back through the IGameView callbacks gameType, gameList and onError.
 * initData creates the presenter and both adapters, sets up the lists and attaches listeners. When
 * the fragment first becomes visible it requests the categories, and gameType then loads the first
 * category's games. Picking a category resets gameId and page and reloads; pull-to-refresh and
 * load-more reuse gameId. The shared page field tells gameList and onError whether a result
 * replaces the list or is appended to it.
 */
package com.norvivel.pig.little.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.SearchActivity;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.GameListBean;
import com.norvivel.pig.little.bean.GameTypeBean;
import com.norvivel.pig.little.earnMoney.GamePresenter;
import com.norvivel.pig.little.earnMoney.IGameView;
import com.norvivel.pig.little.utils.HnKeyBoardUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.DividerItemDecoration;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GameFragment extends BaseFragment implements IGameView {

    /**
     * Created in initData; both adapters and every request come from it.
     */
    private GamePresenter mMoneyPresenter;
    private KRecyclerView mLeftRecyclerView, mRightRecyclerView;
    private RVAdapter mLeftAdapter, mRightAdapter;
    private TextView mTvSearch;
    private EditText mEtSearchContent;
    /**
     * Set by pull-to-refresh so that the next page-1 result or error ends the refresh animation.
     */
    private boolean mIsPullRefresh;
    /**
     * gameId is the category whose games are shown; page is the last page requested, starting at
     * 1.
     */
    private int gameId, page = 1;
    /**
     * Made visible only for the no-games error, and only on Android 10 and later.
     */
    private View mErrorView;
    private ImageView iv_game_bg;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_layout;
    }

    @Override
    protected void initView() {
        mLeftRecyclerView = (KRecyclerView) findViewById(R.id.left_recycle_view);
        mRightRecyclerView = (KRecyclerView) findViewById(R.id.right_recycle_view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);
        mErrorView = findViewById(R.id.game_error);
        iv_game_bg = (ImageView) findViewById(R.id.iv_game_bg);
    }

    private void initListener() {
        // The banner image opens the ranking page in WebViewActivity with a fixed title.
        iv_game_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "游戏榜");
                bundle.putString("url", "http://app.example/user@income@ranking1 ");
                startActivity(WebViewActivity.class, bundle);

            }
        });
        mRightRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                // Resetting to page 1 makes gameList replace the list instead of appending to it.
                page = 1;
                mMoneyPresenter.getGameList(gameId, page);
            }

            @Override
            public void onLoadMore() {
                // page is advanced before the request is sent. If the request fails onError
                // rolls it back, so the next load-more asks for the same page again.
                page++;
                mMoneyPresenter.getGameList(gameId, page);
            }
        });
        mLeftRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView baseRecyclerView, View view, int position) {

                // Marks only the tapped category as selected; the redraw is skipped when position
                // equals the list size.
                List<GameTypeBean.ListBean> data = mLeftAdapter.getData();
                for (int i = 0; i < data.size(); i++) {
                    GameTypeBean.ListBean listBean = data.get(i);
                    if (i == position) {
                        listBean.setSelect(true);
                    } else {
                        listBean.setSelect(false);
                    }
                }
                if (position != data.size()) {
                    mLeftAdapter.notifyDataSetChanged();
                }

                GameTypeBean.ListBean param = (GameTypeBean.ListBean) mLeftAdapter.getData(position);
                // A category with this fixed type name opens the ranking web page instead of
                // loading games.
                if (TextUtils.equals(param.getTypeName(), "游")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "游戏榜");
                    bundle.putString("url", "http://app.example/user@income@ranking1 ");
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    // Switching category hides the error view, restarts paging at page 1, scrolls
                    // to the top and turns load-more back on for the new list.
                    showLoading();
                    mErrorView.setVisibility(View.GONE);

                    int gameTypeId = param.getGameTypeId();
                    gameId = gameTypeId;
                    page = 1;
                    mRightRecyclerView.scrollToTop();
                    mRightRecyclerView.setLoadMoreEnabled(true);

                    mMoneyPresenter.getGameList(gameId, page);
                }


            }
        });
        mRightRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView baseRecyclerView, View view, int position) {
                // Opening a game is handled by the presenter, which receives the tapped item's
                // bean.
                GameListBean.ListBean listBean = (GameListBean.ListBean) mRightAdapter.getData(position);
                mMoneyPresenter.openGameDetail(listBean);
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String keyworks = mEtSearchContent.getText().toString();
                // Empty input shows a toast and stays on this screen; otherwise the text goes to
                // SearchActivity as search_content.
                if (TextUtils.isEmpty(keyworks)) {
                    ToastUtil.showLong(mContext, "请收入搜索内容!");
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putString("search_content", keyworks);
                startActivity(SearchActivity.class, bundle);
            }
        });
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // The keyboard closes on any editor action, but only the search action starts a
                // search, with the same empty-input check as the search button.
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, mContext);
                if ((i == EditorInfo.IME_ACTION_SEARCH)) {
                    String keyworks = mEtSearchContent.getText().toString();
                    if (TextUtils.isEmpty(keyworks)) {
                        ToastUtil.showLong(mContext, "请收入搜索内容!");
                        return false;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("search_content", keyworks);
                    startActivity(SearchActivity.class, bundle);
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

    }

    /**
     * The category list is static: refresh and load-more are both off.
     */
    private void initLeftRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mLeftRecyclerView.setLayoutManager(linearLayoutManager);
        mLeftRecyclerView.setLoadMoreEnabled(false);
        mLeftRecyclerView.setRefreshEnabled(false);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
    }


    @Override
    protected void initData() {
        // The adapters must exist before the init methods attach them to the lists, and the
        // listeners use both the presenter and the adapters.
        mMoneyPresenter = new GamePresenter(mContext, this);
        mLeftAdapter = mMoneyPresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);
        mRightAdapter = mMoneyPresenter.getRightAdapter(mContext, R.layout.item_right_recycler_view_layout);
        initLeftRecyclerView();
        initRightRecyclerView();
        initListener();
    }

    private void initRightRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRightRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRightRecyclerView.setLayoutManager(linearLayoutManager);
        mRightRecyclerView.setLoadMoreEnabled(true);
        mRightRecyclerView.setRefreshEnabled(true);
        mRightRecyclerView.setAdapter(mRightAdapter);

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading view stays up until a page-1 gameList or an onError hides it.
        showLoading();

        mMoneyPresenter.getGameType();


    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void gameType(GameTypeBean gameTypeBean) {
        //游戏分类
        mLeftAdapter.replaceAll(gameTypeBean.getList());
        // Loads the first type's games right away; an empty type list has no games to load.
        if (gameTypeBean.getList().isEmpty()) {
            return;
        }
        // Stores the first category in gameId so refresh and load-more target it; on the first
        // load page is still 1, so the list is replaced.
        int gameTypeId = gameTypeBean.getList().get(0).getGameTypeId();
        gameId = gameTypeId;
        mMoneyPresenter.getGameList(gameId, page);
    }

    @Override
    public void gameList(GameListBean gameListBean, boolean isEmpty) {
        //游戏列表
        if (page == 1) {
            hideLoading();

            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRightRecyclerView.refreshComplete();
            }
            if (gameListBean != null) {
                mRightAdapter.replaceAll(gameListBean.getList());
            }
        } else {
            if (isEmpty) {
                mRightRecyclerView.hasNoMore();
            } else {
                if (gameListBean != null) {
                    mRightAdapter.addAll(gameListBean.getList());
                }
                mRightRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String message) {
        // Undoes what the failed request started, whatever page it was for.
        hideLoading();

        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRightRecyclerView.refreshComplete();
        }
        // A page-1 failure leaves page at 1; only later pages are stepped back and their load-more
        // footer closed.
        if (page > 1) {
            page--;
            mRightRecyclerView.loadMoreComplete();
        }
        // The server's no-games message empties the right list; the error view is shown only when
        // the SDK level is at least Q (API 29).
        if (TextUtils.equals(message, "无游戏")) {
            if (mRightAdapter != null) {
                // Clears the shown list.
                mRightAdapter.replaceAll(new ArrayList<GameListBean.ListBean>());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }
}
