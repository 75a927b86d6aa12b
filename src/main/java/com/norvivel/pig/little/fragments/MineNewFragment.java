/*
 * Shows the user's profile screen (avatar, name, ID, cash balance, gold) along with three
 * presenter-built adapters of menu entries and a set of fixed shortcut rows. initData creates the
 * MinePresenter, which supplies all three adapters, so the listener setup has to run after it. The
 * first visible pass and each pull-to-refresh ask the presenter for index info and menu config,
 * and the answers come back through indexInfo, getConfigSuccess and onError. The latest IndexInfo
 * is kept in mIndexInfo, read by the gold-exchange dialog, and updated in place after a successful
 * exchange.
 */
package com.norvivel.pig.little.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.MyTaskActivity;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.AdConfigBean;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.MineConfigBean;
import com.norvivel.pig.little.dialog.ChangeGoldDialog;
import com.norvivel.pig.little.dialog.HnDialog;
import com.norvivel.pig.little.listener.OnCloseDialogListener;
import com.norvivel.pig.little.mine.IMineView;
import com.norvivel.pig.little.mine.MinePresenter;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.tuia.PersonalInterstitialAd;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AppCleanMgr;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DateUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.TimeUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.CircleImageView;
import com.gyf.immersionbar.ImmersionBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineNewFragment extends BaseFragment implements IMineView, View.OnClickListener {
    /**
     * This is the only list attached to a view; it shows the third config list (List3Bean items)
     * through mAdapter.
     */
    private RecyclerView mRecyclerView;
    private MinePresenter mMinePresenter;
    private RVAdapter mAdapter;
    /**
     * These hold the first and second config lists, and their click handlers cast items to
     * List1Bean and List2Bean respectively.
     */
    private RVAdapter mFirstAdapter;
    private RVAdapter mSecondAdapter;
    private CircleImageView mIvAvatar;
    private ImageView mIvRedPaper;
    private ScrollView mScrollView;
    private AdConfigBean mAdConfigBean;

    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvCashBalance;
    private TextView mTvGetCash;
    private TextView mTvGold;
    private TextView mTvExchange;
    private TextView mTvExitApp;
    private int mTemp = 0;
    private int type;
    private ChangeGoldDialog mChangeGoldDialog;
    private HnDialog mHnDialog;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Holds the last non-null IndexInfo from the presenter; it stays null until the first
     * response, and the exchange button opens its dialog only once this is set.
     */
    private IndexInfo mIndexInfo;
    /**
     * Tells a pull-driven load apart from the first load started in onFragmentFirstVisible, which
     * uses the loading overlay and never the swipe spinner.
     */
    private boolean isPullRefresh;
    private ImageView setting_icon_iv;

    /**
     * Fixed menu rows, each routed by its view ID through onClick.
     */
    private RelativeLayout  shouru_mx_rlty,tixian_jl_rlty,yijian_fk_rlty, qingkong_hc_rlty, shezhi_rlty;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_new_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);


        shouru_mx_rlty = (RelativeLayout) findViewById(R.id.shouru_mx_rlty);
        tixian_jl_rlty = (RelativeLayout) findViewById(R.id.tixian_jl_rlty);

        shouru_mx_rlty.setOnClickListener(this);
        tixian_jl_rlty.setOnClickListener(this);

        yijian_fk_rlty = (RelativeLayout) findViewById(R.id.yijian_fk_rlty);
        qingkong_hc_rlty = (RelativeLayout) findViewById(R.id.qingkong_hc_rlty);
        shezhi_rlty = (RelativeLayout) findViewById(R.id.shezhi_rlty);
        yijian_fk_rlty.setOnClickListener(this);
        qingkong_hc_rlty.setOnClickListener(this);
        shezhi_rlty.setOnClickListener(this);

        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);
        mTvCashBalance = (TextView) findViewById(R.id.tv_cash_balance);
        mTvGetCash = (TextView) findViewById(R.id.tv_get_cash_balance);

        mTvGold = (TextView) findViewById(R.id.tv_gold);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange_gold);
        mTvExitApp = (TextView) findViewById(R.id.tv_exit_app);
        setting_icon_iv  = (ImageView) findViewById(R.id.setting_icon_iv);

        mIvRedPaper = (ImageView) findViewById(R.id.iv_red_paper);
        // Both dialogs are built once here and reused on every click, so the listeners attached in
        // initListener stay in effect for the fragment's lifetime.
        mChangeGoldDialog = new ChangeGoldDialog(mContext);
        mHnDialog = new HnDialog(mContext);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the two init calls below, since they take all three
        // adapters from it; initListener comes last because it registers on those adapters and on
        // views found in initView.
        mMinePresenter = new MinePresenter(mContext, this);
        initHeaderRecyclerView();
        initRecyclerView();
        if (TimeUtil.isNextDay()) {
            Glide.with(this).asGif().load(R.drawable.ic_red_paper).into(mIvRedPaper);
            mIvRedPaper.setVisibility(View.GONE);
        } else {
            mIvRedPaper.setVisibility(View.GONE);
        }

        initListener();
    }

    private void initHeaderRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 4);
        // Both adapters share one item layout and receive their data later in getConfigSuccess.
        mFirstAdapter = mMinePresenter.getFirstAdapter(R.layout.item_mine_first_header_layout);
        mSecondAdapter = mMinePresenter.getSecondAdapter(R.layout.item_mine_first_header_layout);
    }

    private void initRecyclerView() {
        mAdapter = mMinePresenter.getAdapter(R.layout.item_mine_fragmemt_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // The list sits inside mScrollView, so nested scrolling is off and it is not focusable;
        // the outer ScrollView does all scrolling and does not jump to the list when it lays out.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Not fixed-size because the item count changes with each config response.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);
    }

    /**
     * 控制Banner展示顺序
     */
    private void showBanner() {
        String source = Constants.SpConstants.SP_BANNER_TYPE + DateUtil.getDate("yyyyMMdd");
        if (type == 0) {
            type = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                    .getInt(source, 0);
        } else {
            type++;
        }

        AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance()
                .getApplicationContext()).getShareObject(ApplicationUtil.getInstance().getApplicationContext(),
                Constants.SpConstants.SP_AD_CONFIG);
        if (adConfigBean != null && adConfigBean.getInfoBannerList() != null && adConfigBean.getInfoBannerList().size
                () > 0) {
            List<Integer> infoBannerList = adConfigBean.getInfoBannerList();
            mTemp = infoBannerList.get(type % infoBannerList.size());
        } else {
            mTemp = type % 2;
        }
        Log.e(TAG, "showBanner: temp = " + mTemp);
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(source, type +
                1);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Cleared in getConfigSuccess or onError, which also stop the spinner.
                isPullRefresh = true;
                // Both requests start together; the spinner is stopped by the config callback or
                // onError, not by indexInfo, so it can stop before the profile data has arrived.
                mMinePresenter.getIndexInfo();
                mMinePresenter.getMineConfigInfo();
            }
        });
        // ScrollView未滚动到顶部时禁用下拉刷新
        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe refresh is allowed only at scroll offset 0; scrolled even one pixel down,
                // an upward drag scrolls the content instead of starting a refresh.
                mRefreshLayout.setEnabled(mScrollView.getScrollY() == 0);
            }
        });
        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog changeGoldDialog) {
                // The dialog is closed only when at least 100 gold is held; with less it stays
                // open, while the exchange request is still sent with the current gold amount.
                if (mIndexInfo != null && mIndexInfo.getGold() >= 100) {
                    changeGoldDialog.dismissDialog();
                }
                mMinePresenter.changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog changeGoldDialog) {
                changeGoldDialog.dismissDialog();
            }
        });
        mTvExchange.setOnClickListener(this);
        mTvExitApp.setOnClickListener(this);
        setting_icon_iv.setOnClickListener(this);
        mTvGetCash.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                MineConfigBean.List3Bean bean = (MineConfigBean.List3Bean) item;
                // The whole third-list item is passed to the presenter, which decides the action.
                mMinePresenter.clickItem(bean);
            }
        });
        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the click time as a millisecond string, loads an interstitial ad with a
                // fixed numeric argument, then hides the icon.
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants
                        .RED_PAPER_CLICK_TIME, String.valueOf(System.currentTimeMillis()));
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, 370859);
                mIvRedPaper.setVisibility(View.GONE);
            }
        });
        mFirstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                MineConfigBean.List1Bean bean = (MineConfigBean.List1Bean) item;
                // Type 1 opens an in-app web page whose path is appended to a fixed H5 base,
                // except the one name matched here, which opens the native MyTaskActivity; type 3
                // passes the raw URL to BrowserActivity; any other type does nothing.
                if (bean.getType() == 1) {
                    if ("任务记录".equals(bean.getName())) {
                        startActivity(MyTaskActivity.class);
                    } else {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", bean.getName());
                        intent.putExtra("url", "http://h5.app.example/" + bean.getUrl());
                        mContext.startActivity(intent);
                    }
                } else if (bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });
        mSecondAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                MineConfigBean.List2Bean bean = (MineConfigBean.List2Bean) item;
                // Types 1 and 3 route as in the first list, but every other type treats the URL
                // field as a command name for the presenter; names other than the two matched are
                // ignored.
                if (bean.getType() == 1) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", bean.getName());
                    intent.putExtra("url", "http://h5.app.example/" + bean.getUrl());
                    mContext.startActivity(intent);
                } else if (bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", bean.getUrl());
                    mContext.startActivity(intent);
                } else {
                    if (TextUtils.equals("openReader", bean.getUrl())) {
                        mMinePresenter.openReader();
                    } else if (TextUtils.equals("gotoGiftFarm", bean.getUrl())) {
                        mMinePresenter.gotoGiftFarm();
                    }
                }
            }
        });
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清除登录Token值
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                        .setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        // The overlay shown here is hidden in getConfigSuccess or onError, not in indexInfo.
        showLoading();
        mMinePresenter.getIndexInfo();
        mMinePresenter.getMineConfigInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: ");
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this).statusBarColorTransformEnable(false).keyboardEnable(false).init();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // A null result leaves mIndexInfo and every view unchanged.
        if (indexInfo == null) {
            return;
        }
        mIndexInfo = indexInfo;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar).circleCrop().centerCrop().fallback(R.drawable
                .ic_default_avatar);
        // The avatar is loaded only when the context check passes; the text fields below are set
        // either way.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(options).into(mIvAvatar);
        }
        // A null or empty nickname shows a fixed placeholder label instead.
        if (TextUtils.isEmpty(indexInfo.getNickName())) {
            mTvName.setText("新手上路");
        }else
        {
            mTvName.setText(indexInfo.getNickName());
        }
        mTvId.setText(indexInfo.getMemberId());
        // The balance arrives in hundredths and is divided by 100.0: for example, 1234 shows as
        // 12.34, and 500 shows as 5.0 because String.valueOf(double) keeps one decimal.
        mTvCashBalance.setText(String.valueOf(indexInfo.getBalance() / 100.0));
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    /**
     * Shows the new amounts and writes them back into mIndexInfo, so the next exchange dialog
     * opens with the updated gold; it then posts an update_index_info string on the default
     * EventBus for any subscriber.
     */
    @Override
    public void changeGoldSuccess(int gold, int balance) {
        mTvCashBalance.setText(String.valueOf(balance / 100.0));
        mTvGold.setText(String.valueOf(gold));
        mIndexInfo.setGold(gold);
        mIndexInfo.setBalance(balance);
        EventBus.getDefault().post("update_index_info");
    }

    @Override
    public void bindWeChartStatus(int status) {
        // Only status 1 triggers a config reload; every other value is ignored.
        if (status == 1) {
            mMinePresenter.getMineConfigInfo();
        }
    }

    @Override
    public void getConfigSuccess(MineConfigBean result) {
        hideLoading();
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
        // A null result has still ended the loading and spinner above, but it keeps the current
        // lists.
        if (result == null) {
            return;
        }
        // Each list is replaced only when present, so a missing list keeps its old items instead
        // of being cleared.
        if (result.getList1() != null) {
            mFirstAdapter.replaceAll(result.getList1());
        }
        if (result.getList2() != null) {
            mSecondAdapter.replaceAll(result.getList2());
        }
        List<MineConfigBean.List3Bean> list3Beans = result.getList3();
        if (list3Beans != null) {
            mAdapter.replaceAll(list3Beans);
        }
    }

    @Override
    public void onError(String message) {
        // Ends loading the same way getConfigSuccess does, but leaves all displayed data as it
        // was.
        hideLoading();
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange_gold:// 兑换金币
                if (mIndexInfo != null) {
                    // The dialog is seeded with the gold from the latest index info.
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }
                break;
            case R.id.tv_exit_app:
                // This only shows the confirm dialog; the exit itself happens in its left-button
                // listener.
                mHnDialog.showDialog();
                break;
            case R.id.tv_get_cash_balance:
                // Opens the withdrawal page through the base class startActivity helper, passing
                // the same title and url keys that the WebViewActivity intents use.
                Bundle bundle = new Bundle();
                bundle.putString("title","余额提现");
                bundle.putString("url", "http://h5.app.example/home@withdrawal_hongbao?type=1&applyType=2");
                startActivity(WebViewActivity.class,bundle);

                break;
            case R.id.setting_icon_iv:
                Bundle bundle1 = new Bundle();
                // Both this icon and the settings row open SettingNewActivity; this one goes
                // through the base helper with an empty bundle, and the row uses a plain intent.
                startActivity(SettingNewActivity.class,bundle1);
                break;
            case R.id.shezhi_rlty:
                Intent intent2_shezhi = new Intent(mContext, SettingNewActivity.class);
                mContext.startActivity(intent2_shezhi);
                break;
            case R.id.qingkong_hc_rlty:

                // Clears the application data, then shows the success toast with no result check.
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(mContext, "清除成功!");
                break;
            case R.id.yijian_fk_rlty:
                 // Each of these rows opens WebViewActivity with a fixed title and H5 path through
                 // the same title and url extras.
                 Intent intent6_yijian = new Intent(mContext, WebViewActivity.class);
                intent6_yijian.putExtra("title", "意见反馈");
                intent6_yijian.putExtra("url", "http://h5.app.example/user@feedback");
                mContext.startActivity(intent6_yijian);
                break;

            case R.id.shouru_mx_rlty:

                Intent intent2_mingxi = new Intent(mContext, WebViewActivity.class);

                intent2_mingxi.putExtra("title", "收入明细");
                intent2_mingxi.putExtra("url", "http://h5.app.example/user@balanceBill?type=1");
                mContext.startActivity(intent2_mingxi);

                break;
            case R.id.tixian_jl_rlty:
                Intent intent2_jiluo = new Intent(mContext, WebViewActivity.class);
                intent2_jiluo.putExtra("title", "提现记录");
                intent2_jiluo.putExtra("url", "http://h5.app.example/user@record");
                mContext.startActivity(intent2_jiluo);
                break;


            default:
                break;
        }
    }
}
