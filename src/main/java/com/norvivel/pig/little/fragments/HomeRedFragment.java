/*
 * Home screen fragment that shows the member's profile, balances and several task lists, and
 * routes taps to web pages, ad SDKs, a novel reader and a game center. HomeRedPresenter does every
 * network request and supplies the list adapters; its answers return through the IHomeView
 * callbacks here (indexInfo, taskInfo, headerTaskInfo, goldTaskSuccess and the rest), which fill
 * the adapters and text views. initData must create the presenter and dialogs before
 * initRecyclerView and initListener run, and it relies on the view fields that initView binds. The
 * flags mIsPullRefresh, mIsFirstVisible and mIsUpdate are shared between callbacks: they decide
 * whether to show the loading overlay, whether a resume reloads index info, and whether the daily
 * reward is requested.
 */
package com.norvivel.pig.little.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.activities.YiUiLittleActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.bean.HeaderTaskInfo;
import com.norvivel.pig.little.bean.HomeCashInfo;
import com.norvivel.pig.little.bean.HomeDiamondInfo;
import com.norvivel.pig.little.bean.HomeGoldInfo;
import com.norvivel.pig.little.bean.HomeLetoInfo;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.RecommendTaskInfo;
import com.norvivel.pig.little.bean.SignListBean;
import com.norvivel.pig.little.bean.SignRewardBean;
import com.norvivel.pig.little.dialog.EveryDayDialog;
import com.norvivel.pig.little.dialog.NewHandRedDialog;
import com.norvivel.pig.little.dialog.SignRedRewardDialog;
import com.norvivel.pig.little.home.HomeRedPresenter;
import com.norvivel.pig.little.home.IHomeView;
import com.norvivel.pig.little.listener.ExtraRewardListener;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.utils.DensityUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.FoxCustomerTmUtil;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.UserManager;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;
import com.gyf.immersionbar.ImmersionBar;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 主页
 */
public class HomeRedFragment extends BaseFragment implements IHomeView, View.OnClickListener {

    /**
     * Task list filled from mAdapter in a two-column grid; its own refresh and load-more are
     * switched off, so the SwipeRefreshLayout drives pulls.
     */
    private KRecyclerView mRecycleView;
    /**
     * Holds RecommendTaskInfo.ListBean rows, replaced in full by taskInfo; item clicks look rows
     * up by position here.
     */
    private RVAdapter mAdapter;
    /**
     * Filled with the itemList argument of headerTaskInfo; clicks open the item through the
     * presenter.
     */
    private RVAdapter mHeaderAdapter;
    /**
     * Filled with the firstList argument of headerTaskInfo; clicks are dispatched by keywords in
     * the item name.
     */
    private RVAdapter firstAdapter;
    private RVAdapter goldAdapter;
    private RVAdapter diamondAdapter;
    private RelativeLayout rlVideoShow;
    private TextView tvCountTime;
    /**
     * Backs letoRecyclerView, which is the only list besides mRecycleView that gets a layout
     * manager and adapter in initRecyclerView.
     */
    private RVAdapter letoAdapter;
    private SwipeRefreshLayout refreshLayout;
    private int disPoints;

    /**
     * 是否刷新任务
     */
    private boolean mIsUpdate;
    /**
     * Created in initData; every adapter above comes from it, so it must exist before
     * initRecyclerView.
     */
    private HomeRedPresenter mHomePresenter;
    private EveryDayDialog mEveryDayDialog;


    private LinearLayout mLlName;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private LinearLayout mLlRank;
    private ImageView mIvRankIcon;
    private TextView mTvRankName;
    private LinearLayout mLlUseMoney;
    private TextView mTvUseMoney;
    private LinearLayout mLlUseGold;
    private TextView mTvUseGold;
    private TextView mTvWithdraw;
    private TextView mTvTotalEranMoney;
    private TextView mTvTodayEranMoney;
    private ImageView mIvSign;

    /**
     * First entry of the title list from headerTaskInfo; stays null until a non-empty list
     * arrives, and until then a tap on the rank row does nothing.
     */
    private HeaderTaskInfo.ListBean mManualBean;

