/*
 * Runs a short-video screen that pays gold for watching. It loads a reward config from the server,
 * or built-in defaults, embeds the SDK's little-video fragment and reacts to its player callbacks.
 * Two timers run together: mCountDownTimer measures effective watch time per video, and the circle
 * progress view counts one reward circle. When the effective window runs out the circle pauses
 * until a new video starts. Each finished circle bumps circleCount, plays the coin animation and
 * adds tiered gold in calcEarnGold. Going back stops timing and either offers this session's gold
 * through VideoRewardDialog, which submits it to the server, or finishes.
 */
package com.norvivel.pig.little.activities;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.YilianConfigInfo;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DensityUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.RotateYAnimation;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StatusBarUtil;
import com.norvivel.pig.little.widget.BaseCountDownCircleProgressView;
import com.norvivel.pig.little.widget.CountDownCircleProgressView;
import com.norvivel.pig.little.widget.VideoRewardDialog;
import com.norvivel.pig.little.widget.bubbleView.ArrowDirection;
import com.norvivel.pig.little.widget.bubbleView.BubbleLayout;
import com.norvivel.pig.little.widget.bubbleView.BubblePopupHelper;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;
import com.draralio.sdk.ui.video.feedsytle.VideoFeedFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class YiUiLittleActivity extends BaseActivity {
    private static final String TAG = "YiUi=====";
    private ImageView ivBack;
    private ImageView ivReward;
    private TextView tvReward;
    private CountDownCircleProgressView circleCountTimer;
    private FrameLayout mFlCountTimeContainer;
    /**
     * Reward circles completed this session; sent with the reward claim and saved on back press.
     */
    private int circleCount = 0;
    private CountDownTimer mCountDownTimer;
    /**
     * Effective watch window per video, in seconds. The server's effectiveTime replaces it only
     * when non-zero, and the effective timer's onFinish uses it to refill mCurTime.
     */
    private int effectiveVideoDuration = 10;
    private RotateYAnimation animation;
    private boolean isOneCircleFinished;
    /**
     * Day total that starts at todayGold and grows in calcEarnGold, so earnGold - todayGold is
     * what this session has earned.
     */
    private int earnGold = 0;
    /**
     * Baseline: the server's today gold plus the locally saved mPreGoldReward.
     */
    private int todayGold;
    private long currentSecondTime;
    private PopupWindow popupWindow;
    private boolean mIsShowingPop;
    private BubbleLayout mBubbleLayout;
    /**
     * True from the circle's first tick until it finishes; onStart uses it to pause timing when an
     * already played video comes back.
     */
    private boolean mIsProgressTiming;
    /**
     * Last video reported paused; a new onStart for this id counts as a resume, not a replay.
     */
    private String pausedVideoId;
    /**
     * Ids of videos that have started, used to tell first plays from replays; entries are never
     * removed.
     */
    private HashSet<String> playedVideoIds = new HashSet<>();
    private TextView mTvEarnGold;
    private VideoRewardDialog mVideoRewardDialog;
    private YLLittleVideoFragment littleVideoFragment;
    /**
     * Set when the current video's effective window has run out, so pause, resume and complete
     * events stop instead; the next tick clears it.
     */
    private boolean isEndEffectiveVideoDurationCount;
    private boolean isPauseCountTime;
    /**
     * Makes the first onStart call startCountTime; later starts resume from mCurTime.
     */
    private boolean isFirstShowLittle;
    /**
     * Length of one reward circle in milliseconds, from circleTime in seconds.
     */
    private long millisInFuture;
    private List<YilianConfigInfo.ListBean> goldRule;
    private int mPreGoldReward;
    /**
     * Milliseconds left in the effective window, written on each tick. It is 0 until the first
     * tick.
     */
    private long mCurTime;
    private String completedVideoId;
    private YilianConfigInfo yilianConfigInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_ui_little);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.black));
        // Gold saved on the last back press, read once here and added into todayGold when the
        // config arrives.
        mPreGoldReward = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(Constants.SpConstants.SP_YI_UI_LITTLE_TOTAL_GOLD, 0);
        // Views and the dialog must exist before initListener attaches listeners to them.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mBubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.yiui_buble_view, null);
        popupWindow = BubblePopupHelper.create(this, mBubbleLayout);
        mTvEarnGold = mBubbleLayout.findViewById(R.id.tv_earn_gold);
        mVideoRewardDialog = new VideoRewardDialog(this, true);
        animation = new RotateYAnimation();
        ivBack = findViewById(R.id.iv_back);
        ivReward = findViewById(R.id.iv_reward);
        tvReward = findViewById(R.id.tv_reward);
        circleCountTimer = findViewById(R.id.circle_count_timer);
        mFlCountTimeContainer = findViewById(R.id.fl_count_time_container);
    }

    /**
     * Builds, but does not start, a new effective-watch timer of videoDuration ms with 1 s ticks
     * and stores it in mCountDownTimer; resumeCountTime passes mCurTime so timing continues from
     * what was left.
     */
    private void initCountDownTimer(long videoDuration) {
        mCountDownTimer = new CountDownTimer(videoDuration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: CountDownTimer==========" + millisUntilFinished / 1000);
                // 记录剩余的有效观看时间，暂停后从这里继续
                mCurTime = millisUntilFinished;
                // A tick means the timer is running again, so both flags clear; this is what
                // resets the end flag after a new video resumes timing.
                isPauseCountTime = false;
                isEndEffectiveVideoDurationCount = false;
            }

            @Override
            public void onFinish() {
                Log.e(TAG, "onFinish: CountDownTimer==========");
                // Window used up: refill mCurTime with a full window so the next resume starts
                // fresh, and stop the circle until another video starts. With 10 s, mCurTime
                // becomes 10000.
                isEndEffectiveVideoDurationCount = true;
                mCurTime = effectiveVideoDuration * 1000L;
                stopCountTime();
            }
        };
    }

    private void initData() {
        circleCountTimer.setVisibility(View.VISIBLE);
        // Progress scale 0 to 100 for the circle view.
        circleCountTimer.setMax(100);
        // Both outcomes install a config before showLittle, so the timers and gold rules exist
        // before any player callback reaches them.
        HttpUtil.getDraralioConfig(new HttpResponse<YilianConfigInfo>() {
            @Override
            public void onSuccess(YilianConfigInfo yilianConfigInfo) {
                if (yilianConfigInfo != null) {
                    setYIUIConfig(yilianConfigInfo);
                } else {
                    setYIUIDefaultConfig();
                }
                showLittle();
            }

            @Override
            public void onFail(String message) {
                setYIUIDefaultConfig();
                showLittle();
            }
        });
    }

    private void setYIUIConfig(YilianConfigInfo yilianConfigInfo) {
        this.yilianConfigInfo = yilianConfigInfo;
        millisInFuture = yilianConfigInfo.getCircleTime() * 1000L;
        // An effectiveTime of 0 keeps the 10 s default.
        if (yilianConfigInfo.getEffectiveTime() != 0) {
            effectiveVideoDuration = yilianConfigInfo.getEffectiveTime();
        }
        initCountDownTimer(effectiveVideoDuration * 1000L);
        // earnGold is still 0 here, so after the next line it equals todayGold and the session
        // gain starts at zero.
        todayGold = yilianConfigInfo.getTodayGold() + mPreGoldReward;
        earnGold += todayGold;
        goldRule = yilianConfigInfo.getList();
    }

    /**
     * Fallback when the request fails or returns null: three built-in gold tiers and a built-in
     * config. It passes getEffectiveTime() straight to the timer and leaves effectiveVideoDuration
     * at its field value.
     */
    private void setYIUIDefaultConfig() {
        goldRule = new ArrayList<>();
        goldRule.add(new YilianConfigInfo.ListBean(100, 100));
        goldRule.add(new YilianConfigInfo.ListBean(50, 2000));
        goldRule.add(new YilianConfigInfo.ListBean(20, 10000));
        yilianConfigInfo = new YilianConfigInfo(30, 0, 11, 20000, 10, goldRule);
        millisInFuture = yilianConfigInfo.getCircleTime() * 1000L;
        initCountDownTimer(yilianConfigInfo.getEffectiveTime() * 1000L);
        todayGold = yilianConfigInfo.getTodayGold() + mPreGoldReward;
        earnGold += todayGold;
    }

    private void initListener() {
        // Shows the +gold label only while the one-second coin flip plays.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvReward.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvReward.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Type 2 is the claim button set in onBackPressed and submits the gold; type 1 is the
        // close button shown past the daily limit and just finishes.
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int btnType, int earnGold) {
                if (btnType == 2) {
                    commitDraralioReward(earnGold, circleCount);
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
        // Dismissing the dialog returns to watching, so timing resumes from mCurTime after
        // onBackPressed stopped it.
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {
                resumeCountTime();
            }
        });
        mFlCountTimeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowingPop) {
                    popupWindow.dismiss();
                    mIsShowingPop = false;
                } else {
                    // Shows the session gain, not the day total.
                    mTvEarnGold.setText("+" + String.valueOf(earnGold - todayGold));

                    int[] location = new int[2];
                    v.getLocationInWindow(location);

                    mBubbleLayout.setArrowDirection(ArrowDirection.BOTTOM_CENTER);
                    // Places the popup one view height above the view's top, moved 7 dp back down.
                    // A view at y=1500 px, 120 px tall, with 7 dp as 21 px, gives y=1401.
                    popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] - v.getHeight() + DensityUtil.dip2px(YiUiLittleActivity.this, 7));
                    mIsShowingPop = true;
                }
            }
        });
    }

    /**
     * Stops both timers but keeps mCurTime. The null check covers a back press before any config
     * has built the timer. Clearing isPauseCountTime lets a later pauseCountTime act again.
     */
    public void stopCountTime() {
        if (mCountDownTimer == null) return;
        mCountDownTimer.cancel();
        isPauseCountTime = false;
        circleCountTimer.pauseCountDown();
    }

    /**
     * The isPauseCountTime guard makes repeated pause events cancel only once; each tick clears
     * the flag again.
     */
    private void pauseCountTime() {
        if (!isPauseCountTime) {
            // 已暂停时不重复暂停
            isPauseCountTime = true;
            mCountDownTimer.cancel();
            circleCountTimer.pauseCountDown();
        }
    }

    /**
     * A fresh timer from mCurTime is needed because start() on the old one would begin again from
     * its full length.
     */
    public void resumeCountTime() {
        // 从剩余时间继续计时，而不是重新开始
        initCountDownTimer(mCurTime);
        mCountDownTimer.start();
        isPauseCountTime = false;
        circleCountTimer.resumeCountDown();
    }

    /**
     * Starts the effective timer at the length it was built with and a new circle of
     * millisInFuture ms; also reused after each finished circle.
     */
    public void startCountTime() {
        mCountDownTimer.start();
        circleCountTimer.startCountDown(millisInFuture, countDownListener);
    }

    private BaseCountDownCircleProgressView.OnCountDownListener countDownListener = new BaseCountDownCircleProgressView.OnCountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            isOneCircleFinished = false;
            currentSecondTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished);
            Log.e(TAG, "onTick: =" + currentSecondTime);
            mIsProgressTiming = true;
        }

        @Override
        public void onFinish() {
            mIsProgressTiming = false;
            isOneCircleFinished = true;
            // Order: animate, count the circle, start the next one, then add gold. calcEarnGold
            // sets the tvReward text in this same callback, and the animation then reveals it.
            startAnimation();
            circleCount++;
            Log.e(TAG, "圈数circleCount" + circleCount);
            startCountTime();
            calcEarnGold();
        }
    };

    /**
     * Adds one circle's gold by tier. Below the first headGold it pays entry 0's circleGold;
     * otherwise the first j with head(0) <= earnGold < head(j) pays entry j's circleGold. At or
     * above the last headGold, with at least three entries, defaultGold is paid; with fewer than
     * two entries nothing is added. Example with headGold 100, 500, 1000 and circleGold 10, 5, 2:
     * earnGold 50 gets +10, 300 gets +5 at i=0, j=1, and 2000 gets defaultGold at i=1, j=2.
     */
    private void calcEarnGold() {
        outer:
        for (int i = 0; i < goldRule.size(); i++) {
            for (int j = i + 1; j < goldRule.size(); j++) {
                if (i == 0) {
                    // 第一条数据
                    if (earnGold < goldRule.get(i).getHeadGold()) {
                        earnGold += goldRule.get(i).getCircleGold();
                        tvReward.setText("+" + String.valueOf(goldRule.get(i).getCircleGold()));
                        break outer;
                    }
                } else {
                    // Only reached with i of 1 or more, so this case needs at least three entries.
                    if (j == goldRule.size() - 1) {
                        // 最后一条数据
                        if (earnGold >= goldRule.get(j).getHeadGold()) {
                            earnGold += yilianConfigInfo.getDefaultGold();
                            tvReward.setText("+" + String.valueOf(yilianConfigInfo.getDefaultGold()));
                            break outer;
                        }
                    }
                }
                // Also checked when i is 0 and the first test failed.
                if (earnGold >= goldRule.get(i).getHeadGold() && earnGold < goldRule.get(j).getHeadGold()) {
                    earnGold += goldRule.get(j).getCircleGold();
                    tvReward.setText("+" + String.valueOf(goldRule.get(j).getCircleGold()));
                    break outer;
                }
            }
        }
        Log.e(TAG, "================================================earnGold=" + earnGold);
    }

    private void startAnimation() {
        // One 1 s run that keeps its end state; tvReward visibility follows its start and end
        // callbacks.
        animation.setRepeatCount(0);
        animation.setDuration(1000);
        animation.setFillAfter(true);
        ivReward.startAnimation(animation);
    }

    private void showLittle() {
        // Set before the fragment is added so the first onStart starts, rather than resumes,
        // timing.
        isFirstShowLittle = true;
        // 先创建一个 litter fragment
        littleVideoFragment = YLLittleVideoFragment.newInstance();
        // 再把这个fragment 填充在你的xml 中
        FragmentManager fragmentManager = getSupportFragmentManager();
        // commitAllowingStateLoss lets this run from the network callback even after the activity
        // state is saved, where commit() would throw.
        fragmentManager.beginTransaction().replace(R.id.fl_container, littleVideoFragment, VideoFeedFragment.class.getSimpleName()).commitAllowingStateLoss();
        // Registered on the SDK's shared config object; from here on these callbacks drive all
        // timing.
        LittleVideoConfig.getInstance().registerPlayerCallBack(new OnPlayerCallBack() {
            @Override
            public void onStart(String pager, String videoID, String taskID) {
                L.e("yiuiListener===onStart", "pager=" + pager + ",videoID=" + videoID + ",taskID=" + taskID);

                // 近期播放过且不是刚暂停的那个视频：已播放完成则直接返回，正在计时则暂停计时
                if (playedVideoIds.contains(videoID) && !TextUtils.equals(pausedVideoId, videoID)) {
                    // A completed video shown again leaves the timers as onComplete left them.
                    if (TextUtils.equals(completedVideoId, videoID)) return;
                    if (mIsProgressTiming) {
                        pauseCountTime();
                        return;
                    }
                }

                // Reached for new videos, for the video just paused, and for replays while the
                // circle is not timing.
                playedVideoIds.add(videoID);

                // 第一次播放时开始计时，之后恢复计时
                if (isFirstShowLittle) {
                    isFirstShowLittle = false;
                    startCountTime();
                } else {
                    // Resumes from mCurTime, which onFinish refilled to a full window if the last
                    // one ran out.
                    resumeCountTime();
                }
            }

            @Override
            public void onStop(String pager, String videoID, String taskID) {

            }

            @Override
            public void onError(String pager, String videoID, String taskID) {

            }

            @Override
            public void onPause(String pager, String videoID, String taskID) {
                L.e("yiuiListener===onPause", "pager=" + pager + ",videoID=" + videoID + ",taskID=" + taskID);
                // Remembered so the next onStart for this id counts as a resume.
                pausedVideoId = videoID;
                // 有效观看计时已结束则停止计时，否则暂停计时
                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    pauseCountTime();
                }
            }

            @Override
            public void onResume(String pager, String videoID, String taskID) {
                L.e("yiuiListener===onResume", "pager=" + pager + ",videoID=" + videoID + ",taskID=" + taskID);
                // 有效观看计时已结束则停止计时，否则恢复计时
                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    resumeCountTime();
                }
            }

            @Override
            public void onStuckStart(String pager, String videoID, String taskID) {

            }

            @Override
            public void onStuckEnd(String pager, String videoID, String taskID) {

            }

            @Override
            public void onComplete(String pager, String videoID, String taskID) {
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoID + ",taskID=" + taskID);
                // Remembered so a later onStart for the same id is ignored.
                completedVideoId = videoID;
                // 有效观看计时已结束则停止计时，否则暂停计时
                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    pauseCountTime();
                }
            }

            @Override
            public void onLoopComplete(String pager, String videoID, String taskID, int loopCount) {
                // Loop completions are only logged and do not affect timing.
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoID + ",taskID=" + taskID);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the coin animation on teardown.
        animation.cancel();
        ivReward.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        // Timing stops first; closing either dialog below resumes it.
        stopCountTime();
        // 1、有新赚的金币且未超过每日上限时，保存金币数量并弹出领取奖励的弹窗
        // 2、超过每日上限时，提示今日金币已领完
        if ((yilianConfigInfo != null && earnGold - todayGold > 0 && earnGold <= yilianConfigInfo.getDayLimitGold())) {
            Log.e(TAG, "onDestroy: 保存金币数量");
            SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setInt(Constants.SpConstants.SP_YI_UI_LITTLE_TOTAL_CIRCLE_COUNT, circleCount);
            // Stores only the session gain, which onCreate reads back as mPreGoldReward next time.
            SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setInt(Constants.SpConstants.SP_YI_UI_LITTLE_TOTAL_GOLD, earnGold - todayGold);
            
            Log.e(TAG, "==保存金币==============================================earnGold=" + todayGold);
            Log.e(TAG, "==保存金币==============================================earnGold=" + (earnGold - todayGold));
            mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
            mVideoRewardDialog.setTvGoldReward(earnGold - todayGold);
            mVideoRewardDialog.show();
        } else if (yilianConfigInfo != null && earnGold > yilianConfigInfo.getDayLimitGold()) {
            mVideoRewardDialog.setTvGoldRewardText("今日观看视频金币已领完");
            mVideoRewardDialog.setBtnGetGoldRewardText("关闭", 1);
            mVideoRewardDialog.show();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Submits the claimed gold and circle count. The activity finishes with RESULT_OK whether the
     * request succeeds or fails; only success posts the refresh event.
     */
    private void commitDraralioReward(int earnGold, int circle) {
        HttpUtil.commitDraralioReward(earnGold, circle, new HttpResponse() {
            @Override
            public void onSuccess(Object response) {
                setResult(RESULT_OK);
                // Posted as a plain string event for subscribers that refresh index info.
                EventBus.getDefault().post("update_index_info");
                finish();
            }

            @Override
            public void onFail(String msg) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
