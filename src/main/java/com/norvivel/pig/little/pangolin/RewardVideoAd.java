/*
 * Manages rewarded video ads from two networks, TT through TTRewardVideoUtil and GDT through
 * RewardVideoAD, as one process-wide singleton. init must run first: it stores the activity and
 * preloads both ads. Each loadAdFrom* entry point records which screen asked and which listener to
 * notify, then calls loadAd. loadAd picks a network from a rotating per-day counter and shows that
 * ad. The SDK callbacks read the same source flags to deliver the reward, preload the next ad on
 * close, and may call loadAd again on error unless mInitAd is set.
 */
package com.norvivel.pig.little.pangolin;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.AdConfigBean;
import com.norvivel.pig.little.bean.SignRewardBean;
import com.norvivel.pig.little.listener.ExtraRewardListener;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DateUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.TTRewardVideoUtil;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 激励视频广告管理类
 */
public class RewardVideoAd {

    private static final String TAG = "RewardVideoAd====";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile RewardVideoAd mInstance = null;

    /**
     * GDT ad object, created by init and reloaded in onADClose after it has been shown.
     */
    private RewardVideoAD rewardVideoAD;
    // 广点通激励视频广告是否加载成功
    private boolean adLoaded;
    private boolean videoCached;

    // 是否已经初始化广告(调此广告为了防止出错的循环调用)
    private boolean mInitAd = false;

    /**
     * When true, loadAd returns at once; it is set on an ad error and cleared only by the
     * loadAdFrom* calls, so error reloads stop until the next user request.
     */
    private boolean mIsErrorReLoad;

    private TTRewardVideoUtil mTtRewardVideoUtil;
    // 是否是从首页加载的广告
    private boolean isFromHome;
    // 是否是从提现界面加载的广告
    private boolean isFromTiroRedPacket;
    /**
     * Receives obtainRewardSuccess when a sign-in or withdrawal-screen ad finishes; loadAdFromSign
     * and loadAdFromTiroRedPacket replace it, and loadAdFromHome leaves it unchanged.
     */
    private ExtraRewardListener mRewardListener;
    private boolean fromSign;
    private SignRewardBean signRewardBean;

    public static RewardVideoAd getInstance() {

        if (mInstance == null) {
            synchronized (RewardVideoAd.class) {
                if (mInstance == null) {
                    mInstance = new RewardVideoAd();
                }
            }
        }
        return mInstance;
    }

    private Activity activity;