    /**
     * 是否第一次可见
     */
    private boolean mIsFirstVisible;
    /**
     * 是否下拉刷新
     */
    private boolean mIsPullRefresh;
    /**
     * Built with the presenter so the dialog can call back into it.
     */
    private SignRedRewardDialog signRedRewardDialog;
    private SignRewardBean mRewardBean;
    private NewHandRedDialog newHandRedDialog;
    private FrameLayout flAdContainer;
    private RelativeLayout daily_red_rlty;
    private RelativeLayout game_earning_rlty;
    private RelativeLayout one_yuan_rlty;
    private LinearLayout the_farm_llyt;
    private LinearLayout novel_llyt;
    private LinearLayout video_llyt;
    private LinearLayout game_llyt;
    private RecyclerView letoRecyclerView;


    /**
     * The base fragment inflates this layout; every findViewById in initView must match an id in
     * it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_red_layout;
    }

    /**
     * Binds view fields and registers this fragment as click listener for the fixed entry tiles;
     * listeners that need presenter adapters or dialogs wait for initListener.
     */
    @Override
    protected void initView() {

        daily_red_rlty = (RelativeLayout) findViewById(R.id.daily_red_rlty);
        game_earning_rlty = (RelativeLayout) findViewById(R.id.game_earning_rlty);
        one_yuan_rlty = (RelativeLayout) findViewById(R.id.one_yuan_rlty);

        daily_red_rlty.setOnClickListener(this);
        game_earning_rlty.setOnClickListener(this);
        one_yuan_rlty.setOnClickListener(this);

        the_farm_llyt = (LinearLayout) findViewById(R.id.the_farm_llyt);
        novel_llyt = (LinearLayout) findViewById(R.id.novel_llyt);
        video_llyt = (LinearLayout) findViewById(R.id.video_llyt);
        game_llyt = (LinearLayout) findViewById(R.id.game_llyt);

        the_farm_llyt.setOnClickListener(this);
        novel_llyt.setOnClickListener(this);
        video_llyt.setOnClickListener(this);
        game_llyt.setOnClickListener(this);

        mLlName = (LinearLayout) findViewById(R.id.ll_name);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);
        mLlRank = (LinearLayout) findViewById(R.id.ll_rank);
        mIvRankIcon = (ImageView) findViewById(R.id.iv_rank_icon);
        mTvRankName = (TextView) findViewById(R.id.tv_rank_name);

        mLlUseMoney = (LinearLayout) findViewById(R.id.ll_use_money);
        mTvUseMoney = (TextView) findViewById(R.id.tv_use_money);

