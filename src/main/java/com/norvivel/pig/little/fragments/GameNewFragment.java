/*
 * Shows a two-pane game browser: the left list holds game types and the right list holds games of
 * the selected type, both fed by GameNewPresenter, which calls back into gameType, gameList or
 * onError. On first visibility the type list is requested, and gameType then fills the left list
 * and asks for the first type's games. Selecting a type, pulling to refresh and loading more all
 * call getGameList with the shared gameId and page fields. The callbacks read page to decide
 * whether to replace or append rows. Tapping a game opens it through the Leto mini-game SDK, and
 * the search box hands its text to SearchActivity.
 */
package com.norvivel.pig.little.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.norvivel.pig.little.earnMoney.GameNewPresenter;
import com.norvivel.pig.little.earnMoney.IGameView;
import com.norvivel.pig.little.utils.HnKeyBoardUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.DividerItemDecoration;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;
import com.ledong.lib.leto.Leto;

import java.util.ArrayList;
import java.util.List;

public class GameNewFragment extends BaseFragment implements IGameView {
    private KRecyclerView mLeftRecyclerView;
    private KRecyclerView mRightRecyclerView;
    private RVAdapter mLeftAdapter;
    private RVAdapter mRightAdapter;
    private GameNewPresenter mMoneyPresenter;
    /**
     * Current page of the right list: at 1 the next result replaces the rows, and above 1 it
     * appends them. Load-more raises it, refresh and type selection reset it, and onError lowers
     * it again when a later page fails.
     */
    private int page = 1;
    private TextView mTvSearch;
    private EditText mEtSearchContent;

    /**
     * Set only by a pull-down refresh, so the result or error handler knows to call
     * refreshComplete; it is cleared once that is done.
     */
    private boolean mIsPullRefresh;
    private boolean mSyncAccountSuccess;
    private View mErrorView;
    private ImageView iv_game_bg;

    @Override
    protected void initView() {
        mLeftRecyclerView = (KRecyclerView) findViewById(R.id.left_recycle_view);
        mRightRecyclerView = (KRecyclerView) findViewById(R.id.right_recycle_view);
        mTvSearch = (TextView) findViewById(R.id.tv_search);
        mEtSearchContent = (EditText) findViewById(R.id.et_search_content);

        mErrorView = findViewById(R.id.game_error);
        iv_game_bg = (ImageView) findViewById(R.id.iv_game_bg);
    }