    /**
     * Must run before any load: it keeps the activity used later to read the ad config, resets the
     * GDT ready flags and preloads a GDT ad, then creates and preloads the TT helper. The TT
     * helper is built even when the GDT setup throws, because that exception is only printed.
     * Passing initAd true stops the error callbacks from reloading.
     */
    public void init(Activity activity, boolean initAd) {
        this.activity = activity;
        this.mInitAd = initAd;
        try {
            //广告位ID
            rewardVideoAD = new RewardVideoAD(activity, "YOUR_GDT_REWARD_VIDEO_POS_ID", GDTRewardVideoADListener);
            // 发起广告请求，加载广告数据，为媒体提供了主动控制广告加载的机会，也称为「预加载」
            // 调用 loadAD 接口（可在初始化后调用）后，SDK 会取一条广告的数据，在合适的时机，
            // 调用 showAD 接口就能立即展示广告，对于激励视频广告来说，就是播放视频
            adLoaded = false;
            videoCached = false;
            rewardVideoAD.loadAD();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTtRewardVideoUtil = new TTRewardVideoUtil(activity, rewardAdInteractionListener);
        mTtRewardVideoUtil.preloadTTAd();
    }

    /**
     * 签到那边的广告
     *
     * @param fromSign
     * @param listener
     */
    public void loadAdFromSign(boolean fromSign, ExtraRewardListener listener) {
        // Clears the other source flags so only one reward path fires in the callbacks, and clears
        // the error latch so this request can load.
        mInitAd = false;
        mIsErrorReLoad = false;
        isFromHome = false;
        isFromTiroRedPacket = false;
        mRewardListener = listener;
        this.fromSign = fromSign;
        loadAd();
    }

    /**
     * 提现那边的广告
     *
     * @param isFromTiroRedPacket 是否来自提现界面
     */
    public void loadAdFromTiroRedPacket(boolean isFromTiroRedPacket, SignRewardBean signRewardBean, ExtraRewardListener listener) {
        mInitAd = false;
        mIsErrorReLoad = false;
        this.signRewardBean = signRewardBean;
        this.isFromTiroRedPacket = isFromTiroRedPacket;
        isFromHome = false;
        fromSign = false;
        mRewardListener = listener;
        loadAd();
    }

    /**
     * 首页奖励点击加载广告
     *
     * @param isFromHome
     */
    public void loadAdFromHome(boolean isFromHome) {
        mInitAd = false;
        mIsErrorReLoad = false;
        isFromTiroRedPacket = false;
        fromSign = false;
        this.isFromHome = isFromHome;
        loadAd();
    }

    /**
     * Rotation counter that chooses the ad network; 0 means the position has not yet been read
     * from storage.
     */
    private int type = 0;

    /**
     * 调用激励视频广告
     */
    public void loadAd() {
        if (mIsErrorReLoad) return;
        
        // The key is the prefix plus today's date, so each day's stored position starts from the
        // default 0.
        String rewardVideoKey = Constants.SpConstants.SP_REWARD_VIDEO_TYPE + DateUtil.getDate("yyyyMMdd");
        // Storage is read only while the in-memory counter is 0; after that it just increments, so
        // a new day's key is not reread. Example: a stored 2 gives type 2, and the next calls use
        // 3, 4 and so on. A stored 0 keeps type at 0, so the next call rereads the 1 saved below.
        if (type == 0) {
            type = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).getInt(rewardVideoKey, 0);
        } else {
            type++;
        }

        Log.i(TAG, "加载激励视频方法 type：" + type);

        AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                .getShareObject(activity, Constants.SpConstants.SP_AD_CONFIG);

        int adType;
        if (adConfigBean != null && adConfigBean.getRewardVideoList() != null && adConfigBean.getRewardVideoList().size() > 0) {
            List<Integer> rewardVideoList = adConfigBean.getRewardVideoList();
            // Indexes the configured network list round-robin: with list [0,1,1] and type 4, 4 % 3
            // = 1 picks list[1] = 1, the GDT ad.
            adType = rewardVideoList.get(type % rewardVideoList.size());
        } else {
            // 无配置时轮流切换
            adType = type % 2;
        }



        // 激励视频 0 穿山甲 1 广点通
        if (adType == 0) {
            // 加载穿山甲激励视频广告
            if (mTtRewardVideoUtil != null) {
                // If init never ran, mTtRewardVideoUtil is null and nothing is shown, yet the
                // counter below still advances.
                mTtRewardVideoUtil.showTTRewardVideo();
            }
        } else {
            // 加载广点通的激励视频广告
            showGDTRewardVideo();
        }

        // Saves the next position so a later reread on the same day continues the rotation instead
        // of repeating this network.
        SharedPreferencesUtils.getInstance(ZjswApplication.getInstance().getApplicationContext()).setInt(rewardVideoKey, type + 1);
    }

