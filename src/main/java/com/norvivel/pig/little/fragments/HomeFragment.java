/*
 * Shows the home tab: the member header, a recommended-task grid and several side lists, each
 * filled from its own HomePresenter request. getDataFromNet starts all the requests at once, and
 * the presenter answers through the IHomeView callbacks below. Only indexInfo, taskInfo and
 * onError call refreshDone; whichever arrives first hides the spinner and ends a pull-to-refresh.
 * The flag fields tie user actions to later callbacks: mShowSign lets only a tap open the sign
 * dialog, mIsEveryDayClose keeps the daily dialog away once it has been dismissed, and
 * mIsFirstVisible stops the first resume from reloading the header a second time.
 */
package com.norvivel.pig.little.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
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
import com.norvivel.pig.little.dialog.EveryDayDialog;
import com.norvivel.pig.little.dialog.SignRewardDialog;
import com.norvivel.pig.little.home.HomePresenter;
import com.norvivel.pig.little.home.IHomeView;
import com.norvivel.pig.little.listener.ExtraRewardListener;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.widget.krv.BaseRecyclerView;
import com.norvivel.pig.little.widget.krv.KRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Home tab of the main skin (HnMainActivity): the HomePresenter twin of HomeRedFragment.
 */
public class HomeFragment extends BaseFragment implements IHomeView, View.OnClickListener {
    /**
     * Created in initData; every click handler and every loader goes through it, so initData must
     * run before any of them.
     */
    private HomePresenter mHomePresenter;
    private SwipeRefreshLayout refreshLayout;
    private KRecyclerView mRecycleView;
    private RVAdapter mAdapter;
    private RVAdapter mHeaderAdapter;
    private RVAdapter firstAdapter;
    private RVAdapter goldAdapter;
    private RVAdapter diamondAdapter;
    private RVAdapter letoAdapter;
    private RVAdapter<HeaderTaskInfo.BannerListBean> bannerAdapter;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvUseMoney;
    private TextView mTvUseGold;
    private TextView mTvTotalEranMoney;
    private TextView mTvTodayEranMoney;
    private RelativeLayout rlVideoShow;
    private TextView tvCountTime;
    private EveryDayDialog mEveryDayDialog;
    private SignRewardDialog mSignRewardDialog;
    /**
     * True between a swipe and the next refreshDone; while it is set the loading dialog is
     * skipped, because the swipe spinner is showing.
     */
    private boolean mIsPullRefresh;
    /**
     * Set by the first-visible callback and cleared by the next resume, so that resume does not
     * repeat the getIndexInfo call just made.
     */
    private boolean mIsFirstVisible;
    /**
     * Once either daily-dialog button is tapped this stays true for the fragment's lifetime, and
     * nothing here resets it.
     */
    private boolean mIsEveryDayClose;
    /**
     * Set only by the sign button and cleared when the dialog opens, so a signList result that
     * arrives without a tap shows nothing.
     */
    private boolean mShowSign;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.sw_refresh);
        mRecycleView = findViewById(R.id.recycle_view);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mTvUseMoney = findViewById(R.id.tv_use_money);
        mTvUseGold = findViewById(R.id.tv_use_gold);
        mTvTotalEranMoney = findViewById(R.id.tv_total_eran_money);
        mTvTodayEranMoney = findViewById(R.id.tv_today_eran_money);
        rlVideoShow = findViewById(R.id.rl_video_gold);
        tvCountTime = findViewById(R.id.tv_count_time);
        // All six header controls share onClick below, which tells them apart by view id.
        for (int id : new int[]{R.id.iv_avatar, R.id.ll_name, R.id.ll_use_money, R.id.ll_use_gold, R.id.iv_sign, R.id.rl_video_gold}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        mHomePresenter = new HomePresenter(mContext, this);
        RewardVideoAd.getInstance().init(getActivity(), true);
        mEveryDayDialog = new EveryDayDialog(mContext);
        mSignRewardDialog = new SignRewardDialog(mContext, mHomePresenter);
        // The grid adapter comes from the presenter, so the row layout and binding live there; the
        // item click below casts its data to RecommendTaskInfo.ListBean.
        mAdapter = mHomePresenter.getRcTaskAdapter(mContext);
        mRecycleView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecycleView.setAdapter(mAdapter);
        // Paging and pull gestures are turned off on this list because the outer
        // SwipeRefreshLayout handles refreshing.
        mRecycleView.setLoadMoreEnabled(false);
        mRecycleView.setRefreshEnabled(false);
        // The column counts set the grid shapes: 3 columns for the top entries, 5 for the header
        // entries and 2 for the recommended grid above.
        firstAdapter = list(R.id.first_recycler_view, mHomePresenter.getFirstAdapter(), new GridLayoutManager(mContext, 3));
        mHeaderAdapter = list(R.id.header_recycler_view, mHomePresenter.getHeaderAdapter(mContext), new GridLayoutManager(mContext, 5));
        goldAdapter = list(R.id.gold_recycler_view, mHomePresenter.getGoldAdapter(), new LinearLayoutManager(mContext));
        diamondAdapter = list(R.id.diamond_recycler_view, mHomePresenter.getDiamondAdapter(), new LinearLayoutManager(mContext));
        letoAdapter = list(R.id.leto_recycler_view, mHomePresenter.geLetoAdapter(), new LinearLayoutManager(mContext));
        bannerAdapter = new RVAdapter<HeaderTaskInfo.BannerListBean>(R.layout.layout_home_header_item) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.BannerListBean item, int position) {
                holder.setText(R.id.tv_value, item.getName());
            }
        };
        // The return value is not needed here, since bannerAdapter already holds the adapter.
        list(R.id.banner_recycler_view, bannerAdapter, new LinearLayoutManager(mContext));
        bannerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<HeaderTaskInfo.BannerListBean>() {
            @Override
            public void onItemClick(View view, HeaderTaskInfo.BannerListBean item, int position) {
                mHomePresenter.clickBannerJump(item);
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mRecycleView.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerView parent, View view, int position) {
                mHomePresenter.openWebActivity((RecommendTaskInfo.ListBean) mAdapter.getData(position));
            }
        });
        // One listener serves both the header grid and the first grid, because headerTaskInfo
        // fills both with HeaderTaskInfo.ListBean items.
        RVAdapter.OnItemClickListener<HeaderTaskInfo.ListBean> headerClick = new RVAdapter.OnItemClickListener<HeaderTaskInfo.ListBean>() {
            @Override
            public void onItemClick(View view, HeaderTaskInfo.ListBean item, int position) {
                mHomePresenter.openHeaderInfo(item);
            }
        };
        mHeaderAdapter.setOnItemClickListener(headerClick);
        firstAdapter.setOnItemClickListener(headerClick);
        goldAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener<HomeGoldInfo.ListBean>() {
            @Override
            public void onItemClick(View view, HomeGoldInfo.ListBean item, int position) {
                mHomePresenter.openFastTaskDetail(item);
            }
        });
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed and flagged before the web page opens, so a refresh
                // after returning does not show it again.
                mEveryDayDialog.disMissDialog();
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://static.example/activity@dayVideo");
                bundle.putBoolean("everyDayPaper", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mEveryDayDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsEveryDayClose = true;
                mEveryDayDialog.disMissDialog();
            }
        });
    }

    /**
     * Wires one RecyclerView and returns the same adapter, so each field can be assigned in a
     * single line.
     */
    private RVAdapter list(int id, RVAdapter adapter, RecyclerView.LayoutManager manager) {
        RecyclerView recyclerView = findViewById(id);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        mIsFirstVisible = true;
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // On a first display, the resume right after onFragmentFirstVisible skips the header
        // reload that getDataFromNet has just started. Every later resume reloads only the header,
        // not the lists.
        if (!mIsFirstVisible) {
            mHomePresenter.getIndexInfo();
        }
        mIsFirstVisible = false;
    }

    private void getDataFromNet() {
        // A swipe already shows its own spinner, so the blocking loading dialog is skipped.
        if (!mIsPullRefresh) {
            showLoading();
        }
        mHomePresenter.getIndexInfo();
        mHomePresenter.getTaskListInfo();
        mHomePresenter.getRecTopListInfo();
        mHomePresenter.goldTaskList();
        mHomePresenter.diamondTaskList();
        mHomePresenter.letoTaskList();
        mHomePresenter.incentiveVideoShow();
    }

    private void refreshDone() {
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // A null result returns before refreshDone, so that response does not hide the spinner.
        if (indexInfo == null) {
            return;
        }
        refreshDone();
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_default_avatar)
                .circleCrop().fallback(R.drawable.ic_default_avatar);
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext).load(indexInfo.getWechatAvatar()).apply(requestOptions).into(mIvAvatar);
        }
        mTvName.setText(indexInfo.getNickName());
        mTvId.setText(indexInfo.getMemberId());
        // The balance arrives in cents; for example, 1234 is shown as 12.34.
        mTvUseMoney.setText(String.valueOf(indexInfo.getBalance() / 100.0));
        mTvUseGold.setText(String.valueOf(indexInfo.getGold()));
        // Income values are also in cents and are divided as floats; for example, 5050 becomes
        // 50.5 inside the bold, enlarged part.
        mTvTotalEranMoney.setText(Html.fromHtml("累计收入<big><strong>" + indexInfo.getTotalIncome() / 100.0f + "</strong></big> 元"));
        mTvTodayEranMoney.setText(Html.fromHtml("今日收入<big><strong>" + indexInfo.getTodayIncome() / 100.0f + "</strong></big> 元"));
    }

    @Override
    public void taskInfo(RecommendTaskInfo taskInfo) {
        if (taskInfo == null) {
            return;
        }
        refreshDone();
        mAdapter.replaceAll(taskInfo.getList());
    }

    @Override
    public void headerTaskInfo(List<HeaderTaskInfo.ListBean> topList, List<HeaderTaskInfo.ListBean> coinList,
                               List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> moduleList) {
        firstAdapter.replaceAll(topList);
        mHeaderAdapter.replaceAll(coinList);
        bannerAdapter.replaceAll(bannerList);
    }

    @Override
    public void letoTaskSuccess(HomeLetoInfo bean) {
        if (bean != null) {
            letoAdapter.replaceAll(bean.getList());
        }
    }

    @Override
    public void signListSuccess(SignListBean bean) {
        if (bean == null || !mShowSign) {
            return;
        }
        mShowSign = false;
        // An empty sum counts as 0; otherwise the cent string is divided by 100, so "1250" becomes
        // 12.5.
        float sum = TextUtils.isEmpty(bean.getSumMoney()) ? 0 : Float.parseFloat(bean.getSumMoney()) / 100;
        mSignRewardDialog.setTvTodayAndTotalReward(sum).setSignDialogDatas(bean.getList()).showDialog();
    }

    @Override
    public void diamondTaskSuccess(HomeDiamondInfo info) {
        if (info == null) {
            return;
        }
        diamondAdapter.replaceAll(info.getList());
        // The daily-reward check runs only after a non-null diamond list arrives, so the daily
        // dialog appears after that list has loaded.
        mHomePresenter.everyDayReward();
    }

    @Override
    public void getRewardSuccess() {
    }

    @Override
    public void goldTaskSuccess(HomeGoldInfo info) {
        if (info != null) {
            goldAdapter.replaceAll(info.getList());
        }
    }

    @Override
    public void everyDayReward(int amount, int rewardDay) {
        // The dialog appears only when rewardDay is 1 and the user has not closed it yet; the
        // amount is in cents, so 50 shows as 0.5.
        if (rewardDay == 1 && !mIsEveryDayClose) {
            mEveryDayDialog.setTvReward(amount / 100.0f).showDialog();
        }
    }

    @Override
    public void incentiveVideoShow(int incentiveVideoStatus, int times, long videoRewardAmount) {
        // A status of 1 shows the video-reward entry, and any other value hides it.
        rlVideoShow.setVisibility(incentiveVideoStatus == 1 ? View.VISIBLE : View.GONE);
        if (times == 1) {
            // The countdown length is the absolute gap between videoRewardAmount and the current
            // time in milliseconds; for example, a value 60000 ms ahead of now gives a 60-second
            // countdown. The entry stays unclickable meanwhile.
            mHomePresenter.startCountTime(Math.abs(videoRewardAmount - System.currentTimeMillis()), tvCountTime);
            mHomePresenter.setCanClickVideo(false);
        } else {
            mHomePresenter.setCanClickVideo(true);
        }
    }

    @Override
    public void withdrawGeniusListSuccess(HomeCashInfo info) {
    }

    @Override
    public void onError(String error) {
        refreshDone();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.ll_name:
                EventBus.getDefault().post(new EventMainTab(3));
                break;
            case R.id.ll_use_money:
            case R.id.ll_use_gold:
                bundle.putString("title", "收入明细");
                // Both entries open the same bill page, which is told apart by type: 1 for the
                // money entry and 2 for the gold entry.
                bundle.putString("url", "http://static.example/user@balanceBill?type=" + (v.getId() == R.id.ll_use_money ? 1 : 2));
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_sign:
                mShowSign = true;
                mHomePresenter.signList();
                break;
            case R.id.rl_video_gold:
                // The click gate is set by incentiveVideoShow; while a countdown runs, the tap
                // only shows a message.
                if (mHomePresenter.isCanClickVideo()) {
                    RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                        @Override
                        public void obtainRewardSuccess() {
                            mHomePresenter.postVideoReward();
                            // The listener is removed after the first reward, so the reward is
                            // posted once for this ad.
                            RewardVideoAd.getInstance().clearExtraRewardListener();
                        }
                    });
                } else {
                    showMessage("还未到时间,请稍后再试");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        // The header is reloaded only for this string event; other events are left to the base
        // class.
        if ("update_index_info".equals(event)) {
            mHomePresenter.getIndexInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the presenter's countdown, which was started with this view's tvCountTime and
        // would otherwise keep running after the view is gone.
        mHomePresenter.cancelCountDownTimer();
    }
}
