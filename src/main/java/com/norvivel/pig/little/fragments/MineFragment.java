/*
 * Shows the user's profile page: avatar, name, id, cash balance and gold at the top, two
 * four-column grids and a vertical list of configurable entries, and a banner slot that rotates
 * between three ad views. MinePresenter supplies the three adapters and does the network work; it
 * answers through the IMineView callbacks (indexInfo, getConfigSuccess, changeGoldSuccess,
 * onError), which fill the views. The fragment must be set up in order: initView binds views,
 * initData builds the presenter before the adapters and listeners that depend on it, and the first
 * time the page becomes visible it requests both data sets. mIndexInfo caches the latest profile
 * data for the gold-exchange dialog, and isPullRefresh tells the result callbacks whether a
 * swipe-to-refresh spinner must be stopped.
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
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.BannerTTAdUtil;
import com.norvivel.pig.little.utils.DateUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.TimeUtil;
import com.norvivel.pig.little.widget.CircleImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.lechuan.midunovel.view.FoxStreamerView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the click handler for the header buttons, and as the listener
 * for UnifiedBannerView events.
 */
public class MineFragment extends BaseFragment implements IMineView, View.OnClickListener, UnifiedBannerADListener {
    private RecyclerView mRecyclerView;
    private RecyclerView mFirstHeaderRecyclerView;
    private RecyclerView mSecondHeaderRecyclerView;
    private RVAdapter mAdapter;
    private RVAdapter mFirstAdapter, mSecondAdapter;
    private MinePresenter mMinePresenter;

    private CircleImageView mIvAvatar;

    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvGold;
    private TextView mTvCashBalance;
    private TextView mTvExchange;
    private TextView mTvGetCash;

    private FrameLayout mFlBannerContainer;
    private BannerTTAdUtil mBannerTTAdUtil;
    private TextView mTvExitApp;
    private ImageView setting_icon_iv;
    private ImageView mIvRedPaper;
    private FoxStreamerView mFoxStreamerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set only by the swipe-refresh listener and cleared by whichever of getConfigSuccess or
     * onError runs first; indexInfo does not touch it.
     */
    private boolean isPullRefresh;
    private ScrollView mScrollView;

    //广告轮换序号
    private int type = 0;

    //广告类型 0穿山甲 1广点通 其他天目星
    private int mTemp;

    private AdConfigBean mAdConfigBean;

    /**
     * Null until the first non-null indexInfo callback; the exchange button checks it before
     * opening the dialog.
     */
    private IndexInfo mIndexInfo;
    /**
     * Parent view that getBanner adds the UnifiedBannerView to and removes it from.
     */
    ViewGroup bannerContainer;
    UnifiedBannerView bv;
    /**
     * Position id of the current bv; getBanner compares it with the wanted id to decide whether bv
     * can be reused.
     */
    String posId;
    private ChangeGoldDialog mChangeGoldDialog;

