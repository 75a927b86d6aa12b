/*
 * Sets up the app's third-party SDKs and clients at startup. A single shared instance holds the
 * application Context and the state behind a rule that shows an ad page when the app returns to
 * the foreground. Methods that read mContext need setApplication to have been called first.
 * AdvertisingConfigurationInfo fetches ad settings on an IO thread and stores a successful result
 * on the application object. initActivityLifecycle counts started activities to detect a return
 * from background. It opens AdViewActivity only for registered activity classes and only when 30
 * minutes have passed, with the last show time kept in shared preferences.
 */
package com.norvivel.pig.little.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.norvivel.pig.little.AdViewActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.bean.AdvertisingConfigurationBean;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.pangolin.TTAdManagerHolder;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.ledong.lib.leto.Leto;
import com.liulishuo.filedownloader.FileDownloader;
import com.mgc.leto.game.base.trace.LetoTrace;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.smtt.sdk.QbSdk;
import com.xianwan.sdklibrary.helper.XWAdSdk;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;

/**
 * Application初始化类
 */
public class ApplicationUtil {


    private final String TAG = "ApplicationUtil====";

    /**
     * Created eagerly and returned by getInstance. The constructor is still public, so a
     * separately constructed instance would have its own context, counter and filter map.
     */
    private static final ApplicationUtil APPLICATION_UTIL = new ApplicationUtil();

    public ApplicationUtil() {
    }

    public static ApplicationUtil getInstance() {
        return APPLICATION_UTIL;
    }

    /**
     * Assigned only by setApplication. initX5, initCsjAd, initGDTAd and the lifecycle callbacks
     * all read it, so setApplication must run before any of them.
     */
    private Context mContext;

    /**
     * Returns this so setup can be chained, e.g. getInstance().setApplication(app).initX5().
     */
    public ApplicationUtil setApplication(Context context) {
        mContext = context;
        return this;
    }

    public Context getApplicationContext() {
        return mContext;
    }