        mLlUseGold = (LinearLayout) findViewById(R.id.ll_use_gold);
        mTvUseGold = (TextView) findViewById(R.id.tv_use_gold);
        mTvTotalEranMoney = (TextView) findViewById(R.id.tv_total_eran_money);
        mTvTodayEranMoney = (TextView) findViewById(R.id.tv_today_eran_money);
        mRecycleView = (KRecyclerView) findViewById(R.id.recycle_view);
        rlVideoShow = (RelativeLayout) findViewById(R.id.rl_video_gold);
        tvCountTime = (TextView) findViewById(R.id.tv_count_time);
        mIvSign = (ImageView) findViewById(R.id.iv_sign);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.sw_refresh);
        flAdContainer = (FrameLayout) findViewById(R.id.fl_ad_container);
        letoRecyclerView = (RecyclerView) findViewById(R.id.leto_recycler_view);
    }

    /**
     * Sets the swipe color, takes each adapter from the presenter and attaches the task and Leto
     * lists; initListener is called last because it registers on these adapters and on the dialogs
     * built in initData.
     */
    private void initRecyclerView() {
        refreshLayout.setColorSchemeColors(Color.parseColor("#F44336"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before fetching so getDataFromNet skips the full-screen loading
                // overlay while the swipe spinner shows.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mAdapter = mHomePresenter.getRcTaskAdapter(mContext);
        mHeaderAdapter = mHomePresenter.getHeaderAdapter(mContext);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 5);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mRecycleView.setLayoutManager(gridLayoutManager);

        mRecycleView.setAdapter(mAdapter);
        mRecycleView.setLoadMoreEnabled(false);
        mRecycleView.setRefreshEnabled(false);
        firstAdapter = mHomePresenter.getFirstAdapter();

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(mContext, 3);

        goldAdapter = mHomePresenter.getGoldAdapter();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);


        diamondAdapter = mHomePresenter.getDiamondAdapter();
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        letoAdapter = mHomePresenter.geLetoAdapter();
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        letoRecyclerView.setLayoutManager(linearLayoutManager3);
        letoRecyclerView.setAdapter(letoAdapter);

        initListener();
    }

    /**
     * Registers every listener; calling it before the adapters or dialogs exist would throw a
     * NullPointerException.
     */
    private void initListener() {
        mIvAvatar.setOnClickListener(this);
        mLlName.setOnClickListener(this);
        mLlRank.setOnClickListener(this);
        mLlUseMoney.setOnClickListener(this);
        mLlUseGold.setOnClickListener(this);
        mIvSign.setOnClickListener(this);
        rlVideoShow.setOnClickListener(this);

        mRecycleView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                // The cast assumes each row of mAdapter is a RecommendTaskInfo.ListBean, as
                // taskInfo supplies.
                RecommendTaskInfo.ListBean data = (RecommendTaskInfo.ListBean) mAdapter.getData(position);
                mHomePresenter.openWebActivity(data);
            }
        });
        mHeaderAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<HeaderTaskInfo.ListBean>() {
            @Override
            public void onItemClick(View view, HeaderTaskInfo.ListBean item, int position) {
                HeaderTaskInfo.ListBean data = (HeaderTaskInfo.ListBean) mHeaderAdapter.getData(position);
                mHomePresenter.openHeaderInfo(data);
            }
        });
        // Same path as the swipe handler: mark a pull refresh, then reload everything.
        mRecycleView.setOnRefreshLoadMoreListener(new KRecyclerView.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }

            @Override
            public void onLoadMore() {
            }
        });

        // The get and close buttons of both daily dialogs set mIsEveryDayClose and then request
        // the sign list, so the sign list loads after the dialog is dismissed whichever button was
        // pressed.
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                // The page is opened with everyDayPaper set to true.
                bundle.putString("url", "http://static.example/activity@dayVideo");
                bundle.putBoolean("everyDayPaper", true);
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });
        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });

        // Same handling as the daily dialog above, for the new-user red packet dialog.
        newHandRedDialog.setNewHandRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newHandRedDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://static.example/activity@dayVideo");
                bundle.putBoolean("everyDayPaper", true);
                startActivity(WebViewActivity.class, bundle);
                mHomePresenter.signList();
            }
        });
        newHandRedDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                newHandRedDialog.disMissDialog();
                mHomePresenter.signList();
            }
        });

        // Items with an empty name are ignored; otherwise each keyword is checked separately, so a
        // name containing both "应用赚" and "提现" both posts "go_application" on EventBus and opens
        // the withdrawal page.
        firstAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HeaderTaskInfo.ListBean listBean = (HeaderTaskInfo.ListBean) firstAdapter.getData(position);
                String name = listBean.getName();
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                if (name.contains("应用赚")) {
                    EventBus.getDefault().post("go_application");
                }

                if (name.contains("游戏赚")) {
                    EventBus.getDefault().post("go_game");
                }

                if (name.contains("提现")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "余额提现");
                    bundle.putString("url", "http://static.example/home@withdraw?type=1");
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });

        goldAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // Uses the item passed to the callback rather than a lookup by position as the
                // task list does.
                HomeGoldInfo.ListBean listEntity = (HomeGoldInfo.ListBean) item;
                mHomePresenter.openFastTaskDetail(listEntity);
            }
        });
    }

    /**
     * The presenter comes first because the sign dialog and every adapter depend on it; the ad is
     * loaded up front so a later farm tile tap can show it at once.
     */
    @Override
    protected void initData() {
        mHomePresenter = new HomeRedPresenter(mContext, this);
        foxCustomerTmUtil = new FoxCustomerTmUtil(mContext);
        foxCustomerTmUtil.loadAd(368971);
        signRedRewardDialog = new SignRedRewardDialog(mContext, mHomePresenter);
        mEveryDayDialog = new EveryDayDialog(mContext);
        newHandRedDialog = new NewHandRedDialog(mContext);
        initRecyclerView();
        // Plays the sign guide as an animated GIF in the sign icon.
        Glide.with(this).asGif().load(R.drawable.icon_index_sign_guide).into(mIvSign);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Marks this first load so the onFragmentResume that follows it does not request index
        // info a second time.
        mIsFirstVisible = true;
        getDataFromNet();
    }

    /**
     * Issues seven presenter requests in a row; each result returns through its own callback. Of
     * the callbacks here, only taskInfo and onError hide the loading overlay, and only indexInfo
     * and onError stop the pull-refresh spinners.
     */
    private void getDataFromNet() {
        if (!mIsPullRefresh) {
            showLoading();
        }
        mHomePresenter.getIndexInfo();
        mHomePresenter.getTaskListInfo();
        //头部标题头部内容列表数据
        mHomePresenter.getRecTopListInfo();
        //金币区域任务列表
        mHomePresenter.goldTaskList();
        //钻石任务列表
        mHomePresenter.diamondTaskList();
        //乐图任务列表
        mHomePresenter.letoTaskHongbaoList();
        //现金提现列表
        mHomePresenter.withdrawGeniusList();
    }

    /**
     * After the first load, each later resume only refreshes the profile and balance header via
     * getIndexInfo; the first resume after first visibility skips it and clears the flag.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
        if (!mIsFirstVisible) {
            mHomePresenter.getIndexInfo();
        }
        mIsFirstVisible = false;
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        // Leaves status bar color transform and keyboard handling off for this screen.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Fills the header from one IndexInfo; a null result returns early, before the refresh
     * spinners are stopped.
     */
    @Override
    public void indexInfo(IndexInfo indexInfo) {
        if (indexInfo == null) {
            return;
        }
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_avatar).circleCrop().centerCrop().fallback(R.drawable.ic_default_avatar);
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(requestOptions).into(mIvAvatar);
        }
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText(indexInfo.getMemberId());
        // Balance is in hundredths: 1234 is shown as "12.34".
        mTvUseMoney.setText(String.valueOf(indexInfo.getBalance() / 100.0));
        mTvUseGold.setText(String.valueOf(indexInfo.getGold()));
        // With no gold today the line shows total income in hundredths as a float, so 250 becomes
        // "2.5" 元; otherwise it shows today's gold count.
        if (indexInfo.getTodayGold() == 0) {

            String content = "累计收入<big><strong><font color='#FFFFFF'>" + indexInfo.getTotalIncome() / 100.0f + "</font></strong></big> 元";
            mTvTotalEranMoney.setText(Html.fromHtml(content));

        } else {

            String content = "今日金币<big><strong><font color='#FFFFFF'>" + indexInfo.getTodayGold() + "</font></strong></big> ";
            mTvTotalEranMoney.setText(Html.fromHtml(content));
        }


        String todayEearn = "";
        // Zero income shows a literal "0"; any other value is divided by 100, so 75 becomes
        // "0.75".
        if (indexInfo.getTodayIncome() == 0) {
            todayEearn = "今日收入<big><strong><font color='#FFFFFF'>" + "0" + "</font></strong></big> 元";
        } else {
            todayEearn = "今日收入<big><strong><font color='#FFFFFF'>" + indexInfo.getTodayIncome() / 100.0f + "</font></strong></big> 元";
        }

        mTvTodayEranMoney.setText(Html.fromHtml(todayEearn));
    }

    /**
     * Replaces the whole task list; a missing adapter or null result leaves the list as it was and
     * the overlay showing.
     */
    @Override
    public void taskInfo(RecommendTaskInfo taskInfo) {

        if (mAdapter == null || taskInfo == null) {
            return;
        }
        hideLoading();
        mAdapter.replaceAll(taskInfo.getList());
    }

    /**
     * Routes the presenter's split header data: itemList to the header adapter, firstList to the
     * shortcut adapter, and the first title entry to the rank row.
     */
    @Override
    public void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstList, List<HeaderTaskInfo.ListBean> itemList,
                               List<HeaderTaskInfo.BannerListBean> bannerInfoList, List<HeaderTaskInfo.ListBean> titleInfoList) {
        mHeaderAdapter.replaceAll(itemList);
        firstAdapter.replaceAll(firstList);
        if (isValidContextForGlide(mContext) && bannerInfoList == null) {
            List<String> banners = new ArrayList<>();
        }

        if (titleInfoList == null || titleInfoList.size() < 1) {
            return;
        }
        mManualBean = titleInfoList.get(0);
        if (mManualBean != null) {
            mTvRankName.setText(mManualBean.getName());
            // The rank icon is hidden unless the entry's name is exactly "客服".
            if (!TextUtils.equals(mManualBean.getName(), "客服")) {
                mIvRankIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Copies at most the first six sign entries: with seven, indices 0 to 5 are kept.
     */
    @Override
    public void signListSuccess(SignListBean bean) {
        if (bean == null) {
            return;
        }
        List<SignListBean.ListEntity> listEntityList = new ArrayList<>();
        List<SignListBean.ListEntity> list = bean.getList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 6) break;
                listEntityList.add(list.get(i));
            }
        }
        if (bean.getShow() == 1) {
            if (!TextUtils.isEmpty(bean.getSumMoney())) {
                // Integer.parseInt throws NumberFormatException if sumMoney is not a plain
                // integer.
                int i = Integer.parseInt(bean.getSumMoney());
            }
        }
    }

    @Override
    public void goldTaskSuccess(HomeGoldInfo bean) {
        if (bean == null) {
            return;
        }
        goldAdapter.replaceAll(bean.getList());
    }

    /**
     * Besides filling the diamond list, refreshes the YwSDK media user id with the member id, and
     * requests the daily reward unless an "update" event has set mIsUpdate.
     */
    @Override
    public void diamondTaskSuccess(HomeDiamondInfo bean) {
        if (bean == null) {
            return;
        }
        diamondAdapter.replaceAll(bean.getList());
        //刷新媒体id
        YwSDK.Companion.refreshMediaUserId(DeviceUtils.getMemberId());

        if (!mIsUpdate) {
            mHomePresenter.everyDayReward();
        }
    }

    @Override
    public void letoTaskSuccess(HomeLetoInfo bean) {

        if (bean == null) {
            return;
        }
        letoAdapter.replaceAll(bean.getList());

    }

    /**
     * The number of cash entries sets how many dots initBottomDot builds.
     */
    @Override
    public void withdrawGeniusListSuccess(HomeCashInfo bean) {
        if (bean == null) {
            return;
        }
        initBottomDot(bean.getList().size());
    }

    @Override
    public void getRewardSuccess() {

    }


    /**
     * Casts each tapped item to a cash task entry and hands it to the presenter to open.
     */
    private void setCashListener(final RVAdapter adapter) {
        adapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                HomeCashInfo.ListBean.TaskListBean taskListBean = (HomeCashInfo.ListBean.TaskListBean) item;
                mHomePresenter.openCashTask(taskListBean);
            }
        });
    }

    /**
     * Builds one 10 by 4 dp dot per entry, each after the first with an 8 dp left margin; with
     * fewer than two entries no dots are built.
     */
    private void initBottomDot(int size) {
        if (size >= 2) {
            for (int i = 0; i < size; i++) {
                ImageView imageView = new ImageView(mContext);
                imageView.setBackgroundResource(R.drawable.shape_cash_guide_normal_dot);
                int dotHeight = DensityUtil.dip2px(mContext, 4);
                int dotWidth = DensityUtil.dip2px(mContext, 10);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotWidth, dotHeight);
                if (i != 0) {
                    layoutParams.leftMargin = DensityUtil.dip2px(mContext, 8);
                }
                imageView.setLayoutParams(layoutParams);

            }
        }
    }

    /**
     * Flag 1 shows the reward video tile; any other value hides it.
     */
    @Override
    public void incentiveVideoShow(int flag, int isCountDown, long time) {
        boolean isShow = flag == 1;
        if (isShow) {
            rlVideoShow.setVisibility(View.VISIBLE);
            long currentTime = System.currentTimeMillis();
            // The countdown is the absolute gap between the given time and now in milliseconds: a
            // time 90000 ms ahead gives 90000, and one 5000 ms past gives 5000.
            long validEndTime = Math.abs(time - currentTime);
            // With a countdown, the presenter ticks tvCountTime and blocks taps; without one, taps
            // are allowed at once.
            if (isCountDown == 1) {
                mHomePresenter.startCountTime(validEndTime, tvCountTime);
                mHomePresenter.setCanClickVideo(false);
            } else {
                mHomePresenter.setCanClickVideo(true);
            }
        } else {
            rlVideoShow.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the overlay and any pull-refresh state so a failed request never leaves the spinners
     * running.
     */
    @Override
    public void onError(String error) {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRecycleView.refreshComplete();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 是否关闭每日红包弹窗
     */
    private boolean mIsEveryDayClose;
    /**
     * Request code shared by the daily red packet page and the login screen launched from the
     * one-yuan tile.
     */
    private static final int YI_UI_CODE = 1001;

    @Override
    public void everyDayReward(int flag, int count) {
    }

    /**
     * One dispatcher for every clickable view registered above, keyed by view id.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {

            case R.id.daily_red_rlty:
                Intent dailyRedInten = new Intent(getContext(), WebViewActivity.class);
                dailyRedInten.putExtra("title", "每日红包");
                dailyRedInten.putExtra("url", "http://static.example/activity@dayVideo");
                startActivityForResult(dailyRedInten, YI_UI_CODE);
                break;
            case R.id.game_earning_rlty:
                EventBus.getDefault().post("go_game");
                break;

            case R.id.one_yuan_rlty:
                // Without a stored token the login screen opens with from_part set; with one, the
                // withdrawal page opens directly.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle1, YI_UI_CODE);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "余额提现");
                    bundle.putString("url", "http://static.example/home@withdrawal_hongbao?type=1&applyType=1");
                    startActivity(WebViewActivity.class, bundle);
                }
                break;

            case R.id.the_farm_llyt:
                // Shows the ad loaded in initData.
                foxCustomerTmUtil.showAd();
                break;

            case R.id.novel_llyt:
                openReader();
                break;

            case R.id.video_llyt://小视频
                Intent intent = new Intent(getContext(), YiUiLittleActivity.class);
                getContext().startActivity(intent);

                break;

            case R.id.game_llyt:
                // Starts the game center with the current member id.
                startLeto(getContext(),DeviceUtils.getMemberId());
                break;
            case R.id.iv_sign:
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "签到");
                // The sign page gets the token read back through StoreUtils appended to its query.
                bundle2.putString("url", "http://static.example/question_a/sign.html?token=" + StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.iv_avatar:
            case R.id.ll_name:
                // Posts an EventMainTab event with tab index 4.
                EventBus.getDefault().post(new EventMainTab(4));
                break;
            case R.id.ll_rank:
                if (mManualBean != null) {
                    mHomePresenter.openRankConfig(mManualBean);
                }
                break;
            case R.id.ll_use_money:
                Bundle bundle = new Bundle();
                bundle.putString("title", "收入明细");
                bundle.putString("url", "http://static.example/user@balanceBill?type=1");

                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.ll_use_gold:
                bundle = new Bundle();
                bundle.putString("title", "收入明细");
                bundle.putString("url", "http://static.example/user@balanceBill?type=2");

                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.rl_video_gold:
                // The presenter's click gate is set by incentiveVideoShow; when open, a successful
                // reward posts it to the presenter, then the listener is cleared so later ads do
                // not post it again.
                if (mHomePresenter.isCanClickVideo()) {
                    RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                        @Override
                        public void obtainRewardSuccess() {
                            mHomePresenter.postVideoReward();
                            RewardVideoAd.getInstance().clearExtraRewardListener();
                        }
                    });
                } else {
                    showMessage("还未到时间,请稍后再试");
                }
                break;

            case R.id.ll_retry:
                // Retries the full load, with the loading overlay unless a pull refresh is
                // pending.
                getDataFromNet();
                break;

            default:
                break;
        }
    }

    /**
     * Created and loaded in initData; the farm tile shows its ad.
     */
    private FoxCustomerTmUtil foxCustomerTmUtil;

    /***
     * 阅读器
     */
    public void openReader() {
        // Runs on a pool thread: sets up the novel SDK with the member id as outside user id and
        // the title bar colors, then opens the reader.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_NOVEL_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                //标题栏背景色、字体颜色
                YmConfig.setTitleBarColors(-1, -16777216);
                YmConfig.openReader();

            }
        });

    }

    /**
     * 乐图游戏
     *
     * @param context
     * @param user
     */
    private void startLeto(Context context, final String user) {

        // The reference is read back at once, so both calls below still receive the passed
        // context.
        WeakReference<Context> contextWealReference = new WeakReference<Context>(context);
        Log.i(TAG, "访问方法：startGameCenter");
        // Syncs the member account with the game SDK; the callbacks only log, and the game center
        // is started right after, whatever the sync outcome.
        MgcAccountManager.syncAccount(contextWealReference.get(), user, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String i, String s) {
                Log.i(TAG, "同步失败" + s);
            }
        });
        Leto.getInstance();
        Leto.startGameCenter(contextWealReference.get());
    }

    /**
     * String events from the base fragment: "update" stops later diamond results from requesting
     * the daily reward, while "close_update" requests it at once.
     */
    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof String) {
            String tag = (String) event;
            if (TextUtils.equals("update", tag)) {
                mIsUpdate = true;
            } else if (TextUtils.equals("close_update", tag)) {
                mHomePresenter.everyDayReward();
            }
        }
    }
}
