/*
 * Drives the home screen: it fetches task, sign-in, reward and ranking lists from HomeService,
 * turns each response into a bean and hands it to the IHomeView callbacks. Each response counts as
 * a success only when its "code" is 0. Its "data" string then goes through
 * AesEncryptUtil.desEncrypt with KEY and an iv, and the result is parsed with fastjson. The same
 * class builds the RecyclerView adapters for those lists. It also routes taps to activities,
 * EventBus events or third-party SDK entry points, based on flag, type or URL markers. Shared
 * state covers the Leto sync flag set from the constructor, the video countdown timer and a lazily
 * created reward dialog.
 */
package com.norvivel.pig.little.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.melvilia.task.openapi.DyAdApi;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.AiBianXianActivity;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.activities.YiUiLittleActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BasePresenter;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.bean.HeaderTaskInfo;
import com.norvivel.pig.little.bean.HomeCashInfo;
import com.norvivel.pig.little.bean.HomeDiamondInfo;
import com.norvivel.pig.little.bean.HomeGoldInfo;
import com.norvivel.pig.little.bean.HomeLetoInfo;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.RecommendTaskInfo;
import com.norvivel.pig.little.bean.SignListBean;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DensityUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.PlayMeUtil;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.VideoRewardDialog;
import com.iBookStar.views.YmConfig;
import com.ledong.lib.leto.Leto;
import com.mgc.leto.game.base.MgcAccountManager;
import com.mgc.leto.game.base.bean.LoginResultBean;
import com.mgc.leto.game.base.listener.SyncUserInfoListener;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds a Context that must be an Activity for showVideoDialog and startCountTime, which cast it.
 * Every network callback reports through mIHomeView on the main thread or through toasts.
 */
public class HomeRedPresenter extends BasePresenter {

    /**
     * Log tag for most messages in this class; postVideoReward also logs under the literal tag
     * "VideoShow".
     */
    private String TAG = "HomePresenter";

    /**
     * Used to start every activity and to load images with Glide. It is cast to Activity in
     * showVideoDialog and in the countdown tick, so passing another Context type would throw
     * ClassCastException there.
     */
    private Context context;
    /**
     * Receives every parsed result and error message; the presenter never renders list data
     * itself.
     */
    private IHomeView mIHomeView;
    private static final int YI_UI_CODE = 1001;
    /**
     * Created on the first showVideoDialog call and reused for later rewards, so its listeners and
     * texts are overwritten on each show.
     */
    private VideoRewardDialog mVideoRewardDialog;

    /**
     * Holds the timer started most recently by startCountTime, so cancelCountDownTimer can stop it
     * and clear the reference.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Stays false until a countdown reaches onFinish; the view reads it through isCanClickVideo
     * and can reset it through setCanClickVideo.
     */
    private boolean isCanClickVideo = false;
    /**
     * Written only by the sync callbacks in syncLetoAccount and read by the Leto inner-item click
     * listener. It is false until the asynchronous sync succeeds, so a tap before that point takes
     * the retry path.
     */
    private boolean mSyncAccountSuccess;

    /**
     * Starts the Leto account sync right away, so mSyncAccountSuccess may already be set by the
     * time the first game item is tapped.
     */
    public HomeRedPresenter(Context context, IHomeView iView) {
        this.mIHomeView = iView;
        this.context = context;
        syncLetoAccount();
    }

