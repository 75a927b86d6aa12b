/*
 * Drives the home screen by turning server data into view callbacks, list adapters and screen
 * launches. Each loader method calls one HomeService endpoint and checks the response code. On
 * success it AES-decrypts the "data" string with the shared key and an IV, parses it with fastjson
 * and passes the bean to one IHomeView method. The adapter factories bind those beans with Glide
 * images and money amounts, and the open… methods turn a tapped bean into an Activity launch, an
 * SDK jump or an EventBus post. Shared state covers the Leto account-sync flag, the lazily built
 * reward dialog and the countdown timer whose finish enables the video button.
 */
package com.norvivel.pig.little.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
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
import com.norvivel.pig.little.utils.FoxCustomerTmUtil;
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

public class HomePresenter extends BasePresenter {

    /**
     * Used for every Intent, Glide load and SDK call. showVideoDialog and startCountTime cast it
     * to Activity, so those two paths need an Activity context.
     */
    private Context context;
    private IHomeView mIHomeView;
    /**
     * Holds the countdown started by startCountTime; cancelCountDownTimer stops it and clears the
     * reference.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Becomes true when the countdown finishes, or when setCanClickVideo sets it; the view reads
     * it through isCanClickVideo.
     */
    private boolean isCanClickVideo = false;
    private static final int YI_UI_CODE = 1001;
    /**
     * Set asynchronously by the constructor's Leto sync callbacks and false until one arrives. A
     * leto game tapped before then takes the resync path in setOnLetoInnerListener.
     */
    private boolean mSyncAccountSuccess;
    /**
     * Built on first use in showVideoDialog and reused for every later reward.
     */
    private VideoRewardDialog mVideoRewardDialog;
    private String TAG = "HomePresenter";
    /**
     * AES key shared by every decrypt in this class; each request pairs it with an IV.
     */
    private static final String DATA_KEY = AesEncryptUtil.KEY;

    /**
     * Holds the ad loaded in the constructor, which openHeaderInfo shows when a header item's name
     * contains the farm label.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;

    /**
     * Starts the Leto account sync as soon as the presenter exists, so mSyncAccountSuccess can be
     * set before the user taps a game. Then creates the ad helper and loads the ad by the fixed id
     * passed here.
     */
    public HomePresenter(Context context, IHomeView homeView) {
        this.mIHomeView = homeView;
        this.context = context;
        syncLetoAccount();

        foxCustomerTmUtil = new FoxCustomerTmUtil(context);
        foxCustomerTmUtil.loadAd(368971);

    }