    private HnDialog mHnDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mFirstHeaderRecyclerView = (RecyclerView) findViewById(R.id.first_recycler_view);
        mSecondHeaderRecyclerView = (RecyclerView) findViewById(R.id.second_recycler_view);
        mIvAvatar = (CircleImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);
        mTvCashBalance = (TextView) findViewById(R.id.tv_cash_balance);
        mTvGetCash = (TextView) findViewById(R.id.tv_get_cash_balance);
        mTvGold = (TextView) findViewById(R.id.tv_gold);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange_gold);
        mFlBannerContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        mTvExitApp = (TextView) findViewById(R.id.tv_exit_app);
        setting_icon_iv = (ImageView) findViewById(R.id.setting_icon_iv);
        mIvRedPaper = (ImageView) findViewById(R.id.iv_red_paper);
        mChangeGoldDialog = new ChangeGoldDialog(mContext);
        mHnDialog = new HnDialog(mContext);
        mFoxStreamerView = (FoxStreamerView) findViewById(R.id.TMBrView);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.red);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
    }

    /**
     * Returns the cached banner when its position id matches; otherwise the old view is taken out
     * of the container and destroyed before a new one is built and added. On the first call bv is
     * null, so the short-circuit skips posId.equals and posId is never read while still null.
     */
    private UnifiedBannerView getBanner() {
        String posID = getPosID();
        if (bv != null && posId.equals(posID)) {
            return bv;
        }
        if (bv != null) {
            bannerContainer.removeView(bv);
            bv.destroy();
        }
        posId = posID;
        bv = new UnifiedBannerView((Activity) getContext(), posID, this);
        bannerContainer.addView(bv);
        return bv;
    }


    /**
     * Every path returns the same literal, so getBanner reuses one banner view once it exists.
     */
    private String getPosID() {
        String posId = "9091652133437967";
        if (!TextUtils.isEmpty("9091652133437967")) {
            posId = "9091652133437967";
        }
        return posId;
    }


    @Override
    protected void initData() {
        // The presenter has to exist first, because initHeaderRecyclerView and initRecyclerView
        // take their adapters from it.
        mMinePresenter = new MinePresenter(mContext, this);
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) mContext, mFlBannerContainer);
        initHeaderRecyclerView();
        initRecyclerView();
        // Both branches leave the red-paper image hidden; only the first also loads the animated
        // drawable into it.
        if (TimeUtil.isNextDay()) {
            Glide.with(this).asGif().load(R.drawable.ic_red_paper).into(mIvRedPaper);
            mIvRedPaper.setVisibility(View.GONE);
        } else {
            mIvRedPaper.setVisibility(View.GONE);
        }
        // Runs last because it registers item listeners on the adapters created just above.
        initListener();
    }

    private void initHeaderRecyclerView() {
        GridLayoutManager firstManager = new GridLayoutManager(mContext, 4);
        GridLayoutManager secondManager = new GridLayoutManager(mContext, 4);
        mFirstHeaderRecyclerView.setLayoutManager(firstManager);
        mSecondHeaderRecyclerView.setLayoutManager(secondManager);
        mFirstAdapter = mMinePresenter.getFirstAdapter(R.layout.item_mine_first_header_layout);
        // Both grids use the same item layout; only the presenter's adapter differs.
        mSecondAdapter = mMinePresenter.getSecondAdapter(R.layout.item_mine_first_header_layout);
        mFirstHeaderRecyclerView.setAdapter(mFirstAdapter);
        mSecondHeaderRecyclerView.setAdapter(mSecondAdapter);
    }

    private void initRecyclerView() {
        mAdapter = mMinePresenter.getAdapter(R.layout.item_mine_fragmemt_layout);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);
        // With nested scrolling off, the list does not scroll on its own and moves with the
        // surrounding ScrollView instead.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setFocusable(false);
    }

    private void showBanner() {
        // The key carries today's date, so each day starts a new counter: on a new day nothing is
        // stored under the key and getInt falls back to 0.
        String keyBanner = Constants.SpConstants.SP_BANNER_TYPE + DateUtil.getDate("yyyyMMdd");
        // The first call reads the stored counter and later calls count up in memory. If the
        // stored value is 0, type stays 0 and the next call reads preferences again.
        if (type == 0) {
            type = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(keyBanner, 0);
        } else {
            type = type + 1;
        }
        AdConfigBean mAdConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                .getShareObject(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_AD_CONFIG);
        mTemp = 0;
        // With a configured list such as [0, 1, 2, 1] and type 5, index 5 % 4 = 1 picks 1, the
        // UnifiedBannerView branch. With no list, type 5 gives 5 % 3 = 2, the FoxStreamerView
        // branch.
        if (mAdConfigBean != null && mAdConfigBean.getInfoBannerList() != null && mAdConfigBean.getInfoBannerList().size() > 0) {
            List<Integer> infoBannerLis = mAdConfigBean.getInfoBannerList();
            mTemp = infoBannerLis.get(type % infoBannerLis.size());
        } else {
            mTemp = type % 3;
        }
        Log.e(TAG, "showBanner: temp = " + mTemp);
        // Each branch shows exactly one of the three ad containers and hides the other two, so
        // only one ad view is visible at a time.
        if (mTemp == 0) {
            mFlBannerContainer.setVisibility(View.VISIBLE);
            mFoxStreamerView.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            // Calls the express banner utility with zero width and a height of 75, as literals.
            mBannerTTAdUtil.loadExpressAd(0f, 75f, "945604039");
        } else if (mTemp == 1) {
            bannerContainer.setVisibility(View.VISIBLE);
            mFlBannerContainer.setVisibility(View.GONE);
            mFoxStreamerView.setVisibility(View.GONE);
            getBanner().loadAD();
        } else {
            mFlBannerContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.GONE);
            mFoxStreamerView.setVisibility(View.VISIBLE);
            mFoxStreamerView.loadAd(368953, DeviceUtils.getMemberId());
        }
        // Saves type + 1 under today's key so a later fresh read continues the rotation; for
        // example, showing type 2 stores 3.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(keyBanner, type + 1);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting the flag before the requests makes sure the callbacks know to stop the
                // spinner.
                isPullRefresh = true;
                mMinePresenter.getIndexInfo();
                mMinePresenter.getMineConfigInfo();
            }
        });


        mScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe-to-refresh is enabled only while the ScrollView is at the very top, so an
                // upward swipe in the middle of the page scrolls the content instead of starting a
                // refresh.
                mRefreshLayout.setEnabled(mScrollView.getScrollY() == 0 ? true : false);
            }
        });

        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog dialog) {
                // The dialog closes only when at least 100 gold is available; the exchange request
                // below is sent either way with the current gold.
                if (mIndexInfo != null && mIndexInfo.getGold() >= 100) {
                    dialog.dismissDialog();
                }
                mMinePresenter.changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog dialog) {
                dialog.dismissDialog();
            }
        });
        mTvExchange.setOnClickListener(this);
        mTvExitApp.setOnClickListener(this);
        setting_icon_iv.setOnClickListener(this);
        mTvGetCash.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object bean, int position) {
                // The cast holds because this adapter is only ever filled with list3 from
                // getConfigSuccess.
                MineConfigBean.List3Bean mList3Bean = (MineConfigBean.List3Bean) bean;
                mMinePresenter.clickItem(mList3Bean);
            }
        });

        mIvRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(),
                        Constants.SpConstants.RED_PAPER_CLICK_TIME, String.valueOf(System.currentTimeMillis()));
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, 370859);
                mIvRedPaper.setVisibility(View.GONE);
            }
        });

        mFirstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object bean, int position) {
                MineConfigBean.List1Bean mList1Bean = (MineConfigBean.List1Bean) bean;
                // Type 1 opens the in-app WebView with the item path added to the content host,
                // type 3 passes the raw url to BrowserActivity, and any other type does nothing.
                if (mList1Bean.getType() == 1) {
                    // An item with this fixed name opens MyTaskActivity instead of a web page.
                    if ("任务记录".equals(mList1Bean.getName())) {
                        startActivity(MyTaskActivity.class);
                    } else {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("title", mList1Bean.getName());
                        intent.putExtra("url", "http://content.example/" + mList1Bean.getUrl());
                        mContext.startActivity(intent);
                    }
                } else if (mList1Bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", mList1Bean.getUrl());
                    mContext.startActivity(intent);
                }
            }
        });

        mSecondAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object bean, int position) {
                MineConfigBean.List2Bean mList2Bean = (MineConfigBean.List2Bean) bean;
                if (mList2Bean.getType() == 1) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("title", mList2Bean.getName());
                    intent.putExtra("url", "http://content.example/" + mList2Bean.getUrl());
                    mContext.startActivity(intent);
                } else if (mList2Bean.getType() == 3) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", mList2Bean.getUrl());
                    mContext.startActivity(intent);
                } else {
                    // For other types the url field holds an action keyword that picks a presenter
                    // method; unmatched keywords are ignored.
                    if (TextUtils.equals("openReader", mList2Bean.getUrl())) {
                        mMinePresenter.openReader();
                    } else if (TextUtils.equals("gotoGiftFarm", mList2Bean.getUrl())) {
                        mMinePresenter.gotoGiftFarm();
                    }
                }
            }
        });
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout: clears the stored token, records the exit flag and marks the device
                // inactive before finishing every activity, so the stored state is written before
                // the screens close.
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
                // The right button only dismisses the dialog and keeps the session.
                mHnDialog.disMiss();
            }
        });
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        // The loading indicator is hidden in getConfigSuccess or onError, not in indexInfo, so it
        // stays up until the config request finishes.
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
        ImmersionBar
                .with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }


    @Override
    public void indexInfo(IndexInfo info) {
        // A null result is ignored and keeps the values already shown and the cached mIndexInfo.
        if (info == null)
            return;
        mIndexInfo = info;
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar);
        options.circleCrop();
        options.centerCrop();
        options.fallback(R.drawable.ic_default_avatar);
        // The load runs only when the base class judges the context valid for Glide; otherwise the
        // avatar view keeps its current image.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(info.getWechatAvatar())
                    .apply(options)
                    .into(mIvAvatar);
        }
        // An empty nickname is replaced by a fixed default label.
        if (TextUtils.isEmpty(info.getNickName())) {
            mTvName.setText("新手上路");
        } else {
            mTvName.setText(info.getNickName());
        }
        mTvId.setText(info.getMemberId());
        // Balance arrives in hundredths and is shown with String.valueOf(double): 1234 becomes
        // "12.34" and 100 becomes "1.0".
        mTvCashBalance.setText(String.valueOf(((double) info.getBalance()) / 100));
        mTvGold.setText(String.valueOf(info.getGold()));
    }

    @Override
    public void changeGoldSuccess(int gold, int balance) {
        // Uses the same hundredths conversion as indexInfo, so both paths display the balance
        // alike.
        mTvCashBalance.setText(String.valueOf(balance / 100.d));
        mTvGold.setText(String.valueOf(gold));
        // Updating the cache keeps the next exchange dialog in line with the new gold. The posted
        // string event lets other subscribers refresh their own copy of the profile data.
        mIndexInfo.setGold(gold);
        mIndexInfo.setBalance(balance);
        EventBus.getDefault().post("update_index_info");
    }

    @Override
    public void bindWeChartStatus(int status) {
        // Only status 1 triggers a config reload; other values leave the page as it is.
        if (status == 1) {
            mMinePresenter.getMineConfigInfo();
        }
    }


    @Override
    public void getConfigSuccess(MineConfigBean mineConfigBean) {
        // The spinner and the loading view are cleared before the null check, so even an empty
        // response ends the loading state.
        hideLoading();
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
        if (mineConfigBean == null)
            return;
        if (mineConfigBean.getList1() != null) {
            // Each list is replaced only when present, so a missing list keeps the items already
            // shown.
            mFirstAdapter.replaceAll(mineConfigBean.getList1());
        }
        if (mineConfigBean.getList2() != null) {
            mSecondAdapter.replaceAll(mineConfigBean.getList2());
        }
        List<MineConfigBean.List3Bean> list3 = mineConfigBean.getList3();
        if (list3 != null) {
            mAdapter.replaceAll(list3);
        }
    }

    @Override
    public void onError(String message) {
        // An error ends the loading and refresh states in the same way a success does, but leaves
        // the data on screen untouched.
        hideLoading();
        if (isPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            isPullRefresh = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each ad view is released only if it was created, since the views exist only after
        // initView and initData have run.
        if (mBannerTTAdUtil != null) {
            mBannerTTAdUtil.onDestroy();
        }
        if (mFoxStreamerView != null) {
            mFoxStreamerView.destroy();
        }
        if (bv != null) {
            bv.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not handled here are ignored.
        switch (v.getId()) {
            case R.id.tv_exchange_gold://兑换
                if (mIndexInfo != null) {
                    // The dialog is given the cached gold count, and the check keeps it from
                    // opening before the profile data has arrived.
                    mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                }
                break;
            case R.id.tv_get_cash_balance:
                Bundle bundle = new Bundle();
                bundle.putString("title", "余额提现");
                // Opens the withdrawal page in the in-app WebView with a fixed title and url.
                bundle.putString("url", "http://content.example/home@withdraw?type=1");
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_exit_app:
                mHnDialog.showDialog();
                break;
            case R.id.setting_icon_iv:
                startActivity(SettingActivity.class, new Bundle());
                break;
        }
    }

    /**
     * Each UnifiedBannerView callback only logs; none of them change the views or the rotation.
     */
    @Override
    public void onNoAD(AdError adError) {
        Log.e(TAG, "111 = " + adError.toString());
    }

    @Override
    public void onADReceive() {
        Log.e(TAG, "112 = adError.toString()");
    }

    @Override
    public void onADExposure() {
        Log.e(TAG, "113 = adError.toString()");
    }

    @Override
    public void onADClosed() {
        Log.e(TAG, "114 = adError.toString()");
    }

    @Override
    public void onADClicked() {
        Log.e(TAG, "115 = adError.toString()");
    }

    @Override
    public void onADLeftApplication() {
        Log.e(TAG, "116 = adError.toString()");
    }

    @Override
    public void onADOpenOverlay() {
        Log.e(TAG, "117 = adError.toString()");
    }

    @Override
    public void onADCloseOverlay() {
        Log.e(TAG, "118 = adError.toString()");
    }
}
