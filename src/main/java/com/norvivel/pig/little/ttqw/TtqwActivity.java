/*
 * Hosts a quiz home screen showing the user's name, avatar and gold count, an income ranking list,
 * a daily reward dialog and a set of entry icons that open web pages or other screens. A
 * TtqwPresenter loads the data and calls back into indexInfo, rankInfo, everyDayReward and
 * onError, which update the views; it also supplies the ranking list's adapter. Login state is
 * read from UserManager's token. With no token the screen shows a placeholder name and a fixed
 * reward, and login-gated entries route to LoginActivity first. Profile data is reloaded after a
 * login result, a login event on EventBus, a new intent or a pull-to-refresh.
 */
package com.norvivel.pig.little.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.dialog.EveryDayDialog;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.ttqw.entity.TtqwRankingInfo;
import com.norvivel.pig.little.ttqw.http.ITtquView;
import com.norvivel.pig.little.ttqw.http.presenter.TtqwPresenter;
import com.norvivel.pig.little.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view callback and as the shared click listener for the entry icons
 * dispatched in onClick.
 */
public class TtqwActivity extends BaseActivity implements ITtquView,View.OnClickListener {

    private TextView mTvName;
    private ImageView mIvAvatar;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    private TtqwPresenter mTtqwPresenter;
    private ImageView mIvSign;
    private ImageView mIvReaPaper;
    private ImageView mIvCash;
    private ImageView mIvMine;
    private LinearLayout mLlWeekRank;
    private ImageView mIvHeath;
    private ImageView mIvGeography;
    private ImageView mIvMusic;
    private ImageView mIvShare;
    private LinearLayout mLlQuestion;
    private ImageView mIvRankWeek;
    private TextView mTvGold;
    private ImageView mIvQuestion;
    private ImageView mIvDayLife;
    private ImageView mIvHistory;
    private FrameLayout mFlLogin;
    /**
     * Built in initView and reused both for the logged-out fixed reward and for the server-driven
     * reward shown by everyDayReward.
     */
    private EveryDayDialog mEveryDayDialog;
    /**
     * Holds the latest non-null profile from indexInfo and is null until the first one arrives, in
     * which case the mine screen receives a null extra.
     */
    private IndexInfo mIndexInfo;
    /**
     * Set by the pull-to-refresh listener; while true, the callbacks stop the swipe spinner, and
     * in rankInfo this replaces the hideLoading call. Nothing in this file sets it back to false.
     */
    private boolean mIsPullRefresh;
    /**
     * Set once the user dismisses the daily dialog with either of its buttons, so a later
     * everyDayReward callback does not open it again.
     */
    private boolean mIsEveryDayClose;
    private RVAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ttqw);
        EventBus.getDefault().register(this);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // The presenter must exist before initView, which may call getIndexInfo, and before
        // initRecyclerView, which takes its adapter.
        mTtqwPresenter = new TtqwPresenter(this, this);
        initView();
        initRecyclerView();
        initData();
        initListener();
    }

    private void initRecyclerView() {
        // The presenter owns this adapter, and rankInfo later fills this same instance through
        // replaceAll.
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        RewardVideoAd.getInstance().init(this, true);
        // On success, rankInfo balances this call with hideLoading, so the ranking request issued
        // below is what ends the initial loading state; onError also clears it.
        showLoading();
        // Without a token, the dialog appears at once with a fixed 0.3 reward. With one, the
        // server decides through everyDayReward whether to show it and with what amount.
        if (TextUtils.isEmpty(UserManager.getToken())) {
            mEveryDayDialog.setTvReward(0.3F)
                    .showDialog();
        } else {
            mTtqwPresenter.everyDayReward();
        }
        mTtqwPresenter.getIncomeRanking();
    }

    private void initListener() {
        mFlLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the cash icon. Request code 1001 lets onActivityResult
                // reload the profile when the login screen returns a result intent.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("indexInfo", mIndexInfo);
                    startActivity(MaJiaMineActivity.class, bundle);
                }
            }
        });
        mIvMine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("indexInfo", mIndexInfo);
                startActivity(MaJiaMineActivity.class, bundle);
            }
        });
        // 签到
        mIvSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/sign.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        // 每日视频红包
        mIvReaPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        // 提现
        mIvCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivityForResult(LoginActivity.class, bundle, 1001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://cdn.quiz-app.example/question_a/withdraw.html");
                    bundle.putBoolean("from_part", true);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
        mIvHeath.setOnClickListener(this);
        mIvGeography.setOnClickListener(this);
        mIvMusic.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlQuestion.setOnClickListener(this);
        mIvRankWeek.setOnClickListener(this);
        mIvQuestion.setOnClickListener(this);
        mIvDayLife.setOnClickListener(this);
        mIvHistory.setOnClickListener(this);
        // 以观看视频获取红包
        mEveryDayDialog.setIvEveryDayRedPaperClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEveryDayDialog.disMissDialog();
                // Marking the dialog closed before leaving keeps a later everyDayReward callback
                // from reopening it when the user comes back.
                mIsEveryDayClose = true;
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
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
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag routes both callbacks to clear the spinner. Both requests run, so the
                // profile and the ranking refresh together.
                mIsPullRefresh = true;
                mTtqwPresenter.getIndexInfo();
                mTtqwPresenter.getIncomeRanking();
            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.color_ttqw_bg);
        mTvName = findViewById(R.id.tv_name);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mRecyclerView = findViewById(R.id.recycle_view);
        mIvSign = findViewById(R.id.iv_sign);
        mIvReaPaper = findViewById(R.id.iv_red_paper);
        // 提现
        mIvCash = findViewById(R.id.iv_cash);
        // 个人中心
        mIvMine = findViewById(R.id.iv_mine);
        // 周榜
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        // 登录 / 个人信息入口
        mFlLogin = findViewById(R.id.fl_login);
        // With a token, the profile is requested right away. Otherwise the name shows a fixed
        // placeholder text, and the avatar and gold keep their layout defaults.
        if (TextUtils.isEmpty(UserManager.getToken())) {
            mTvName.setText("\u672a\u767b\u5f55");
        } else {
            mTtqwPresenter.getIndexInfo();
        }
        mIvHeath = findViewById(R.id.iv_heath);
        mIvGeography = findViewById(R.id.iv_geography);
        mIvMusic = findViewById(R.id.iv_question_music);
        mIvShare = findViewById(R.id.iv_share);
        mLlQuestion = findViewById(R.id.ll_question);
        mIvRankWeek = findViewById(R.id.iv_rank_week);
        mTvGold = findViewById(R.id.tv_gold);
        mIvQuestion = findViewById(R.id.iv_question);
        mIvDayLife = findViewById(R.id.iv_day_life);
        mIvHistory = findViewById(R.id.iv_history);
        // Must be created here, because initData and initListener run after initView and both use
        // the dialog.
        mEveryDayDialog = new EveryDayDialog(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the profile whenever the activity is brought back with a new intent.
        mTtqwPresenter.getIndexInfo();
    }

    @Override
    public void indexInfo(IndexInfo indexInfo) {
        // The spinner is stopped before the null check, so a refresh that yields no profile does
        // not leave it spinning.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        }
        if (indexInfo == null) {
            return;
        }
        mIndexInfo = indexInfo;
        setAvatarAndName(indexInfo.getNickName(), indexInfo.getWechatAvatar());
        // Gold is shown as the raw number, so a value of 120 displays as "120".
        mTvGold.setText(String.valueOf(indexInfo.getGold()));
    }

    @Override
    public void rankInfo(TtqwRankingInfo rankingInfo) {
        // Only this success callback calls hideLoading, so the initial loading view ends when the
        // ranking arrives, not when the profile does.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }
        // A null ranking hides the whole weekly rank block, and the list keeps whatever rows it
        // already held.
        if (rankingInfo == null) {
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }
        mAdapter.replaceAll(rankingInfo.getList());
    }

    @Override
    public void everyDayReward(float totalMoney, int isReceive) {
        // Only an isReceive value of 1 shows the dialog. totalMoney is divided by 100 for display,
        // so 30 becomes 0.3, which is the same figure used for logged-out users.
        if (isReceive == 1) {
            if (!mIsEveryDayClose) {
                mEveryDayDialog.setTvReward(totalMoney / 100.0f)
                        .showDialog();
            }
        }
    }

    @Override
    public void onError(String error) {
        // The error text is ignored. The loading view and the swipe spinner are cleared.
        hideLoading();
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the login request code is handled, and resultCode is not checked; a result without
        // a data intent does not trigger a reload.
        if (requestCode == 1001 && data != null) {
            mTtqwPresenter.getIndexInfo();
        }
    }

    private void setAvatarAndName(String name, String avatar) {
        RequestOptions requestOptions = new RequestOptions();
        // Glide shows the placeholder while the image loads and the fallback when the avatar value
        // is null.
        requestOptions.placeholder(R.drawable.ic_default_avatar)
                .circleCrop()
                .centerCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this)
                .load(avatar)
                .apply(requestOptions)
                .into(mIvAvatar);
        // The name is set even if it is null, which clears the placeholder text shown to
        // logged-out users.
        mTvName.setText(name);
    }

    @Override
    public void onClick(View v) {
        // Each category icon opens the same detail page with a different type value: 1 history, 2
        // geography, 3 music, 4 life, 5 health. The share icon opens the daily video page. The
        // question row's id has no case, so its clicks reach default and do nothing.
        switch (v.getId()) {
            case R.id.iv_heath:    // 健康
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/detail.html?type=5");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            case R.id.iv_geography:    // 地理
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/detail.html?type=2");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            case R.id.iv_question_music:  // 音乐
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/detail.html?type=3");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            case R.id.iv_share:    // 分享
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/dayVideo.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            case R.id.iv_history:   // 历史
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/detail.html?type=1");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            case R.id.iv_day_life:   // 生活
            {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quiz-app.example/question_a/detail.html?type=4");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
            break;
            // The question and weekly rank icons open native screens without any extras.
            case R.id.iv_question:  // 答题
                startActivity(QuestionActivity.class);
                break;
            case R.id.iv_rank_week:   // 周榜
                startActivity(MajiaWeekRankActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregistration matches the registration in onCreate, so posted events stop reaching
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every object posted on the default bus, delivered on the main thread. Only the
     * exact string loginSuccess triggers a profile reload; every other object is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object obj) {
        if (obj instanceof String) {
            if (TextUtils.equals("loginSuccess", (String) obj)) {
                mTtqwPresenter.getIndexInfo();
            }
        }
    }
}