    public void getIndexInfo() {
        // The IV is computed from the saved token when the request is built and captured by the
        // observer, so this response is decrypted with that IV even if the token changes while the
        // request is in flight.
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class)
                .getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, "getIndexInfo:" + jsonObject.toString());
                        // A non-zero code is ignored here without telling the view; only the
                        // throwable path in onError reports a failure.
                        if (jsonObject.getIntValue("code") == 0) {
                            String encryptData = jsonObject.getString("data");
                            String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                                    DATA_KEY, iv);
                            Log.e(TAG, "getIndexInfo+onSuccess: " + desEncryptData);
                            JSONObject dataJon = JSONObject.parseObject(desEncryptData);
                            // Only the nested indexInfo object is mapped; any other keys in the
                            // decrypted payload are dropped.
                            IndexInfo indexInfo = JSONObject.toJavaObject(dataJon.getJSONObject("indexInfo"), IndexInfo.class);
                            mIHomeView.indexInfo(indexInfo);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "getIndexInfo:" + e.toString());
                        // Passes the throwable's message to the view's shared error callback.
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    /**
     * 待领取的任务信息列表获取
     */
    public void getTaskListInfo() {

        // Initialises the task SDK on every call before the request, so each refresh of this list
        // runs the init again.
        initXlx(ZjswApplication.getInstance());
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class)
                .getRecTaskListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject t) {
                        Log.e(TAG, "--成功返回数据---" + t.toString());
                        // Unlike getIndexInfo, a non-zero code here forwards the server's msg text
                        // to the view.
                        if (t.getIntValue("code") == 0) {
                            String encryptData = t.getString("data");
                            String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                                    DATA_KEY, iv);
                            Log.e(TAG, "getTaskListInfo+onSuccess: " + desEncryptData);
                            JSONObject dataJon = JSONObject.parseObject(desEncryptData);
                            // Maps the whole decrypted object to RecommendTaskInfo, not a nested
                            // key as in getIndexInfo.
                            RecommendTaskInfo info = JSONObject.toJavaObject(dataJon, RecommendTaskInfo.class);
                            mIHomeView.taskInfo(info);
                        } else {
                            mIHomeView.onError(t.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    /**
     * 置顶任务
     */

    public void getRecTopListInfo() {
        String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        HnHttpClient.getInstance().getService(HomeService.class)
                .getRecTopListInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, jsonObject.toString());
                        // A non-zero code is ignored; only network-level errors reach the view.
                        if (jsonObject.getIntValue("code") == 0) {
                            String encryptData = jsonObject.getString("data");
                            String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                                    DATA_KEY, iv);
                            Log.e(TAG, "getRecTopListInfo+onSuccess: " + desEncryptData);
                            JSONObject dataJon = JSONObject.parseObject(desEncryptData);
                            HeaderTaskInfo info = JSONObject.toJavaObject(dataJon, HeaderTaskInfo.class);
                            // Splits the decoded bean into its two column lists, banner list and
                            // manual list, and hands all four to a single view call.
                            List<HeaderTaskInfo.ListBean> firstColumnList = info.getFirstColumnList();
                            List<HeaderTaskInfo.ListBean> secondColumnList = info.getSecondColumnList();
                            mIHomeView.headerTaskInfo(firstColumnList, secondColumnList,
                                    info.getBannerList(), info.getManualList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mIHomeView.onError(e.getMessage());
                    }
                });
    }

    public void signList() {
        // This loader and the ones after it subscribe through the base presenter's execute, and
        // take the IV from getIv() when the response arrives instead of capturing it up front.
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "signList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    // The whole decrypted object becomes the sign list bean that
                    // getSignListAdapter later binds.
                    SignListBean signListBean = JSONObject.toJavaObject(data, SignListBean.class);
                    mIHomeView.signListSuccess(signListBean);

                }
            }

        };
        execute(getService(HomeService.class).signList(), mGetCommonObserver);
    }


    //每日一领红包
    public void everyDayReward() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "everyDayReward+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    // The "show" field is passed as the remaining-time argument and "money" as the
                    // amount, both read as boxed integers and unboxed.
                    int remainTime = data.getInteger("show");
                    int money = data.getInteger("money");
                    mIHomeView.everyDayReward(money, remainTime);
                }
            }

        };
        execute(getService(HomeService.class).everyDayReward(), mGetCommonObserver);
    }


    //激励视频
    public void incentiveVideoShow() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "VideoShow+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    //show表示该红包是否显示
                    //showCountdown ==1 时显示倒计时
                    Integer show = data.getInteger("show");
                    // A hidden packet (show 0) returns here, so the view gets no call at all for
                    // it.
                    if (show == 0) {
                        return;
                    }
                    Integer showCountdown = data.getInteger("showCountdown");
                    // expireTime stays 0 unless showCountdown is 1. For example, show 1 with
                    // showCountdown 0 calls the view with (1, 0, 0); with showCountdown 1 the
                    // server's expireTime is passed instead.
                    Long expireTime = 0L;
                    if (showCountdown == 1) {
                        expireTime = data.getLong("expireTime");
                    }

                    mIHomeView.incentiveVideoShow(show, showCountdown, expireTime);
                }
            }

        };
        execute(getService(HomeService.class).incentiveVideoShow(), mGetCommonObserver);
    }


    //特殊的任务列表
    public void goldTaskList() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                // A non-zero code forwards the server's msg to the view instead of a bean.
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "goldTaskList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    HomeGoldInfo homeGoldInfo = JSONObject.toJavaObject(data, HomeGoldInfo.class);
                    mIHomeView.goldTaskSuccess(homeGoldInfo);
                } else {
                    mIHomeView.onError(object.getString("msg"));
                }
            }

        };
        execute(getService(HomeService.class).goldTaskList(), mGetCommonObserver);
    }

    public RVAdapter getGoldAdapter() {
        // Each row shows the name, a rounded icon and today's reward. money is in cents, so 250
        // renders as 2.5 inside the highlighted HTML span.
        RVAdapter adapter = new RVAdapter<HomeGoldInfo.ListBean>(R.layout.layout_home_gold_item) {
            @Override
            protected void convert(ViewHolder holder, HomeGoldInfo.ListBean data,
                                   int position) {
                holder.setText(R.id.tv_gold_name, data.getName());

                ImageView ivGold = holder.getView(R.id.iv_gold_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(data.getIconPath()).apply(options).into(ivGold);

                String money = "今日奖<big><strong><font color='#D48A3A'>" + ((float) data.getMoney()) / 100 + "</font></strong></big> 元";
                TextView tvDesc = holder.getView(R.id.tv_desc);
                tvDesc.setText(Html.fromHtml(money));
            }
        };

        return adapter;
    }

    private void syncLetoAccount() {
        // A member id equal to the test id skips the sync and leaves mSyncAccountSuccess false.
        // From then on every leto tap goes through the resync in setOnLetoInnerListener.
        if (TextUtils.equals(DeviceUtils
                .getMemberId(), "test-123456")) {
            return;
        }
        // The callbacks only record the outcome in the flag; nothing here retries on failure.
        Leto.getInstance()
                .syncAccount(context, DeviceUtils
                        .getMemberId(), null, true, new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean resultBean) {
                        mSyncAccountSuccess = true;
                    }

                    @Override
                    public void onFail(String errMsg, String code) {
                        mSyncAccountSuccess = false;
                    }
                });
    }

    //钻石任务列表
    public void diamondTaskList() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                // A non-zero code forwards the server's msg to the view.
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "diamondTaskList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    HomeDiamondInfo homeDiamondInfo = JSONObject.toJavaObject(data, HomeDiamondInfo.class);
                    mIHomeView.diamondTaskSuccess(homeDiamondInfo);
                } else {
                    mIHomeView.onError(object.getString("msg"));
                }
            }

        };
        execute(getService(HomeService.class).diamondTaskList(), mGetCommonObserver);
    }

    public RVAdapter getDiamondAdapter() {
        // Each bind of an outer row builds a fresh horizontal inner adapter, fills it with that
        // row's game list and attaches the click routing from setOnInnerListener.
        RVAdapter mAppTaskAdapter = new RVAdapter<HomeDiamondInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean data,
                                   int position) {
                ImageView ivIcon = holder.getView(R.id.iv_type_icon);
                View view1 = holder.getView(R.id.item_line);

                // The row's type image is loaded without a transform, unlike the rounded item
                // icons.
                Glide.with(context).load(data.getHomeImg()).into(ivIcon);

                final RecyclerView itemRecyclerview = holder.getView(R.id.diamonds_item_recycler_view);
                itemRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                final RVAdapter diamondsAdapter = getDiamondInnerAdapter();
                itemRecyclerview.setAdapter(diamondsAdapter);
                diamondsAdapter.replaceAll(data.getGameList());

                // The separator is hidden only on the last row. With 3 rows, position 2 hides it
                // and positions 0 and 1 show it.
                if (position == getDataSize() - 1) {
                    view1.setVisibility(View.GONE);
                } else {
                    view1.setVisibility(View.VISIBLE);
                }

                setOnInnerListener(diamondsAdapter);

            }
        };

        return mAppTaskAdapter;
    }


    /**
     * Routes a tapped inner game. Alliance games go to allianceGame with the game's numeric id;
     * all others open HnWebActivity with the id as fastTaskId.
     */
    private void setOnInnerListener(RVAdapter rvAdapter) {

        rvAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, Object childData,
                                    int childPosition) {
                HomeDiamondInfo.ListBean.GameListBean gameListBean = (HomeDiamondInfo.ListBean.GameListBean) childData;
                //0不是联盟任务,1是联盟任务

                if (TextUtils.equals("1", gameListBean.getIsAllianceGame())) {
                    allianceGame(gameListBean.getDetailUrl(), gameListBean.getHaveDetail(),
                            gameListBean.getId());
                } else {
                    Log.e(TAG, "进入--Activity----: 11111");
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "任务详情");
                    intent.putExtra("fastTaskId", gameListBean.getId());
                    // Absolute http or https URLs pass through unchanged; anything else is treated
                    // as a path under the static base URL.
                    if (gameListBean.getDetailUrl().startsWith("http:") || gameListBean.getDetailUrl().startsWith("https:")) {
                        intent.putExtra("url", gameListBean.getDetailUrl());
                    } else {
                        intent.putExtra("url", "http://static.example/" + gameListBean.getDetailUrl());
                    }
                    context.startActivity(intent);
                }
            }
        });
    }


    public RVAdapter getDiamondInnerAdapter() {
        RVAdapter adapter = new RVAdapter<HomeDiamondInfo.ListBean.GameListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeDiamondInfo.ListBean.GameListBean gameListBean, int position) {
                holder.setText(R.id.tv_diamonds_name, gameListBean.getName());

                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                // Rounded-corner transform with radius 10, the same one the other item adapters
                // use.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(gameListBean.getIconPath()).apply(options).into(imageView);

                String money;

                //0不是联盟任务,1是联盟任务,联盟后台配置的单位为元,不是分
                if (TextUtils.equals("1", gameListBean.getIsAllianceGame())) {
                    money = "总奖<big><strong><font color='#D48A3A'>" + gameListBean.getMoney() + "</font></strong></big>元";
                } else {
                    // Non-alliance money is in cents, so 1200 shows as 12.0, while an alliance
                    // value of 12 shows as 12 unchanged.
                    money = "总奖<big><strong><font color='#D48A3A'>" + ((float) gameListBean.getMoney()) / 100 + "</font></strong></big>元";
                }


                TextView tvDesc = (TextView) holder.getView(R.id.tv_diamonds_desc);
                tvDesc.setText(Html.fromHtml(money));

            }
        };
        return adapter;
    }

    //leto任务列表
    public void letoTaskList() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                // A non-zero code forwards the server's msg to the view.
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "letoTaskList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    HomeLetoInfo indexLetoInfo = JSONObject.toJavaObject(data, HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(indexLetoInfo);
                } else {
                    mIHomeView.onError(object.getString("msg"));
                }
            }

        };
        execute(getService(HomeService.class).letoTaskList(), mGetCommonObserver);
    }

    //leto红包任务列表
    public void letoTaskHongbaoList() {
        // Decodes the same way as letoTaskList and calls the same letoTaskSuccess method; only the
        // endpoint differs, so the view gets both lists through one callback.
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "letoTaskList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    HomeLetoInfo indexLetoInfo = JSONObject.toJavaObject(data, HomeLetoInfo.class);
                    mIHomeView.letoTaskSuccess(indexLetoInfo);
                } else {
                    mIHomeView.onError(object.getString("msg"));
                }
            }

        };
        execute(getService(HomeService.class).letoTaskHongbaoList(), mGetCommonObserver);
    }

    public RVAdapter geLetoAdapter() {
        // Reuses the diamond row layout for leto rows. Each bind creates its own inner adapter
        // over getLetoGameList, with the same last-row separator rule.
        RVAdapter mAppTaskAdapter = new RVAdapter<HomeLetoInfo.ListBean>(R.layout.layout_home_diamonds_item) {
            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean data,
                                   int position) {
                ImageView ivIcon = holder.getView(R.id.iv_type_icon);
                View view1 = holder.getView(R.id.item_line);

                Glide.with(context).load(data.getHomeImg()).into(ivIcon);

                final RecyclerView itemRecyclerview = holder.getView(R.id.diamonds_item_recycler_view);
                itemRecyclerview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                final RVAdapter letoAdapter = getLetoInnerAdapter();
                itemRecyclerview.setAdapter(letoAdapter);
                letoAdapter.replaceAll(data.getLetoGameList());

                if (position == getDataSize() - 1) {
                    view1.setVisibility(View.GONE);
                } else {
                    view1.setVisibility(View.VISIBLE);
                }

                setOnLetoInnerListener(letoAdapter);

            }
        };

        return mAppTaskAdapter;
    }

    private void setOnLetoInnerListener(RVAdapter rvAdapter) {

        rvAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View parentView, Object childData,
                                    int childPosition) {
                final HomeLetoInfo.ListBean.LetoGameBean letoGameBean = (HomeLetoInfo.ListBean.LetoGameBean) childData;

                // With a synced account the game opens directly. Otherwise the sync is retried and
                // the game opens only from its success callback, with a toast on failure. The
                // retry does not set mSyncAccountSuccess, so later taps sync again.
                if (mSyncAccountSuccess) {
                    Leto.getInstance()
                            .jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                } else {
                    Leto.getInstance()
                            .syncAccount(context, DeviceUtils
                                    .getMemberId(), null, true, new SyncUserInfoListener() {
                                @Override
                                public void onSuccess(LoginResultBean resultBean) {
                                    Leto.getInstance()
                                            .jumpMiniGameWithAppId(context, letoGameBean.getLetoId());
                                }

                                @Override
                                public void onFail(String errMsg, String code) {
                                    ToastUtil.showCenterToast(context, "打开小游戏失败");
                                }
                            });
                }
            }
        });
    }

    public RVAdapter getLetoInnerAdapter() {
        RVAdapter adapter = new RVAdapter<HomeLetoInfo.ListBean.LetoGameBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeLetoInfo.ListBean.LetoGameBean gameListBean, int position) {
                holder.setText(R.id.tv_diamonds_name, gameListBean.getName());

                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(gameListBean.getIconPath()).apply(options).into(imageView);

                TextView tvDesc = (TextView) holder.getView(R.id.tv_diamonds_desc);
                // The description view is hidden, so leto items show only the name and icon.
                tvDesc.setVisibility(View.GONE);

            }
        };
        return adapter;
    }

    //提现列表
    public void withdrawGeniusList() {
        final CommonObserver mGetCommonObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                Log.e(TAG, object.toString());
                // A non-zero code forwards the server's msg to the view.
                if (object.getIntValue("code") == 0) {
                    String encryptData = object.getString("data");
                    String iv = getIv();
                    String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                            DATA_KEY, iv);
                    Log.e(TAG, "withdrawGeniusList+onSuccess: " + desEncryptData);
                    JSONObject data = JSONObject.parseObject(desEncryptData);
                    HomeCashInfo homeCashInfo = JSONObject.toJavaObject(data, HomeCashInfo.class);
                    mIHomeView.withdrawGeniusListSuccess(homeCashInfo);
                } else {
                    mIHomeView.onError(object.getString("msg"));
                }
            }

            // The only loader in this class that overrides onFail: it keeps the base handling and
            // also forwards the message to the view.
            @Override
            public void onFail(String message) {
                super.onFail(message);
                mIHomeView.onError(message);
            }
        };
        execute(getService(HomeService.class).withdrawGeniusList(), mGetCommonObserver);
    }

    public RVAdapter getwithdrawGeniusAdapter() {
        RVAdapter mAppTaskAdapter = new RVAdapter<HomeCashInfo.ListBean.TaskListBean>(R.layout.layout_home_diamonds_inner_item) {
            @Override
            protected void convert(ViewHolder holder, HomeCashInfo.ListBean.TaskListBean task,
                                   final int position) {
                holder.setText(R.id.tv_diamonds_name, task.getTaskName());

                ImageView imageView = holder.getView(R.id.iv_diamonds_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(task.getIconPath()).apply(options).into(imageView);

                // memberCost is in cents and is shown in bold with a plus sign, so 300 becomes
                // "+3.0".
                int money = task.getMemberCost();
                TextView tvDesc = (TextView) holder.getView(R.id.tv_diamonds_desc);
                tvDesc.setText("+" + String.valueOf((float) money / 100));
                tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
                tvDesc.setTextSize(DensityUtil.sp2px(context, 5));
            }
        };
        return mAppTaskAdapter;
    }

    public RVAdapter getSignListAdapter() {
        RVAdapter mAppTaskAdapter = new RVAdapter<SignListBean.ListEntity>(R.layout.layout_sign_list_item) {
            @Override
            protected void convert(ViewHolder holder, SignListBean.ListEntity data, final int position) {
                // num is in cents, so 50 shows as 0.5. alreadySign 0 marks the day as pending; any
                // other value marks it as claimed.
                holder.setText(R.id.tv_reward, String.valueOf(((float) data.getNum()) / 100));
                if (data.getAlreadySign() == 0) {
                    holder.setText(R.id.tv_status, "待领取");
                } else {
                    holder.setText(R.id.tv_status, "已领取");
                }
            }
        };
        return mAppTaskAdapter;
    }


    public RVAdapter getRcTaskAdapter(final Context context) {
        // Glide uses the context argument rather than the field. money is in cents, so 150 shows
        // as "+1.5" followed by the currency label.
        return new RVAdapter<RecommendTaskInfo.ListBean>(R.layout.item_task_info_layout) {
            @Override
            protected void convert(ViewHolder holder, RecommendTaskInfo.ListBean listBean, int position) {
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(listBean.getIconPath()).apply(options).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, listBean.getName());
                holder.setText(R.id.tv_money, "+" + ((float) listBean.getMoney()) / 100 + "元");
            }
        };
    }


    public RVAdapter getFirstAdapter() {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.layout_home_header_item) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean listBean, final int position) {
                holder.setText(R.id.tv_value, listBean.getName());
                final RelativeLayout rlEarn = (RelativeLayout) holder.getView(R.id.earn_rl);

                // The image goes into a target and is set as the layout's background rather than
                // into an ImageView.
                Glide.with(context).load(listBean.getImgPath()).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rlEarn.setBackground(resource);
                    }
                });

            }
        };
    }

    public RVAdapter getHeaderAdapter(final Context context) {
        return new RVAdapter<HeaderTaskInfo.ListBean>(R.layout.item_header_view_layout) {
            @Override
            protected void convert(ViewHolder holder, HeaderTaskInfo.ListBean listBean, int position) {

                // Header icons are circle-cropped instead of given rounded corners.
                Glide.with(context).load(listBean.getImgPath())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_name, listBean.getName());
            }
        };
    }


    /**
     * 根据逻辑打开不同的web页面
     */
    public void openWebActivity(RecommendTaskInfo.ListBean listBean) {
        Log.e(TAG, "openWebActivity: " + listBean.getDetailUrl());
        String detailUrl = listBean.getDetailUrl();
        // haveDetail and the numeric id are used only on the alliance path below.
        Integer haveDetail = listBean.getHaveDetail();//1有详情页.其他值没有
        long id = listBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // With no detail URL, flag picks the route: "1" and "2" open the fast page and "3" the
        // info2 page, each built by gotoWeb from taskId. Any other flag opens nothing.
        if (TextUtils.isEmpty(detailUrl)) {
            if (TextUtils.equals("1", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@info2?id=");
            }
        } else {

            // Alliance tasks pass the numeric id, while the web path below passes taskId as
            // fastTaskId.
            if (TextUtils.equals("1", listBean.getIsAllianceGame())) {
                allianceGame(detailUrl, haveDetail, id);
            } else {
                Log.e(TAG, "进入--Activity----: 11111");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", listBean.getTaskId());
                // Absolute http or https links are kept; any other value is joined to the static
                // base URL.
                if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")) {
                    intent.putExtra("url", detailUrl);
                } else {
                    intent.putExtra("url", "http://static.example/" + detailUrl);
                }
                context.startActivity(intent);
            }

        }
    }

    /**
     * Builds the URL as static base + route fragment + id. For example, fragment "gain@fast?id="
     * with id "9" ends in "gain@fast?id=9"; the same id also goes in as fastTaskId.
     */
    private void gotoWeb(String id, String choStr) {
        Log.e(TAG, "进入--Activity----: 222222");
        Intent intent = new Intent(context, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", id);
        intent.putExtra("url", "http://static.example/" + choStr + id);
        context.startActivity(intent);
    }

    public void openCashTask(HomeCashInfo.ListBean.TaskListBean listBean) {
        Log.e(TAG, "openWebActivity: " + listBean.getDetailUrl());
        // A null URL becomes empty so the isEmpty and startsWith calls below never receive null.
        String detailUrl = listBean.getDetailUrl() == null ? "" : listBean.getDetailUrl();
        Integer haveDetail = listBean.getHaveDetail();//1有详情页.其他值没有
        long id = listBean.getId();
        Log.e(TAG, "进入--idididid----: " + id);
        // Flag routing applies only to an empty URL with taskType "1", and taskType "2" goes to
        // allianceGame. Every other case opens HnWebActivity, so an empty URL with taskType "3"
        // opens the bare static base URL.
        if (TextUtils.isEmpty(detailUrl) && TextUtils.equals("1", listBean.getTaskType())) {

            if (TextUtils.equals("1", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", listBean.getFlag())) {
                gotoWeb(listBean.getTaskId(), "gain@info2?id=");
            }
        } else {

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
                    intent.putExtra("url", "http://static.example/" + detailUrl);
                }
                context.startActivity(intent);
            }

        }
    }


    /**
     * 联盟任务打开
     */
    private void allianceGame(String detailUrl, Integer haveDetail, long id) {
        // The detail activity receives only the string form of the id.
        String ids = String.valueOf(id);

        //有详情页时打开详情页
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(context, TestActivity.class);
            intent.putExtra("id", "" + ids);
            context.startActivity(intent);
        } else {
            // Without a detail page, a host substring in the URL picks the handler, tested in
            // order. A URL that matches none opens in HnWebActivity.
            if (detailUrl.contains("m.playmy.cn")) {//游戏详情
                Log.i(TAG, "进入--蛋蛋----: 44444");
                PlayMeUtil.openAdDetail(context, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {//闲玩游戏详情
                // The ad id is the text after the last '=' in the part before the first '&'. For
                // example, "...?adid=123&k=v" yields "123". URLs without '&' or without adid= fall
                // through to the plain web page below.
                if (detailUrl.contains("&")) {
                    String url = detailUrl.split("&")[0];
                    if (url.contains("adid=")) {
                        String advertID = url.substring(url.lastIndexOf("=") + 1);
                        // If the SDK jump throws, the same URL opens in HnWebActivity instead.
                        // Either way the method returns without reaching the fallback below.
                        try {
                            XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(advertID).build());
                        } catch (Exception e) {
                            Log.i(TAG, "进入--Activity----: 44444");
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            intent.putExtra("title", "游戏详情");
                            context.startActivity(intent);
                        }
                        return;
                    }
                }
                Log.i(TAG, "进入--Activity----: 55555");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {//爱变现游戏详情
                Log.i(TAG, "进入游戏详情--Activity----: 1111");
                Intent intent = new Intent(context, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) { //鱼玩游戏详情
                // Takes everything after "#/detail/", which is 9 characters long; "...#/detail/42"
                // gives "42".
                String taskId = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(context, taskId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) { //多游任务详情
                // The id runs from just after "tasks/" up to the next '?' or the end of the
                // string. Both ".../tasks/77?u=1" and ".../tasks/77" give "77".
                int taskStart = detailUrl.indexOf("tasks/") + 6;
                int taskEnd = detailUrl.indexOf("?", taskStart);
                String taskId = detailUrl.substring(taskStart,
                        taskEnd < 0 ? detailUrl.length() : taskEnd);
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), taskId);
                // Sets the title-bar colour for the SDK's screens right after the jump call.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {//直接打开分配的任务
                Log.i(TAG, "进入--Activity----: 66666");
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", detailUrl);
                context.startActivity(intent);
            }
        }
    }

    public void openHeaderInfo(HeaderTaskInfo.ListBean listBean) {
        String url = listBean.getUrl();

        // Type 4 with one of the two keywords opens the game centre or the video activity and
        // returns. Other type 4 items fall through to the URL handling below.
        if (listBean.getType() == 4) {
            if (TextUtils.equals("startLeto", listBean.getUrl())) {//leto
                startLeto(context, DeviceUtils
                        .getMemberId());
                return;
            } else if (TextUtils.equals("yilanyun", listBean.getUrl())) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
                return;
            }
        }


        // A URL containing '/' is a path under the static base, and a leading slash is dropped
        // first. So "/a/b" and "a/b" both open base + "a/b", titled with the item name.
        if (!TextUtils.isEmpty(url) && url.contains("/")) {//链接
            Log.i(TAG, "进入ss--Activity----: ss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", listBean.getName());
            if (url.startsWith("/")) {
                intent.putExtra("url", "http://static.example/" + url.substring(1));
            } else {
                intent.putExtra("url", "http://static.example/" + url);
            }
            context.startActivity(intent);
        } else {//没有链接
            String name = listBean.getName();
            // Items with neither a link nor a name do nothing.
            if (TextUtils.isEmpty(name)) return;
            // The two name checks are independent, so a name containing both labels shows the ad
            // and also opens the reader.
            if (name.contains("农场")) {
                foxCustomerTmUtil.showAd();
            } if (name.contains("小说")) {
                openReader();
            }
        }
    }


    //开启leto
    private void startLeto(Context context, String memberId) {
        // The game centre is started right after the sync call without waiting for its callbacks,
        // which only log the result.
        WeakReference<Context> contextWeakReference = new WeakReference<Context>(context);

        Log.i(TAG, "访问方法：startGameCenter");
        MgcAccountManager.syncAccount(contextWeakReference.get(), memberId, "", true,
                new SyncUserInfoListener() {
                    @Override
                    public void onSuccess(LoginResultBean resultBean) {//同步成功
                        Log.i(TAG, "同步成功");
                    }

                    @Override
                    public void onFail(String message, String code) {//同步失败
                        Log.i(TAG, "同步失败" + code);
                    }
                });
        Leto.getInstance()
                .startGameCenter(contextWeakReference.get());
    }

    //打开小说
    public void openReader() {
        // Init, user id, title-bar colours and opening the reader all run in order on a pool
        // thread, not the caller's thread.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //初始化放在线程中运行
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_NOVEL_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(0xFFFFFFFF, 0xFF000000);// 阅读器顶部背景和文字颜色
                YmConfig.openReader();//打开小说阅读器
            }
        });
    }

    /**
     * banner 点击跳转
     */
    public void clickBannerJump(HeaderTaskInfo.BannerListBean bean) {
        // The type is compared in turn: "1" opens base + url in WebViewActivity, "3" opens the raw
        // url in BrowserActivity, "4" navigates inside the app. Any other value does nothing.
        if (bean == null) return;
        String type = bean.getType();

        if (TextUtils.equals(type, "1")) {//web
            Log.i(TAG, "进入ss--Activity----: ssss");
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", "http://static.example/" + bean.getUrl());
            intent.putExtra("title", bean.getName());
            context.startActivity(intent);
        }

        if (TextUtils.equals(type, "2")) {

        }

        if (TextUtils.equals(type, "3")) {
            Log.i(TAG, "进入s--Activity----: s");
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", bean.getUrl());
            context.startActivity(intent);
        }

        //app内跳转
        if (TextUtils.equals(type, "4")) {
            // Tabs switch through EventBus: invite and mine post EventMainTab 3 and 4, while game
            // and fast-task post plain strings for subscribers to match. Only the video activity
            // is started directly; unknown names do nothing.
            if (TextUtils.equals(bean.getUrl(), "InviteFragment")) {
                EventBus.getDefault()
                        .post(new EventMainTab(3));
            } else if (TextUtils.equals(bean.getUrl(), "GameFragment")) {
                EventBus.getDefault()
                        .post("go_game");
            } else if (TextUtils.equals(bean.getUrl(), "FastTaskFragment")) {
                EventBus.getDefault()
                        .post("go_application");
            } else if (TextUtils.equals(bean.getUrl(), "MineFragment")) {
                EventBus.getDefault()
                        .post(new EventMainTab(4));
            }else if (TextUtils.equals(bean.getUrl(), "YiUiLittleActivity")) {
                Intent intent = new Intent(context, YiUiLittleActivity.class);
                context.startActivity(intent);
            }

        }
    }

    public void openRankConfig(HeaderTaskInfo.ListBean bean) {
        Log.i(TAG, "访问方法：startQQ");
        String url = bean.getUrl();

        // The customer-service item opens its URL with ACTION_VIEW, or a fixed chat URI when the
        // URL is empty. A failure, such as no installed app handling the scheme, shows a toast
        // instead.
        if (TextUtils.equals("客服", bean.getName())) {
            try {
                //客服qq
                if (TextUtils.isEmpty(url)) url = "mqqwpa://im/chat?chat_type=wpa&uin=10000001&version=1";

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLong(context, "请检查是否安装QQ");
            }
        } else {
            // Other items open only URLs starting with http, in WebViewActivity; anything else is
            // ignored.
            if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        }
    }

    public void initXlx(Application application) {
        try {
            // A null or empty OAID is sent as an empty string. Init errors are printed and
            // swallowed, so getTaskListInfo still sends its request.
            String oaid = TextUtils.isEmpty(DeviceUtils.getOaid())?"":DeviceUtils.getOaid();

            YwSDK.Companion.init(application, "YOUR_YW_APP_SECRET", "YOUR_YW_APP_ID",
                    DeviceUtils.getMemberId(), "1", oaid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 激励视频奖励
     */

    public void postVideoReward() {
        // The index refresh event is posted before the reward request is sent, not after it
        // succeeds.
        EventBus.getDefault().post("update_index_info");
        HnHttpClient.getInstance().getService(HomeService.class)
                .incentiveVideo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // Both success and error call incentiveVideoShow again, so the packet
                        // state is refreshed whatever the reward result.
                        incentiveVideoShow();
                        Integer code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");

                        // On code 0 the decoded thisTimeGold goes into the reward dialog; any
                        // other code shows the server msg as a toast on the application context.
                        if (code == 0) {
                            String encryptData = jsonObject.getString("data");
                            String iv = getIv();
                            String desEncryptData = AesEncryptUtil.desEncrypt(encryptData,
                                    DATA_KEY, iv);
                            Log.e(TAG, "VideoShow+onSuccess: " + desEncryptData);
                            JSONObject data = JSONObject.parseObject(desEncryptData);
                            Log.e("VideoShow", "签到成功");

                            Integer thisTimeGold = data.getInteger("thisTimeGold");
                            showVideoDialog(thisTimeGold);
                        } else {
                            Log.e("VideoShow", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance()
                                    .getApplicationContext(), msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        incentiveVideoShow();
                        super.onError(e);
                        Log.e("VideoShow", "签到失败2");
                    }
                });


    }


    //激励视频奖励弹窗
    private void showVideoDialog(int goldReward) {
        // Created once per presenter with the context cast to Activity. The close and claim
        // listeners set on each call have empty bodies.
        if (mVideoRewardDialog == null) {
            mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
        }

        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        // Text and type are set before the gold amount, and the dialog is shown before the claim
        // listener is attached.
        mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mVideoRewardDialog.setTvGoldReward(goldReward);
        mVideoRewardDialog.show();
        mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int type, int goldRewardNum) {

            }
        });
    }

    //开启查看开始计时
    public void startCountTime(long expireTime, TextView tvCount) {
        // A negative duration starts nothing. Otherwise the timer runs for expireTime
        // milliseconds, ticks every 500 ms, and on finish clears the text and sets
        // isCanClickVideo.
        if (expireTime < 0) return;

        mCountDownTimer = new CountDownTimer(expireTime, 500) {
            @Override
            public void onTick(long l) {
                Log.e(TAG, "onTick: " + l);
                // Skips the text update once the Activity is finishing.
                if (!((Activity) context).isFinishing()) {
                    tvCount.setText(formatLongToTimeStr(l));
                }
            }

            @Override
            public void onFinish() {
                tvCount.setText("");
                isCanClickVideo = true;
            }
        }.start();
    }

    //判断是否时可点击的
    public boolean isCanClickVideo() {
        return isCanClickVideo;
    }

    /**
     * Lets callers reset or set the flag that the countdown's onFinish turns on.
     */
    public void setCanClickVideo(boolean canClickVideo) {
        isCanClickVideo = canClickVideo;
    }

    /**
     * Does nothing when no timer is held; after cancelling, the reference is cleared so a later
     * call is a no-op.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private String formatLongToTimeStr(Long l) {
        // Returns only minutes and seconds, each zero-padded to two digits, after whole days and
        // hours are removed. For 3725000 ms: second 3725, hour 1, mm 2, ss 5, giving "02:05".
        long second = l / 1000;
        long DAY = 24 * 3600L;
        long H = 3600L;
        long m = 60L;
        long S = 1L;
        long day = second / DAY;
        long hour = (second - day * DAY) / H;
        long mm = (second - hour * H - day * DAY) / m;
        long ss = (second - mm * m - hour * H - day * DAY) / S;
        String strHour = hour < 0 || hour >= 10 ? String.valueOf(hour) : "" + hour;
        String strMm = mm < 0 || mm >= 10 ? String.valueOf(mm) : "0" + mm;
        String strSs = ss < 0 || ss >= 10 ? String.valueOf(ss) : "0" + ss;
        return strMm + ":" + strSs;
    }

    public void openFastTaskDetail(HomeGoldInfo.ListBean listBean) {
        // Null beans are ignored. Flags "1" and "2" open the fast page and "3" the info2 page
        // through gotoWeb with taskId; any other flag opens nothing.
        if(listBean == null) return;
        if (TextUtils.equals("1", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("2", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@fast?id=");
        } else if (TextUtils.equals("3", listBean.getFlag())) {
            gotoWeb(listBean.getTaskId(), "gain@info2?id=");
        }
    }
}