    /**
     * 广点通激励视频广告回调
     */
    private RewardVideoADListener GDTRewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            // showGDTRewardVideo refuses to show until this is set.
            adLoaded = true;
        }

        @Override
        public void onVideoCached() {
            videoCached = true;
            Log.e(TAG, "广点通----onVideoCached");
        }

        @Override
        public void onADShow() {
            Log.i(TAG, "广点通----onADShow");
        }

        @Override
        public void onADExpose() {
            Log.i(TAG, "广点通----onADExpose");
        }

        @Override
        public void onReward() {
            Log.i(TAG, "广点通----onReward");
        }

        @Override
        public void onADClick() {
            Log.i(TAG, "广点通----onADClick");
        }

        @Override
        public void onVideoComplete() {
            Log.e(TAG, "广点通----onVideoComplete: ");
            // GDT rewards are granted when the video completes; the source flags set by the
            // loadAdFrom* calls decide whether the listener is called or a home reward event is
            // posted.
            if (isFromTiroRedPacket) {
                if (mRewardListener != null) {
                    mRewardListener.obtainRewardSuccess();
                }
            }
            if (isFromHome) {
                // 从首页加载的激励视频，发送奖励事件
                postRewardCoin(100);
            }
            if (fromSign) {
                if (mRewardListener != null) {
                    mRewardListener.obtainRewardSuccess();
                }
            }
        }

        @Override
        public void onADClose() {
            Log.e(TAG, "广点通----onADClose: ");
            // A new GDT ad is requested only after the current one was shown, since a shown ad is
            // refused by showGDTRewardVideo.
            if (rewardVideoAD != null && rewardVideoAD.hasShown()) {
                //一定要在收到广告关闭回调时，再调用loadAD接口
                rewardVideoAD.loadAD();
            }
        }

        @Override
        public void onError(AdError error) {
            Log.e(TAG, "广点通----onError: " + error.getErrorMsg());
            if (!mInitAd) {
                mIsErrorReLoad = true;
                loadAd();
            }
        }
    };

    /**
     * 穿山甲激励视频广告的交互回调
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            Log.i(TAG, "穿山甲----激励视频显示");
        }

        @Override
        public void onAdVideoBarClick() {
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "穿山甲----onAdClose");
            if (mTtRewardVideoUtil != null) {
                // Requests the next TT ad as soon as the current one closes, ahead of the next
                // show.
                mTtRewardVideoUtil.preloadTTAd();
            }
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "穿山甲----rewardVideoAd complete");
        }

        @Override
        public void onVideoError() {
            Log.e(TAG, "穿山甲----onVideoError");
            // 播放失败后，再加载下一个广告
            // The next ad is loaded once; the flag, set after that load, stops loadAd for later errors.
            if (!mInitAd) {
                loadAd();
                mIsErrorReLoad = true;
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {
            Log.d(TAG, "穿山甲----verify:" + rewardName + " amount:" + code + " name:" + msg);
            // TT rewards are granted on the SDK's reward verification callback, with the same
            // source-flag routing as the GDT onVideoComplete.
            if (isFromTiroRedPacket) {
                if (mRewardListener != null) {
                    mRewardListener.obtainRewardSuccess();
                }
            }
            if (isFromHome) {
                // 从首页加载的激励视频，发送奖励事件
                postRewardCoin(100);
            }
            if (fromSign) {
                if (mRewardListener != null) {
                    mRewardListener.obtainRewardSuccess();
                }
            }
        }

        @Override
        public void onSkippedVideo() {
            Log.e(TAG, "穿山甲----rewardVideoAd has onSkippedVideo");
        }
    };

    /**
     * 广点通显示
     */
    // 调用广告展示方法开始展示激励视频

    public void showGDTRewardVideo() {
        Log.e(TAG, "showGDTRewardVideo: 显示广点通视频");
        // Nothing is shown when the GDT ad has not loaded or init never ran; loadAd has already
        // chosen this network and still advances its counter, so the next request moves on.
        if (!adLoaded || rewardVideoAD == null) {
            Log.i(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        // A GDT ad object is shown at most once; onADClose loads a new one afterwards.
        if (!rewardVideoAD.hasShown()) {
            rewardVideoAD.showAD();
        } else {
            Log.i(TAG, "广点通----此条广告已经展示过，请再次请求广告后进行广告展示！");
        }
    }



    private void postRewardCoin(int rewardCoin) {
        // Posts the plain string "reward_video" on the default EventBus, so subscribers must
        // accept a String event.
        EventBus.getDefault().post("reward_video");
    }

    private void postSignReward() {
    }

    /**
     * 清除监听器
     */
    public void clearExtraRewardListener() {
        // Once the listener is dropped, later sign-in or withdrawal reward callbacks skip the
        // notification because of their null checks.
        if (mRewardListener != null) {
            mRewardListener = null;
        }
    }
}