    public void initX5() {
        Log.d(getClass().getSimpleName() + "===", "=============开始x5初始化");
        // Lets the X5 core be downloaded over mobile data as well as Wi-Fi.
        QbSdk.setDownloadWithoutWifi(true);
        // Both callbacks only log. arg0 reports whether the X5 view finished initializing, and no
        // code here acts on a false value.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5内核初始化完成的回调
                Log.d(getClass().getSimpleName() + "===", "=============onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d(getClass().getSimpleName() + "===", "=============x5初始化 onCoreInitFinished");

            }
        };
        //x5内核初始化接口
        QbSdk.initX5Environment(mContext, cb);
    }


    public void initCsjAd() {
        // Any exception from the ad SDK init is caught and printed, so the rest of startup still
        // runs.
        try {
            TTAdManagerHolder.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initLeto(Application application) {

        LetoTrace.setDebugMode(false);
        Leto.init(application);

    }


    public void initXlx(Application application) {
        try {
            // A null or empty OAID is passed as "", so init never receives null. getOaid is called
            // once for the check and again for the value.
            String oaid = TextUtils.isEmpty(DeviceUtils.getOaid()) ? "" : DeviceUtils.getOaid();
            YwSDK.Companion.init(application, "YW_APP_SECRET", "YW_APP_ID",
                    "", "1", oaid);
            // Debug mode is switched on right after init. An exception from either call is only
            // printed.
            YwSDK.Companion.setDebugMode();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initXianWan(Application application) {
        //闲玩游戏
        XWAdSdk.init(application, "XW_APP_ID", "XW_APP_KEY");//后两个分别填写AppID和AppKey
        XWAdSdk.showLOG(false);
    }

    /**
     * Builds the OkHttp client used for file downloads. Read and write timeouts are 600 seconds to
     * allow long transfers, connecting times out after 30 seconds, and only HTTP/1.1 is offered.
     */
    public void initOkHttp(Application application) {
        /**download初始化配置*/
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .readTimeout(600, TimeUnit.SECONDS)
                .writeTimeout(600, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));
        // The builder goes through SSLTrustManager.addVerify before it is handed to the connection
        // creator, so whatever that call sets applies to every download connection.
        SSLTrustManager.addVerify(okBuilder);
        // The download configuration only takes effect at commit; from then on FileDownloader
        // opens connections through OkHttp3Connection built from this builder.
        FileDownloader.setupOnApplicationOnCreate(application)
                .connectionCreator(new OkHttp3Connection.Creator(okBuilder))
                .commit();
    }

    public void initGDTAd() {
        try {
            // Exceptions are caught and printed, as in initCsjAd.
            GDTADManager.getInstance().initWith(mContext, "GDT_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a text/plain JSON body to HomeService.getAdvertisingConfiguration. The call runs on
     * the IO scheduler, and results are delivered on the main thread.
     */
    public void AdvertisingConfigurationInfo() {

        String token = StoreUtils.getString(
                ZjswApplication.getInstance(),
                Constants.SpConstants.SP_TOKEN);

        JSONObject jsonRequest = new JSONObject();
        L.i("FastTaskPresenter===", "getFastTaskList1: " + ",typeId=");
        AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonRequest.toJSONString());


        HnHttpClient.getInstance()
                .getService(HomeService.class)
                .getAdvertisingConfiguration(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        String msg = response.getString("msg");
                        com.tencent.mm.opensdk.utils.Log.e("response--11->>:", response.toString());

                        // Only code 0 is handled: the whole response object, not a nested field,
                        // is mapped onto AdvertisingConfigurationBean and replaces the bean held
                        // by the application. Any other code leaves the previous bean unchanged.
                        if (code == 0) {
                            AdvertisingConfigurationBean advertisingConfigurationBean = JSONObject.toJavaObject(response, AdvertisingConfigurationBean.class);
                            ZjswApplication.getInstance().setAdvertisingConfigurationBean(advertisingConfigurationBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // CommonObserver's own error handling runs before the local log line.
                        super.onError(e);
                        L.i(TAG, "---失败--->>>");
                    }


                });
    }


    /**
     * The OAID comes back through the OnIdsAvalid callback rather than as a return value. It is
     * saved under the preference key "oaid", so readers of that key see nothing until the callback
     * has fired.
     */
    public void getOaid(Context context) {
        OaidHelper helper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                //支持oaid的设备，取到的oaid是一串字符串。
                L.e("OaidHelper", oaid);
                SharedPreferencesUtils.getInstance(context).setString("oaid", oaid);
            }
        });
        helper.getDeviceIds(context);
    }


    /**
     * Called only to create the client ahead of first use; the returned instance is discarded.
     */
    public void initHnClient() {
        HnHttpClient.getInstance();
    }

    /**
     * Credentials are applied with build() first. The display options that follow hide the like,
     * share, comment and follow controls, and keep avatar clicks and pull-to-refresh enabled.
     */
    public void initYLUI(Application application) {
        YLUIInit.getInstance().setApplication(application)
                .setAccessKey("YL_ACCESS_KEY") // 业务方申请的 AccessKey
                .setAccessToken("YL_ACCESS_TOKEN") // 业务方申请的 AccessToken
                .build();

        YLUIConfig.getInstance()
                .littleLikeShow(false) // 设置小视频页面喜欢按钮是否显示
                .littleShareShow(false) // 设置小视频页面分享按钮是否显示
                .littleComment(CommentConfig.CommentType.DISMISS_COMMENT) // 设置小视频页面评论按钮显示样式
                .videoComment(CommentConfig.CommentType.DISMISS_COMMENT) // 设置视频播放页面评论按钮显示样式
                .videoLikeShow(false) // 设置视频播放页面点赞按钮是否显示
                .videoShareShow(false) // 设置视频播放页面分享按钮是否显示
                .followAvailable(false) // 设置视频详情页面是否展示关注tab
                .feedAvatarClickable(true) // feed流是否可以点击头像
                .feedSwipeRefreshEnable(true); //设置 feed 流下拉刷新开关

        FeedConfig.getInstance().setPlayerStyle(0); // 设置 feed 视频播放器样式
    }

    /**
     * 注册ActivityLifecycleCallbacks回调，回到前台时按间隔显示广告页
     */
    public void initActivityLifecycle(Application application) {
        // HnMainActivity is the only class registered here, so unless other code adds classes,
        // only its start can trigger the ad page.
        addToAdvertisementFilter(HnMainActivity.class);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            // True from HnMainActivity's creation until it stops. The start that directly follows
            // creation therefore shows no ad, so a cold launch never opens the ad page.
            private boolean isMainActivityCreate;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.d(TAG, "onActivityCreated: " + activity.getClass().getName());

                if (activity instanceof HnMainActivity) {
                    isMainActivityCreate = true;
                }
            }


            @Override
            public void onActivityStarted(Activity activity) {
                // mFinalCount is started minus stopped activities across the whole app. A value of
                // 1 here means the app went from no visible activity to one, which happens on
                // launch or on return from background.
                ++mFinalCount;
                Log.d(TAG, "onActivityStarted: =========================================" + activity.getClass().getName());
                Log.e(TAG, "onActivityStarted: " + activity.getClass().getSimpleName() + ">>>" + mFinalCount);
                Log.e(TAG, "onActivityStarted: " + activity.getClass().getSimpleName() + ">>>" + isMainActivityCreate);
                if (mFinalCount == 1) {
                    // Example: HnMainActivity stops and saves the time; it restarts 40 minutes
                    // later, giving an interval of 2,400,000 ms, which is above 1,800,000, so the
                    // page opens. After 20 minutes (1,200,000 ms) nothing happens. With no saved
                    // time, the default 0 makes the interval the full current epoch time, so the
                    // page shows.
                    if (canShowAdvertisement(activity.getClass()) && !isMainActivityCreate) {
                        long lastShowTime = SharedPreferencesUtils.getInstance(mContext)
                                .getLong(Constants.SpConstants.SP_ADVERTISEMENT_LAST_SHOW_TIME, 0);
                        long nowTime = System.currentTimeMillis();
                        long internal = nowTime - lastShowTime;
                        Log.d(TAG, "onActivityStarted: " + internal);
                        if (internal > ADVERTISEMENT_INTERNAL_TIME) {

                            // The time is saved before the ad page starts, so another foreground
                            // start within 30 minutes will not open it again.
                            SharedPreferencesUtils.getInstance(mContext)
                                    .setLong(Constants.SpConstants.SP_ADVERTISEMENT_LAST_SHOW_TIME,
                                            nowTime);

                            Intent intent = new Intent(activity, AdViewActivity.class);
                            // Tells AdViewActivity that this launch came from the app returning to
                            // the foreground.
                            intent.putExtra("from_background", true);
                            activity.startActivity(intent);
                        }

                    }
                }
            }


            @Override
            public void onActivityResumed(Activity activity) {
                Log.d(TAG, "onActivityResumed: " + activity.getClass().getName());

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Log.d(TAG, "onActivityPaused: " + activity.getClass().getName());

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pairs with the increment in onActivityStarted; the count returns to 0 only when
                // every started activity has stopped.
                --mFinalCount;
                Log.e(TAG, "onActivityStopped: " + activity.getClass().getName() + ">>>>>" + mFinalCount);
                // Stopping the main activity clears the created flag and saves the current time.
                // The 30-minute interval is therefore counted from when the main screen left view,
                // not only from the last ad shown.
                if (activity instanceof HnMainActivity) {
                    isMainActivityCreate = false;
                    SharedPreferencesUtils.getInstance(mContext)
                            .setLong(Constants.SpConstants.SP_ADVERTISEMENT_LAST_SHOW_TIME,
                                    System.currentTimeMillis());
                }
                Log.d(TAG, "onActivityStopped: " + activity.getClass().getName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                Log.d(TAG, "onActivitySaveInstanceState: " + activity.getClass().getName());
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.d(TAG, "onActivityDestroyed: " + activity.getClass().getName());

            }
        });
    }

    /**
     * An outer-class field shared by the callbacks. It has no synchronization and relies on
     * lifecycle callbacks arriving on the main thread.
     */
    private int mFinalCount;


    //过滤广告页出现的界面
    private ArrayMap<String, String> advertisementFilter = new ArrayMap<>();

    /**
     * Removing a class that is not registered does nothing.
     */
    public void removeFromAdvertisementFilter(Class<? extends Activity> activityClazz) {

        String key = activityClazz.getName();
        if (advertisementFilter.containsKey(key)) {
            advertisementFilter.remove(key);
        }
    }


    /**
     * Returns true only for classes present in advertisementFilter, so that map works as an
     * allow-list keyed by fully qualified name. Subclasses of a registered activity do not match.
     * The simple-name values are not read by these methods.
     */
    public boolean canShowAdvertisement(Class<? extends Activity> activityClazz) {

        String key = activityClazz.getName();
        return advertisementFilter.containsKey(key);
    }


    /**
     * Adding an already registered class keeps the existing entry.
     */
    public void addToAdvertisementFilter(Class<? extends Activity> activityClazz) {


        String key = activityClazz.getName();
        String value = activityClazz.getSimpleName();
        if (!advertisementFilter.containsKey(key)) {
            advertisementFilter.put(key, value);
        }
    }

    //最小间隔30分钟
    public static final long ADVERTISEMENT_INTERNAL_TIME = 30 * 60 * 1000;

    /**
     * 获取字符串数组
     */
    public static String[] getStringArrayFromResource(Context mContext, int resId) {
        // Entries are read in index order, so strArray[i] holds item i of the array resource.
        TypedArray ta = mContext.getResources().obtainTypedArray(resId);
        String[] strArray = new String[ta.length()];
        for (int i = 0; i < ta.length(); i++) {
            strArray[i] = ta.getString(i);
        }
        return strArray;
    }

    /**
     * 获取ID数组
     */
    public static int[] getIntArrayFromResource(Context mContext, int resId) {
        // Each entry is read as a resource ID; an entry that is not a resource reference becomes
        // the default 0 passed here.
        TypedArray ta = mContext.getResources().obtainTypedArray(resId);
        int[] intArr = new int[ta.length()];
        for (int i = 0; i < intArr.length; i++) {
            intArr[i] = ta.getResourceId(i, 0);
        }
        return intArr;
    }

}