    /**
     * Wires every click, refresh and search handler, so the views from initView and the presenter
     * and adapters from initData must already exist.
     */
    private void initListener() {
        //设置点击跳转
        iv_game_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "游戏榜");
                bundle.putString("url", "http://h5.example/user@income@ranking1 ");
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mRightRecyclerView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                //是下拉刷新的标识
                mIsPullRefresh = true;
                // Refresh restarts at page 1 of the currently selected type, so gameList replaces
                // the rows instead of appending.
                page = 1;
                mMoneyPresenter.getGameList(gameId, page);

            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request; if that request fails, onError steps it
                // back so the same page is asked for on the next load-more.
                page++;
                mMoneyPresenter.getGameList(gameId, page);

            }
        });

        mLeftRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView recyclerView, View itemView, int position) {
                // Marks only the tapped type as selected and clears the flag on every other entry,
                // so at most one entry stays highlighted.
                List<GameTypeBean.ListBean> list = mLeftAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    GameTypeBean.ListBean listBean = list.get(i);
                    if (i == position) {
                        listBean.setSelect(true);
                    } else {
                        listBean.setSelect(false);
                    }
                }
                if (position != list.size()) {
                    mLeftAdapter.notifyDataSetChanged();
                }
                final GameTypeBean.ListBean model = (GameTypeBean.ListBean) mLeftAdapter.getData(position);
                // An entry whose type name equals this literal opens the ranking web page instead
                // of acting as a category, so gameId, page and the right list stay as they were.
                if (TextUtils.equals(model.getTypeName(), "游")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "游戏榜");
                    bundle.putString("url", "http://h5.example/user@income@ranking1 ");
                    startActivity(WebViewActivity.class, bundle);
                } else {
                    // Switching type resets paging to page 1, scrolls the right list back to the
                    // top and turns load-more on again before fetching the new type's games.
                    showLoading();
                    gameId = model.getLetoTypeId();
                    page = 1;
                    mRightRecyclerView.scrollToTop();
                    mRightRecyclerView.setLoadMoreEnabled(true);
                    mMoneyPresenter.getGameList(gameId, page);
                }
            }
        });

        mRightRecyclerView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView recyclerView, View itemView, int position) {
                // The tapped row's Leto id is passed to the SDK, which opens that mini game
                // directly.
                GameListBean.ListBean itemBean = (GameListBean.ListBean) mRightAdapter.getData(position);

                //小游戏sdk跳转
                Leto.getInstance();
                // 通过小游戏appId，直接进入某款小游戏
                Leto.jumpMiniGameWithAppId(getContext(), itemBean.getLetoId());
            }
        });
        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input only shows a toast; any other text goes to SearchActivity under the
                // search_content key.
                String gameText = mEtSearchContent.getText().toString();
                if (TextUtils.isEmpty(gameText)) {
                    ToastUtil.showLong(mContext, "请收入搜索内容!");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("search_content", gameText);
                startActivity(SearchActivity.class, bundle);
            }
        });
        mEtSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //关闭输入法
                HnKeyBoardUtils.closeKeyboard(mEtSearchContent, mContext);
                // The keyboard closes for any editor action, but only the search action starts a
                // search; returning false leaves the event to the default handling.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String gameText = mEtSearchContent.getText().toString();
                    if (TextUtils.isEmpty(gameText)) {
                        ToastUtil.showLong(mContext, "请收入搜索内容!");
                        return false;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("search_content", gameText);
                    startActivity(SearchActivity.class, bundle);
                }
                return false;
            }

        });
    }

    /**
     * Leto type id of the selected category; refresh and load-more reuse it so they keep fetching
     * the same type.
     */
    private int gameId;

    private void initLeftRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mLeftRecyclerView.setLayoutManager(layoutManager);
        // The left list is a fixed list of types, so refresh and load-more are switched off.
        mLeftRecyclerView.setLoadMoreEnabled(false);
        mLeftRecyclerView.setRefreshEnabled(false);
        mLeftRecyclerView.setAdapter(mLeftAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_new_layout;
    }

    @Override
    protected void initData() {

        // The presenter and adapters are created first because the list setup and the listeners
        // both use them.
        mMoneyPresenter = new GameNewPresenter(mContext, this);
        mLeftAdapter = mMoneyPresenter.getLeftAdapter(mContext, R.layout.item_left_recycler_view_layout);
        mRightAdapter = mMoneyPresenter.getRightAdapter(mContext, R.layout.item_right_recycler_view_layout);
        initLeftRecyclerView();
        initRightRecyclerView();
        initListener();
    }

    private void initRightRecyclerView() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRightRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRightRecyclerView.setLayoutManager(layoutManager);
        mRightRecyclerView.setLoadMoreEnabled(true);
        mRightRecyclerView.setRefreshEnabled(true);
        mRightRecyclerView.setAdapter(mRightAdapter);

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The type list is requested once, on first visibility; the game list follows from
        // gameType.
        showLoading();
        mMoneyPresenter.getGameType();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    //类型 也就是左边栏
    @Override
    public void gameType(GameTypeBean bean) {
        // The adapter is filled even with an empty list, but in that case no game request is made
        // and the right list is left unchanged.
        mLeftAdapter.replaceAll(bean.getList());
        if (bean.getList().isEmpty()) {
            return;
        }
        // Defaults to the first type: a first entry with type id 7 sets gameId to 7 and requests
        // the current page of type 7, which is 1 on the first load.
        int firstData = bean.getList().get(0).getLetoTypeId();
        gameId = firstData;
        mMoneyPresenter.getGameList(firstData, page);
    }

    //列表
    @Override
    public void gameList(GameListBean bean, boolean isLoadMore) {

        // Page 1 covers the first load, a refresh and a type switch, so the rows are replaced;
        // later pages are appended below.
        if (page == 1) {
            //数据加载完成
            hideLoading();
            //如果是下拉就要判断当前的标识符如果是true，那么就停止刷新即可
            if (mIsPullRefresh) {
                mIsPullRefresh = false;
                mRightRecyclerView.refreshComplete();
            }
            if (null != bean) {
                mRightAdapter.replaceAll(bean.getList());
            }
        } else {
            // On a later page, isLoadMore true from the presenter marks the end of data: nothing
            // is added and hasNoMore is called.
            if (isLoadMore) {
                //加载完成
                mRightRecyclerView.hasNoMore();
            } else {
                if (null != bean) {
                    //正常的加载更多
                    mRightAdapter.addAll(bean.getList());
                }
                //加载完成
                mRightRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideLoading();
        // A pending pull refresh is ended even on failure, so refreshComplete is still called.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRightRecyclerView.refreshComplete();
        }
        // A failed page above 1 is undone: after a failed request for page 3, page is 2 again, so
        // the next load-more asks for page 3 once more.
        if (page > 1) {
            page--;
            mRightRecyclerView.loadMoreComplete();
        }
        // For this exact message the right list is emptied, and the error view is made visible
        // only on SDK level Q and above.
        if (TextUtils.equals(msg, "无游戏")) {
            if (mRightAdapter != null) {
                mRightAdapter.replaceAll(new ArrayList<GameListBean.ListBean>());
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                mErrorView.setVisibility(View.VISIBLE);
            }
        }
    }

}