    public void getIndexInfo() {
        // The iv is worked out once, before the request, from the token stored under SP_TOKEN. The
        // response is then processed with the token value current at call time, not at response
        // time.
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        Log.e(TAG, "请求用户信息返回数据-->>:" + o.toString());
                        // fastjson getIntValue yields 0 for a missing key, so a response without
                        // "code" takes the success branch. In this method a non-zero code reaches
                        // neither the view nor the error callback.
                        Integer code = o.getIntValue("code");
                        if (code == 0) {
                            String data = o.getString("data");
                            // The plain "data" string is run through desEncrypt with the shared
                            // KEY and the captured iv, and the returned text is what gets parsed
                            // as JSON.
                            String jiemiData = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + jiemiData);
                            JSONObject objectData = JSONObject.parseObject(jiemiData);
                            // Only the nested "indexInfo" object is mapped to IndexInfo; any other
                            // keys in the processed payload are ignored.
                            JSONObject indexInfo = objectData.getJSONObject("indexInfo");
                            IndexInfo info = JSONObject.toJavaObject(indexInfo, IndexInfo.class);
                            mIHomeView.indexInfo(info);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getIndexInfo:" + e.toString());
                        // Transport failures surface as the exception message, which may be null
                        // for some Throwables.
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    public void getTaskListInfo() {
        // Runs YwSDK initialisation before every recommended-task fetch, so the SDK has the
        // current member id and oaid before any task opens through it.
        initXlx(ZjswApplication.getInstance());
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        Log.e(TAG, "推荐任务数据--->>" + o.toString());
                        Integer code = o.getIntValue("code");
                        if (code == 0) {
                            String data = o.getString("data");
                            String jiemiData = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: " + jiemiData);
                            // Unlike getIndexInfo, the whole processed payload maps to
                            // RecommendTaskInfo, with no nested key.
                            RecommendTaskInfo recommendTaskInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemiData), RecommendTaskInfo.class);
                            mIHomeView.taskInfo(recommendTaskInfo);
                        } else {
                            // A non-zero code forwards the server's "msg" to the view.
                            String msg = o.getString("msg");
                            mIHomeView.onError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    /**
     * 获取推荐头部数据
     */
    public void getRecTopListInfo() {
        final String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class).getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {
                        Log.e(TAG, "推荐任务头部--->>" + o.toString());
                        Integer code = o.getIntValue("code");
                        if (code == 0) {
                            String data = o.getString("data");
                            String jiemiData = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: " + jiemiData);
                            HeaderTaskInfo headerTaskInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemiData), HeaderTaskInfo.class);
                            // HeaderTaskInfo is split into its four lists, which headerTaskInfo
                            // receives in this fixed order: first column, second column, banners,
                            // manual list. A non-zero code is dropped silently.
                            List<HeaderTaskInfo.ListBean> firstColumnList = headerTaskInfo.getFirstColumnList();
                            List<HeaderTaskInfo.ListBean> secondColumnList = headerTaskInfo.getSecondColumnList();
                            List<HeaderTaskInfo.BannerListBean> bannerList = headerTaskInfo.getBannerList();
                            List<HeaderTaskInfo.ListBean> manualList = headerTaskInfo.getManualList();
                            mIHomeView.headerTaskInfo(firstColumnList, secondColumnList, bannerList, manualList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    /**
     * 打开推荐任务
     */
    public void openWebActivity(RecommendTaskInfo.ListBean listBean) {
        Log.e(TAG, "openWebActivity: " + listBean.getDetailUrl());
        String detailUrl = listBean.getDetailUrl();
        Integer haveDetail = listBean.getHaveDetail();
        long id = listBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // With no detail URL, the task page is built from the task id and the flag. Any flag other
        // than "1", "2" or "3" opens nothing, and the method returns either way.
        if (TextUtils.isEmpty(detailUrl)) {
            // Flags "1" and "2" both lead to the same "gain@fast?id=" page; only flag "3" uses
            // "gain@info2?id=".
            if (TextUtils.equals("1", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@info2?id=");
            }
            return;
        }

        //是否为联盟游戏，1：是
        if (TextUtils.equals("1", listBean.getIsAllianceGame())) {
            allianceGame(detailUrl, haveDetail, id);
        } else {
            Log.e(TAG, "进入--Activity----: 11111");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "任务详情");
            intent.putExtra("fastTaskId", listBean.getTaskId());
            // Only lowercase "http:" or "https:" prefixes count as absolute. Any other value, for
            // example "task/7", is appended to the fixed task-page base, giving base + "task/7".
            if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                intent.putExtra("url", detailUrl);
            } else {
                intent.putExtra("url", "http://dcdn.tasks.example/" + detailUrl);
            }
            context.startActivity(intent);
        }
        //为空，根据flag和taskId
        //不为空且是联盟游戏，根据联盟游戏链接调起
        //不为空且不是联盟游戏，调HnWebActivity
    }

    /**
     * Opens HnWebActivity on base + s + id, passing the id as the "fastTaskId" extra and a fixed
     * title. For id "42" and s "gain@fast?id=" the URL is base + "gain@fast?id=42".
     */
    private void gotoWeb(String id, String s) {
        Log.e(TAG, "进入--Activity----: 222222");
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", id);
        intent.putExtra("url", "http://dcdn.tasks.example/" + s + id);
        context.startActivity(intent);
    }


    public void openCashTask(HomeCashInfo.ListBean.TaskListBean listBean) {
        Log.e(TAG, "openWebActivity: " + listBean.getDetailUrl());
        // A null detail URL is turned into "" here, so the startsWith checks further down cannot
        // throw.
        String detailUrl = listBean.getDetailUrl() == null ? "" : listBean.getDetailUrl();
        Integer haveDetail = listBean.getHaveDetail();
        long id = listBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // With an empty URL, only taskType "1" builds a page from the flag; the flag mapping
        // matches openWebActivity and openFastTaskDetail.
        if (TextUtils.isEmpty(detailUrl)) {
            if (TextUtils.equals("1", listBean.getTaskType())) {
                if (TextUtils.equals("1", listBean.getFlag())) {
                    gotoWeb(listBean.getTaskId(), "gain@fast?id=");
                } else if (TextUtils.equals("2", listBean.getFlag())) {
                    gotoWeb(listBean.getTaskId(), "gain@fast?id=");
                } else if (TextUtils.equals("3", listBean.getFlag())) {
                    gotoWeb(listBean.getTaskId(), "gain@info2?id=");
                }
                return;
            }
        }

        // Reached both when detailUrl is non-empty and when it is empty but taskType is not "1";
        // a null detailUrl was made empty above.
        if (TextUtils.equals("2", listBean.getTaskType())) {
            allianceGame(detailUrl, haveDetail, id);
        } else {
            Log.e(TAG, "进入--Activity----: 33333");
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "任务详情");
            intent.putExtra("fastTaskId", listBean.getTaskId());
            if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                intent.putExtra("url", detailUrl);
            } else {
                intent.putExtra("url", "http://dcdn.tasks.example/" + detailUrl);
            }
            context.startActivity(intent);
        }
    }


    /**
     * 联盟游戏
     *
     * @param detailUrl 游戏链接，详情页是要参数
     */
    private void allianceGame(String detailUrl, Integer haveDetail, long id) {
        // The row id is passed on as a String extra when a detail page exists.
        String idStr = String.valueOf(id);
        //getHaveDetail: 0：没详情页，1：有
        if (haveDetail != null && haveDetail == 1) {
            //有详情先在TestActivity做跳转
            Intent intent = new Intent(context, TestActivity.class);
            intent.putExtra("id", "" + idStr);
            context.startActivity(intent);
        } else {
            // The URL markers are tested in this order and the first match wins, so a URL
            // containing two markers always takes the earlier branch.
            if (detailUrl.contains("m.playmy.cn")) {
                Log.i(TAG, "进入--蛋蛋----: 44444");
                // 调用游戏详情
                PlayMeUtil.openAdDetail(context, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The ad id is read only when the URL has at least one "&" and the part before the
                // first "&" contains "adid=". Other URLs of this kind fall through to the generic
                // HnWebActivity page below.
                if (detailUrl.contains("&")) {
                    String[] split = detailUrl.split("&");
                    String targetStr = split[0];
                    //取最后一个"="之后的内容作为广告id
                    if (targetStr.contains("adid=")){
                        // Takes the text after the last "=" of the leading part. For
                        // "...?adid=123&x=1" the leading part is "...?adid=123", so the id is
                        // "123".
                        String adid = targetStr.substring(targetStr.lastIndexOf("=") + 1);
                        try {
                            /**
                             * 跳转广告详情(带广告id, oaid)
                             */
                            XWADPage.jumpToAD(
                                    new XWADPageConfig.Builder(
                                            DeviceUtils.getMemberId()) // 用户id
                                            .pageType(1)
                                            .msaOAID(DeviceUtils.getOaid())
                                            .advertID(adid) //广告id
                                            .build()
                            );
                        } catch (Exception e) {
                            // If the SDK jump throws, the same URL is shown in HnWebActivity
                            // instead, so the tap still opens something.
                            Log.i(TAG, "进入--Activity----: 44444");
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            intent.putExtra("title", "游戏详情");
                            context.startActivity(intent);
                        }
                        // Returns after either the SDK jump or its fallback, so the generic page
                        // below is not opened as well.
                        return;
                    }
                }
                Log.i(TAG, "进入--Activity----: 55555");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {
                Log.i(TAG, "进入游戏详情--Activity----: 1111");
                // Hands the full URL to AiBianXianActivity unchanged.
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The id is the text after the last "#/detail/", which is 9 characters long;
                // ".../#/detail/77" gives "77". Without that marker, lastIndexOf gives -1 and the
                // substring starts at index 8.
                String id1 = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(context, id1);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // The ad id is the text between "tasks/" and the first "?", or the end when there
                // is none. For ".../tasks/abc?x=1" the id is "abc".
                int queryIndex = detailUrl.indexOf("?");
                String url = detailUrl.substring(detailUrl.indexOf("tasks/") + 6, queryIndex < 0 ? detailUrl.length() : queryIndex);
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), url);
                // The title bar colour is set after the jump call; it is passed as a colour
                // resource id.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                Log.i(TAG, "进入--Activity----: 66666");
                Intent intent = new Intent(context, HnWebActivity.class);
                //游戏详情
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Type 4 items with the exact URL "startLeto" or "yilanyun" open their targets directly. Other
     * type 4 URLs fall through to the generic handling below.
     */
    public void openHeaderInfo(HeaderTaskInfo.ListBean listBean) {
        String url = listBean.getUrl();
        int type = listBean.getType();

        if (type == 4) {
            if (TextUtils.equals("startLeto", listBean.getUrl())) {
                startLeto(context, DeviceUtils.getMemberId());
                return;
            } else if (TextUtils.equals("yilanyun", listBean.getUrl())) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
                return;
            }
        }

        // A URL that is empty or has no "/" is not treated as a path. Only names containing "小说"
        // do anything then, by opening the reader; all others are ignored.
        if (TextUtils.isEmpty(url) || !url.contains("/")) {
            String name = listBean.getName();
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (name.contains("小说")) {
                openReader();
            }

            return;
        }
        Log.i(TAG, "进入ss--Activity----: ss");
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", listBean.getName());
        // One leading slash is dropped so the base URL does not get a double slash: "/a/b" and
        // "a/b" both become base + "a/b".
        if (url.startsWith("/")) {
            intent.putExtra("url", "http://dcdn.tasks.example/" + url.substring(1));
        } else {
            intent.putExtra("url", "http://dcdn.tasks.example/" + url);
        }
        context.startActivity(intent);

    }

    /**
     * 启动游戏中心
     */
    private void startLeto(Context activity, String memberId) {
        // The weak reference is read right away, so it holds no context across the asynchronous
        // sync callback.
        WeakReference<Context> weakReference = new WeakReference<>(activity);
        Log.i(TAG, "访问方法：startGameCenter");
        // The sync result is only logged. The game center is opened straight after this call
        // without waiting for the callback, so it may start before the sync completes.
        MgcAccountManager.syncAccount(weakReference.get(), memberId, "", true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                Log.i(TAG, "同步成功");
            }

            @Override
            public void onFail(String code, String msg) {
                Log.i(TAG, "同步失败" + msg);
            }
        });
        Leto.getInstance();
        Leto.startGameCenter(weakReference.get());
    }

    /**
     * 小说
     */
    public void openReader() {
        // The whole reader setup runs as a task on ThreadPoolUtil. Configuration and opening
        // therefore happen in this order on that task each time, not on the caller's thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The reader is initialised again on every open, and the current member id is set
                // before openReader is called.
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_YM_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }

    /**
     * banner 点击跳转
     *
     * @param bannerListBean
     */
    public void clickBannerJump(HeaderTaskInfo.BannerListBean bannerListBean) {
        // The type checks below are separate ifs, but the values differ, so at most one branch
        // runs. Type "2" and unknown types do nothing.
        if (bannerListBean == null) {
            return;
        }
        String type = bannerListBean.getType();
        // Type "1" treats the banner URL as a path under the fixed task-page base.
        if (TextUtils.equals(type, "1")) {
            //应用快赚任务
            Log.i(TAG, "进入ss--Activity----: ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "http://dcdn.tasks.example/" + bannerListBean.getUrl());
            intent.putExtra("title", bannerListBean.getName());
            context.startActivity(intent);
        }
        if (TextUtils.equals(type, "2")) {
            //应用游戏任务
        }
        if (TextUtils.equals(type, "3")) {
            Log.i(TAG, "进入s--Activity----: s");
            //url 跳转
            Intent intent = new Intent(context, BrowserActivity.class);
            // Type "3" passes the banner URL to BrowserActivity exactly as received.
            intent.putExtra("url", bannerListBean.getUrl());
            context.startActivity(intent);
        }
        if (TextUtils.equals(type, "4")) {
            // For type "4" the URL field holds a target name, not a link. Tab targets go through
            // EventBus, as an EventMainTab index or a plain string event, so they reach only
            // subscribers registered at that moment. An unknown name does nothing.
            String url = bannerListBean.getUrl();
            if (TextUtils.equals(url, "InviteFragment")) {
                EventBus.getDefault().post(new EventMainTab(3));
            } else if (TextUtils.equals(url, "GameFragment")) {
                EventBus.getDefault().post("go_game");
            } else if (TextUtils.equals(url, "FastTaskFragment")) {
                EventBus.getDefault().post("go_application");
            } else if (TextUtils.equals(url, "MineFragment")) {
                EventBus.getDefault().post(new EventMainTab(4));
            } else if (TextUtils.equals(url, "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * 打开客服
     */
    public void openRankConfig(HeaderTaskInfo.ListBean listBean) {
        Log.i(TAG, "访问方法：startQQ");
        String url = listBean.getUrl();
        // Only an item named exactly "客服" opens a chat intent; its own URL is used if present,
        // otherwise the fixed chat-scheme URL below.
        if (TextUtils.equals("客服", listBean.getName())) {
            try {
                if (TextUtils.isEmpty(url)) {
                    url = "mqqwpa://im/chat?chat_type=wpa&uin=000000000&version=1";
                }
                // startActivity throws when no installed app handles the URI scheme; the catch
                // turns that into a long toast instead of a crash.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLong(context, "请检查是否安装QQ");
            }
        } else if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            context.startActivity(new Intent(context, WebViewActivity.class)
                    .putExtra("url", url));
        }
    }

    /**
     * 初始化 YwSDK
     */
    public void initXlx(Application application) {
        try {
            // TextUtils.isEmpty covers null as well, so a null oaid is passed to the SDK as "".
            String oaid = TextUtils.isEmpty(DeviceUtils.getOaid()) ? "" : DeviceUtils.getOaid();
            // Any exception from the SDK init is printed and swallowed, so the task list request
            // still runs.
            YwSDK.Companion.init(
                    application,
                    "YOUR_YW_APP_SECRET",
                    "YOUR_YW_APP_ID",
                    DeviceUtils.getMemberId(),
                    "1",
                    oaid
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 金币任务列表
     */
    public void goldTaskList() {
        // Like the other list loaders below, this builds the observer first and hands it with the
        // service call to execute from BasePresenter. The iv for the response comes from getIv()
        // rather than from a token captured before the request.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, "黄金任务-->>" + o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "goldTaskList+onSuccess: " + jiemi);
                    HomeGoldInfo homeGoldInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), HomeGoldInfo.class);
                    // A non-zero code forwards the server "msg" to onError.
                    mIHomeView.goldTaskSuccess(homeGoldInfo);
                } else {
                    String msg = o.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };
        execute(getService(HomeService.class).goldTaskList(), observer);
    }


    /**
     * 签到列表
     */
    public void signList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, o.toString());
                Integer code = o.getIntValue("code");
                // A non-zero code is ignored here, and the view gets no error callback.
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "signList+onSuccess: " + jiemi);
                    SignListBean signListBean = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), SignListBean.class);
                    mIHomeView.signListSuccess(signListBean);
                }
            }
        };
        execute(getService(HomeService.class).signList(), observer);
    }

    /**
     * 每日签到奖励领取
     */
    public void everyDayReward() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + jiemi);
                    JSONObject jsonObject = JSONObject.parseObject(jiemi);
                    // Both fields are unboxed into int. The view receives them as (money, show),
                    // the reverse of the order they are read in.
                    int show = jsonObject.getInteger("show");
                    int money = jsonObject.getInteger("money");
                    mIHomeView.everyDayReward(money, show);
                }
            }
        };
        execute(getService(HomeService.class).everyDayReward(), observer);
    }

    public void incentiveVideoShow() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, "激励视频数据-->>" + o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "VideoShow+onSuccess: " + jiemi);
                    JSONObject jsonObject = JSONObject.parseObject(jiemi);
                    Integer show = jsonObject.getInteger("show");
                    // A show value of 0 ends processing, and the view is not called at all.
                    if (show == 0) return;
                    Integer showCountdown = jsonObject.getInteger("showCountdown");
                    // expireTime stays 0 unless showCountdown is exactly 1, so the view gets 0
                    // whenever no countdown is requested.
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = jsonObject.getLong("expireTime");
                    }
                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }
        };
        execute(getService(HomeService.class).incentiveVideoShow(), observer);
    }

    /**
     * 快赚adapter
     */
    public RVAdapter getGoldAdapter() {
        // Each row binds name, icon and reward for one HomeGoldInfo item.
        return new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeGoldInfo.ListBean listBean, int position) {
                viewHolder.setText(R.id.tv_gold_name, listBean.getName());
                ImageView iv_gold_icon = (ImageView) viewHolder.getView(R.id.iv_gold_icon);
                // Icons get a 10-pixel rounded-corner transform and are loaded with the
                // presenter's context.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(listBean.getIconPath())
                        .apply(options)
                        .into(iv_gold_icon);
                // The money value is divided by 100 as a float; 250 shows as "2.5" and 300 as
                // "3.0", inside bold, enlarged, coloured HTML.
                String html = "今日奖<big><strong><font color='#D48A3A'>" + listBean.getMoney() / 100f + "</font></strong></big> 元";
                TextView tv_desc = viewHolder.getView(R.id.tv_desc);
                tv_desc.setText(Html.fromHtml(html));
            }
        };
    }

    private void syncLetoAccount() {
        // When the member id equals the literal "test-123456" no sync is attempted, so
        // mSyncAccountSuccess stays false and every game tap takes the retry path.
        if (TextUtils.equals(DeviceUtils.getMemberId(), "test-123456")) return;
        //同步账号
        Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
            @Override
            public void onSuccess(LoginResultBean loginResultBean) {
                // A success here lets later game taps open directly without another sync.
                mSyncAccountSuccess = true;
            }

            @Override
            public void onFail(String s, String s1) {
                // A failure resets the flag, so the next tap syncs again before opening a game.
                mSyncAccountSuccess = false;
            }
        });
    }

    /**
     * 钻石任务
     */
    public void diamondTaskList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, "钻石任务-->" + o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "diamondTaskList+onSuccess: " + jiemi);
                    HomeDiamondInfo homeDiamondInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), HomeDiamondInfo.class);
                    // A non-zero code forwards the server "msg" to onError.
                    mIHomeView.diamondTaskSuccess(homeDiamondInfo);
                } else {
                    String msg = o.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };
        execute(getService(HomeService.class).diamondTaskList(), observer);
    }

    /**
     * 钻石adapter
     */
    public RVAdapter getDiamondAdapter() {
        // Each outer row shows a category image and a horizontal inner list of its games.
        return new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeDiamondInfo.ListBean listBean, int position) {
                ImageView iv_type_icon = (ImageView) viewHolder.getView(R.id.iv_type_icon);
                View item_line = viewHolder.getView(R.id.item_line);
                Glide.with(context)
                        .load(listBean.getHomeImg())
                        .into(iv_type_icon);
                RecyclerView diamonds_item_recycler_view = (RecyclerView) viewHolder.getView(R.id.diamonds_item_recycler_view);
                // A new layout manager and a new inner adapter are created on every bind, so a
                // recycled row never keeps the previous row's games or click listener.
                diamonds_item_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                RVAdapter diamondInnerAdapter = getDiamondInnerAdapter();
                diamonds_item_recycler_view.setAdapter(diamondInnerAdapter);
                diamondInnerAdapter.replaceAll(listBean.getGameList());
                // The divider is hidden only for the last row counted by getDataSize(); every
                // other row shows it again, which resets recycled views.
                if (position == getDataSize() - 1) {
                    item_line.setVisibility(View.GONE);
                } else {
                    item_line.setVisibility(View.VISIBLE);
                }
                // The click listener is attached to each freshly built inner adapter on every
                // bind.
                setOnInnerListener(diamondInnerAdapter);
            }
        };
    }

    private void setOnInnerListener(RVAdapter diamondInnerAdapter) {
        diamondInnerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object o, int i) {
                // The clicked item is cast to GameListBean; this listener is only attached to
                // diamond inner adapters.
                HomeDiamondInfo.ListBean.GameListBean gameListBean = (HomeDiamondInfo.ListBean.GameListBean) o;
                if (TextUtils.equals("1", gameListBean.getIsAllianceGame())) {
                    allianceGame(gameListBean.getDetailUrl(), gameListBean.getHaveDetail(), gameListBean.getId());
                } else {
                    Log.e(TAG, "进入--Activity----: 11111");
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "任务详情");
                    // This path puts the numeric game id as "fastTaskId", whereas the other task
                    // paths put a String task id under the same key.
                    intent.putExtra("fastTaskId", gameListBean.getId());
                    String detailUrl = gameListBean.getDetailUrl();
                    // As elsewhere, only lowercase http: or https: prefixes count as absolute;
                    // other values are appended to the task-page base.
                    if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                        intent.putExtra("url", detailUrl);
                    } else {
                        intent.putExtra("url", "http://dcdn.tasks.example/" + detailUrl);
                    }
                    context.startActivity(intent);
                }
            }
        });
    }


    /**
     * 钻石内adapter
     */
    public RVAdapter getDiamondInnerAdapter() {
        return new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeDiamondInfo.ListBean.GameListBean listBean, int position) {
                viewHolder.setText(R.id.tv_diamonds_name, listBean.getName());
                ImageView iv_diamonds_icon = (ImageView) viewHolder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(listBean.getIconPath())
                        .apply(options)
                        .into(iv_diamonds_icon);
                String html;
                // Alliance games ("1") show money as received, while other games divide by 100. A
                // money of 300 shows as "300" for an alliance game and "3.0" for any other.
                if (TextUtils.equals("1", listBean.getIsAllianceGame())) {
                    //1 联盟
                    html = "总奖<big><strong><font color='#D48A3A'>" + listBean.getMoney() + "</font></strong></big>元";
                } else {
                    //0非联盟
                    html = "总奖<big><strong><font color='#D48A3A'>" + listBean.getMoney() / 100f + "</font></strong></big>元";

                }
                TextView tv_diamonds_desc = viewHolder.getView(R.id.tv_diamonds_desc);
                tv_diamonds_desc.setText(Html.fromHtml(html));
            }
        };
    }

    /**
     * 快乐小游戏
     */
    public void letoTaskList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + jiemi);
                    HomeLetoInfo homeLetoInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), HomeLetoInfo.class);
                    // The result goes to letoTaskSuccess, the same callback letoTaskHongbaoList
                    // uses, so the view cannot tell which list arrived.
                    mIHomeView.letoTaskSuccess(homeLetoInfo);
                } else {
                    String msg = o.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };
        execute(getService(HomeService.class).letoTaskList(), observer);
    }

    /**
     * 红包小游戏
     */
    public void letoTaskHongbaoList() {
        // Only the service call and the log text differ from letoTaskList; the parsing and the
        // view callback are the same.
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, "红包小游戏-->>" + o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "letoTaskList+onSuccess: " + jiemi);
                    HomeLetoInfo homeLetoInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(homeLetoInfo);
                } else {
                    String msg = o.getString("msg");
                    mIHomeView.onError(msg);
                }
            }
        };
        execute(getService(HomeService.class).letoTaskHongbaoList(), observer);
    }

    /**
     * 小游戏adapter
     */
    public RVAdapter geLetoAdapter() {
        // Reuses the diamond row layout and its ids, filling each row with that category's Leto
        // games.
        return new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeLetoInfo.ListBean listBean, int position) {
                ImageView iv_type_icon = (ImageView) viewHolder.getView(R.id.iv_type_icon);
                View item_line = viewHolder.getView(R.id.item_line);
                Glide.with(context)
                        .load(listBean.getHomeImg())
                        .into(iv_type_icon);
                RecyclerView diamonds_item_recycler_view = (RecyclerView) viewHolder.getView(R.id.diamonds_item_recycler_view);
                diamonds_item_recycler_view.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // As in the diamond adapter, a new inner adapter and listener are built on every
                // bind.
                RVAdapter letoInnerAdapter = getLetoInnerAdapter();
                diamonds_item_recycler_view.setAdapter(letoInnerAdapter);
                letoInnerAdapter.replaceAll(listBean.getLetoGameList());
                if (position == getDataSize() - 1) {
                    item_line.setVisibility(View.GONE);
                } else {
                    item_line.setVisibility(View.VISIBLE);
                }
                setOnLetoInnerListener(letoInnerAdapter);
            }
        };
    }

    private void setOnLetoInnerListener(RVAdapter letoInnerAdapter) {
        letoInnerAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int i) {
                HomeLetoInfo.ListBean.LetoGameBean letoGameBean = (HomeLetoInfo.ListBean.LetoGameBean) o;
                // When the constructor's sync succeeded, the mini game opens at once by its Leto
                // id.
                if (mSyncAccountSuccess) {
                    Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                } else {
                    // Otherwise a new sync runs first, and the game opens only from its success
                    // callback. A successful retry here leaves mSyncAccountSuccess unchanged.
                    Leto.getInstance().syncAccount(context, DeviceUtils.getMemberId(), null, true, new SyncUserInfoListener() {
                        @Override
                        public void onSuccess(LoginResultBean loginResultBean) {
                            Leto.getInstance().jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                        }

                        @Override
                        public void onFail(String s, String s1) {
                            // A failed retry only shows a centered toast; no error goes to the
                            // view.
                            ToastUtil.showCenterToast(context, "打开小游戏失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 小游戏内adapter
     */
    public RVAdapter getLetoInnerAdapter() {
        // Shares the diamond inner layout but has no reward text to show.
        return new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeLetoInfo.ListBean.LetoGameBean letoGameBean, int position) {
                viewHolder.setText(R.id.tv_diamonds_name, letoGameBean.getName());
                ImageView iv_diamonds_icon = (ImageView) viewHolder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(letoGameBean.getIconPath())
                        .apply(options)
                        .into(iv_diamonds_icon);
                TextView tv_content = viewHolder.getView(R.id.tv_diamonds_desc);
                // The description view is hidden because Leto games carry no reward amount here.
                tv_content.setVisibility(View.GONE);
            }
        };
    }

    /**
     * 提现大牛榜
     */
    public void withdrawGeniusList() {
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject o) {
                Log.e(TAG, "提现大牛榜-->>" + o.toString());
                Integer code = o.getIntValue("code");
                if (code == 0) {
                    String data = o.getString("data");
                    String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "withdrawGeniusList+onSuccess: " + jiemi);
                    HomeCashInfo homeCashInfo = JSONObject.toJavaObject(JSONObject.parseObject(jiemi), HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(homeCashInfo);
                } else {
                    String msg = o.getString("msg");
                    mIHomeView.onError(msg);
                }
            }

            @Override
            public void onFail(String errMsg) {
                // Besides onError, this observer overrides onFail and forwards that message to the
                // view after the base handling.
                super.onFail(errMsg);
                mIHomeView.onError(errMsg);
            }
        };
        execute(getService(HomeService.class).withdrawGeniusList(), observer);
    }

    /**
     * 提现大牛榜adapter
     */
    public RVAdapter getwithdrawGeniusAdapter() {
        // Binds task rows from the ranking response using the inner-item layout.
        return new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeCashInfo.ListBean.TaskListBean taskListBean, int position) {
                viewHolder.setText(R.id.tv_diamonds_name, taskListBean.getTaskName());
                ImageView iv_diamonds_icon = (ImageView) viewHolder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context)
                        .load(taskListBean.getIconPath())
                        .apply(options)
                        .into(iv_diamonds_icon);
                int memberCost = taskListBean.getMemberCost();
                TextView tv_diamonds_desc = viewHolder.getView(R.id.tv_diamonds_desc);
                // The cost is divided by 100 as a float and prefixed with "+": 1200 shows as
                // "+12.0".
                tv_diamonds_desc.setText("+" + String.valueOf(memberCost / 100f));
                tv_diamonds_desc.setTypeface(Typeface.DEFAULT_BOLD);
                tv_diamonds_desc.setTextSize(DensityUtil.sp2px(context, 5f));
            }
        };
    }


    /**
     * 签到adapter
     */
    public RVAdapter getSignListAdapter() {
        return new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {
            @Override
            protected void convert(ViewHolder viewHolder, SignListBean.ListEntity signBean, int position) {
                // The reward number is divided by 100, so 50 displays as "0.5".
                viewHolder.setText(R.id.tv_reward, String.valueOf(signBean.getNum() / 100f));
                // Only an exact 0 shows as unclaimed; any other value shows as claimed.
                if (signBean.getAlreadySign() == 0) {
                    viewHolder.setText(R.id.tv_status, "待领取");
                } else {
                    viewHolder.setText(R.id.tv_status, "已领取");
                }
            }
        };
    }

    /**
     * The context parameter shadows the field, so images load through the caller's context rather
     * than the presenter's.
     */
    public RVAdapter getRcTaskAdapter(Context context) {
        return new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {
            @Override
            protected void convert(ViewHolder viewHolder, RecommendTaskInfo.ListBean recommendTaskInfo, int position) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(recommendTaskInfo.getIconPath()).apply(options).into((ImageView) viewHolder.getView(R.id.iv_icon));
                viewHolder.setText(R.id.tv_name, recommendTaskInfo.getName());
                // The amount divided by 100 gets a "+" prefix and a "元" suffix: 150 shows as
                // "+1.5元".
                viewHolder.setText(R.id.tv_money, "+" + recommendTaskInfo.getMoney() / 100f + "元");
            }
        };
    }


    /**
     * Unlike the other adapters, the image becomes the background of the item's RelativeLayout,
     * not the content of an ImageView.
     */
    public RVAdapter getFirstAdapter() {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {
            @Override
            protected void convert(ViewHolder viewHolder, HeaderTaskInfo.ListBean listBean, int position) {
                viewHolder.setText(R.id.tv_value, listBean.getName());
                RelativeLayout rl_earn = (RelativeLayout) viewHolder.getView(R.id.earn_rl);
                // A SimpleTarget is used because Glide's into(ImageView) cannot set a layout
                // background; the drawable is applied once it is ready.
                Glide.with(context)
                        .load(listBean.getImgPath())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                rl_earn.setBackground(resource);
                            }
                        });
            }
        };
    }

    public RVAdapter getHeaderAdapter(Context context) {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {
            @Override
            protected void convert(ViewHolder viewHolder, HeaderTaskInfo.ListBean headerTaskInfo, int position) {
                // Header icons are loaded with a circle crop through the caller's context, which
                // shadows the field.
                Glide.with(context).load(headerTaskInfo.getImgPath()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) viewHolder.getView(R.id.iv_icon));
                viewHolder.setText(R.id.tv_name, headerTaskInfo.getName());
            }
        };
    }

    /**
     * 发送激励视频回调
     */
    public void postVideoReward() {
        //更新首页信息
        EventBus.getDefault().post("update_index_info");

        // The "update_index_info" event is posted before this request starts, so listeners refresh
        // whatever the reward outcome.
        HnHttpClient.getInstance().getService(HomeService.class)
                .incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject o) {

                        // The video state is requested again before the result is inspected, on
                        // success here and also in onError.
                        incentiveVideoShow();

                        Integer code = o.getIntValue("code");
                        String msg = o.getString("msg");
                        // Only code 0 leads to the reward dialog; any other code shows the server
                        // "msg" in a toast built with the application context.
                        if (code == 0) {
                            String data = o.getString("data");
                            String jiemiData = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                            Log.e(TAG, "VideoShow+onSuccess: " + jiemiData);
                            JSONObject objectData = JSONObject.parseObject(jiemiData);
                            Log.e("VideoShow", "签到成功");
                            // thisTimeGold is unboxed into the int parameter of showVideoDialog.
                            Integer thisTimeGold = objectData.getInteger("thisTimeGold");
                            showVideoDialog(thisTimeGold);
                        } else {
                            Log.e("VideoShow", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        incentiveVideoShow();

                        // The base error handling runs after the refresh request has been started.
                        super.onError(e);
                        Log.e("VideoShow", "签到失败2");
                    }
                });
    }


    /**
     * The context must be an Activity here because the dialog constructor receives it cast to
     * Activity.
     */
    private void showVideoDialog(int thisTimeGold) {
        if (mVideoRewardDialog == null) {
            // Created only once; later rewards reuse the same dialog with new text and amount.
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
        }
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        // The button text and gold amount are set before show, so the dialog opens with the
        // current reward.
        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mVideoRewardDialog.setTvGoldReward(thisTimeGold);
        mVideoRewardDialog.show();

        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int func, int value) {
            }
        });
    }

    /**
     * 开始倒计时
     *
     * @param millisInFuture millisInFuture
     * @param tvCount
     */
    public void startCountTime(long millisInFuture, TextView tvCount) {
        // Negative durations are ignored; with zero, Android's CountDownTimer calls onFinish right
        // away.
        if (millisInFuture < 0) {
            return;
        }
        // Ticks every 500 ms, so the seconds display is refreshed about twice per second.
        mCountDownTimer = new CountDownTimer(millisInFuture, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                // Skips updating the label once the Activity is finishing; onFinish has no such
                // check.
                if (!((Activity) context).isFinishing()) {
                    tvCount.setText(formatLongToTimeStr(millisUntilFinished));
                }
            }

            @Override
            public void onFinish() {
                tvCount.setText("");
                // Only reaching the end of a countdown makes the video clickable;
                // cancelCountDownTimer leaves the flag as it is.
                isCanClickVideo = true;
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Reflects the last countdown finish or the last value set through setCanClickVideo.
     */
    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    /**
     * Stops and forgets the timer stored most recently; a second call does nothing.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * 毫秒转为 分:秒，小时部分不显示
     */
    private String formatLongToTimeStr(Long l) {
        // Whole seconds are computed by integer division, so 3,725,999 ms gives 3725 s, which is 1
        // hour, 2 minutes and 5 seconds.
        long totalSecond = l / 1000;
        long hour = totalSecond / 3600;
        long rest = totalSecond - hour * 3600;
        long minute = rest / 60;
        long second = rest - minute * 60;
        // Single-digit parts get a leading zero: 5 becomes "05" and 12 stays "12".
        String strHour = hour >= 0 && hour < 10 ? "0" + hour : String.valueOf(hour);
        String strMinute = minute >= 0 && minute < 10 ? "0" + minute : String.valueOf(minute);
        String strSecond = second >= 0 && second < 10 ? "0" + second : String.valueOf(second);
        // Only minutes and seconds are returned, so the 3,725,999 ms example shows "02:05" and the
        // hour is dropped.
        return strMinute + ":" + strSecond;
    }

    /**
     * 快赚任务
     *
     * @param listBean
     */
    public void openFastTaskDetail(HomeGoldInfo.ListBean listBean) {
        // A null item is ignored. Flags "1" and "2" open the same fast-task page, "3" opens the
        // info page, and other flags do nothing.
        if (listBean == null) return;
        if (TextUtils.equals("1", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("2", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("3", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@info2?id=");
        }
    }

}
