/*
 * Shows one splash ad from one of three ad SDKs, then leaves for login or the main screen.
 * onCreate reads a per-day counter, and initAdSdk maps it to an SDK, through the saved splash list
 * when one exists, then stores the counter plus one. Each loader puts its view into adContainer. A
 * load failure calls reloadAdSdk, which tries the next SDK once and then leaves without an ad. The
 * exits go through finishAdViewActivity when launched from the background and through
 * goToMainActivity otherwise.
 */
package com.norvivel.pig.little;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.bean.AdConfigBean;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.pangolin.TTAdManagerHolder;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AppMarkUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DateUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.GDTUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.lechuan.midunovel.view.holder.FoxNativeAdHelper;
import com.lechuan.midunovel.view.holder.FoxNativeSplashHolder;
import com.lechuan.midunovel.view.holder.FoxSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 开屏广告
 */
public class AdViewActivity extends BaseActivity {

    private FrameLayout adContainer;
    private SplashAD splashAD;   //开屏对象
    private static final int AD_TIME_OUT = 3000;
    private static final String TAG = "SplashAD====";
    /**
     * Set by the first reloadAdSdk call, so at most one fallback attempt is made.
     */
    private boolean isReload = false;
    private String mKey;
    /**
     * Today's splash counter, used to rotate between SDKs; reloadAdSdk advances it by one before
     * retrying.
     */
    private int adType;
    private AppMarkUtil mAppMarkUtil;
    /**
     * When true the activity only finishes on exit instead of opening the next screen.
     */
    private boolean isBackground;  //是否是后台活动后打开-
    private TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_view);
        isBackground = getIntent().getBooleanExtra("from_background", false);
        adContainer = (FrameLayout) findViewById(R.id.container);
        try {
            //广点通初始化
            GDTUtil.initGDT(new WeakReference<>(this));
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }

        mAppMarkUtil = new AppMarkUtil();
        // The key ends with today's date in yyyyMMdd form, so the first launch on a new day reads
        // the default 0.
        adType = SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).getInt(Constants.SpConstants.SP_LASH_AD_KEY + DateUtil.getDate("yyyyMMdd"), 0);
        Log.i(TAG, "开始加载 开屏广告");
        try {
            // Any exception during SDK setup skips the ad and moves on as if it had finished.
            initAdSdk();
        } catch (Exception e) {
            Log.i(TAG, String.valueOf(e.getMessage()));
            if (isBackground) {
                finishAdViewActivity();
            } else {
                goToMainActivity();
            }
        }
    }


    private void initAdSdk() {
        AdConfigBean adConfigBean = (AdConfigBean) SharedPreferencesUtils.getInstance(this).getShareObject(this, Constants.SpConstants.SP_AD_CONFIG);
        int code = 0;
        // With a saved list the counter indexes it cyclically: for list [1, 0, 2] and adType 4,
        // index 4 % 3 = 1 picks code 0. Without a list, codes cycle 0, 1, 2.
        if (adConfigBean != null && adConfigBean.getSplashList() != null && adConfigBean.getSplashList().size() > 0) {
            List<Integer> splashList = adConfigBean.getSplashList();
            code = splashList.get(adType % splashList.size());
        } else {
            code = adType % 3;
        }
        Log.e(TAG, "initAdSdk===================: " + code);
        // Code 0 loads through TTAdNative, 1 through SplashAD, and any other value through
        // FoxNativeSplashHolder.
        if (code == 0) {  //穿山甲SDK
            loadSplashAd();
        } else if (1 == code) {   //广点通
            fetchSplashAD(null);
        } else {
            initTuiAdSDK();  //推啊开屏
        }
        // Written after every attempt, including a reload: starting from 0, the first try stores 1
        // and a reload with adType 1 stores 2, so the next launch begins at the following SDK.
        SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setInt(Constants.SpConstants.SP_LASH_AD_KEY + DateUtil.getDate("yyyyMMdd"), adType + 1);
    }

    private void reloadAdSdk() {
        Log.i(TAG, "重载 开屏广告");
        // On the first failure, clear the container, step adType to the next SDK and retry; a
        // second failure leaves without showing an ad.
        if (!isReload) {
            adContainer.removeAllViews();
            adType += 1;
            isReload = true;
            initAdSdk();
        } else {
            if (isBackground) {
                finishAdViewActivity();
            } else {
                goToMainActivity();
            }
        }
    }

    private void loadSplashAd() {
        Log.i(TAG, "穿山甲开屏广告");
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        //开屏广告参数
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_PANGLE_SPLASH_CODE_ID")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // onError and onTimeout both fall back through reloadAdSdk; AD_TIME_OUT of 3000 ms is
        // passed as the load timeout.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.e(TAG, "穿山甲=======onError: ");
                reloadAdSdk();
            }

            @Override
            public void onTimeout() {
                Log.e(TAG, "穿山甲=======onTimeout: ");
                reloadAdSdk();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.e(TAG, "穿山甲=======开屏广告请求成功");
                // A null ad switches straight to SplashAD without setting isReload.
                if (ad == null) {
                    fetchSplashAD(null);
                } else {
                    Log.e(TAG, "穿山甲=======onSplashAdLoad: ");

                    //获取SplashView
                    View view = ad.getSplashView();
                    // The view is attached only while the activity is still alive; otherwise the
                    // screen is left at once.
                    if (view != null && adContainer != null && !isFinishing()) {
                        adContainer.removeAllViews();
                        //把SplashView 添加到ViewGroup中
                        adContainer.addView(view);
                    } else {
                        if (isBackground) {
                            finishAdViewActivity();
                        } else {
                            goToMainActivity();
                        }
                    }
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.e(TAG, "onAdClicked");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.e(TAG, "onAdShow");
                        }

                        // Skipping and running out of time both end the splash the same way.
                        @Override
                        public void onAdSkip() {
                            Log.e(TAG, "穿山甲=======onAdSkip");
                            if (isBackground) {
                                finishAdViewActivity();
                            } else {
                                goToMainActivity();
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            Log.e(TAG, "穿山甲=======onAdTimeOver");
                            if (isBackground) {
                                finishAdViewActivity();
                            } else {
                                goToMainActivity();
                            }
                        }
                    });
                    // A download listener is attached only for interaction type 4; its one visible
                    // effect is a toast when the download finishes.
                    if (ad.getInteractionType() == 4) {
                        ad.setDownloadListener(new TTAppDownloadListener() {
                            boolean hasShow = false;

                            @Override
                            public void onIdle() {

                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!hasShow) {
                                    hasShow = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                ToastUtil.showLong(AdViewActivity.this, "下载完成...");
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {

                            }
                        });
                    }
                }
            }

        }, AD_TIME_OUT);
    }


    /**
     * 推啊开屏广告
     */
    private FoxNativeSplashHolder foxNativeSplashHolder;

    private void initTuiAdSDK() {
        Log.i(TAG, "推啊 开屏广告");
        //直接获取推啊的开屏广告对象
        foxNativeSplashHolder = FoxNativeAdHelper.getNativeSplashHolder();
        // onError and onLoadFailed retry through reloadAdSdk, while onTimeOut, onCloseClick and
        // onAdActivityClose leave the screen, so a timeout here does not try another SDK.
        foxNativeSplashHolder.loadSplashAd(368949, DeviceUtils.getMemberId(), new FoxNativeSplashHolder.LoadSplashAdListener() {
            @Override
            public void onError(String message) {
                Log.e(TAG, "推啊======Error-" + message);
                reloadAdSdk();
            }

            @Override
            public void splashAdSuccess(FoxSplashAd foxSplashAd) {
                Log.e(TAG, "推啊======splashAdSuccess");
                View imgSplashView = null;
                // A null ad leaves imgSplashView null, which falls into the exit branch below.
                if (foxSplashAd != null) {
                    foxSplashAd.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgSplashView = foxSplashAd.getView();
                }

                if (imgSplashView != null && adContainer != null && !isFinishing()) {
                    adContainer.removeAllViews();
                    adContainer.addView(imgSplashView);
                } else {
                    if (isBackground) {
                        finishAdViewActivity();
                    } else {
                        goToMainActivity();
                    }
                }
            }

            @Override
            public void onLoadFailed() {
                Log.e(TAG, "推啊====加载失败==");

                reloadAdSdk();

            }

            @Override
            public void onFailedToReceiveAd() {

            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdExposure() {

            }

            @Override
            public void onReceiveAd() {

            }

            @Override
            public void onCloseClick() {
                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onTimeOut() {
                Log.e(TAG, "推啊======onTimeOut");

                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }

            }

            @Override
            public void onAdActivityClose(String s) {

                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }

            }
        });
    }


    /**
     * 广点通开屏广告
     */
    private void fetchSplashAD(View skipContainer) {
        Log.i(TAG, "广点通 开屏广告");
        // Without a container the method returns without loading an ad or leaving the screen.
        if (adContainer == null) {
            return;
        }
        // onADDismissed leaves the screen and onNoAD retries through reloadAdSdk; the remaining
        // callbacks do nothing.
        splashAD = new SplashAD(this, skipContainer, "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.e(TAG, "GDT=======onADDismissed: ");

                if (isBackground) {
                    finishAdViewActivity();
                } else {
                    goToMainActivity();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(TAG, "GDT=======onNoAD: " + adError.getErrorMsg());

                reloadAdSdk();

            }

            @Override
            public void onADPresent() {
            }

            @Override
            public void onADLoaded(long l) {
            }

            @Override
            public void onADExposure() {
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long l) {
            }
        }, 0);
        // Cleared just before fetchAndShowIn so the container holds only this ad's view.
        adContainer.removeAllViews();
        /**
         * 拉取并展示广告
         */
        splashAD.fetchAndShowIn(adContainer);
    }


    private void goToMainActivity() {
        // An empty stored token sends the user to LoginActivity, otherwise to HnMainActivity; the
        // activity finishes after starting the next one, and the fade pair applies to that
        // transition.
        if (TextUtils.isEmpty(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN))) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, HnMainActivity.class));
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    /**
     * Used for background launches, where the user returns to whatever screen was already open
     * beneath.
     */
    public void finishAdViewActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // SplashActivity is finished through ActivityUtils only once this screen has started.
        ActivityUtils.finishActivity(SplashActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the Home key event; all other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

}
