/*
 * Exposes native Android actions to pages shown in an X5WebBaseView. Each @JavascriptInterface
 * method takes one value from the page, usually a string, an Integer or JSON text parsed with
 * fastjson, and then does one of these: starts an Activity, calls an ad, share or reader SDK,
 * writes to the preference store, or posts an EventBus event. Methods that take a
 * CompletionHandler answer the page later through it, mostly with "1"/"0" flags or a JSON string,
 * while getToken returns its value directly. The Context is read once from the web view, and most
 * methods cast it to Activity, so the view must live inside an Activity. The two URL-opening paths
 * pick an SDK detail page from substrings in the URL and otherwise fall back to HnWebActivity.
 */
package com.norvivel.pig.little.x5web;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.melvilia.task.openapi.DyAdApi;
import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.AiBianXianActivity;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.activities.YiUiLittleActivity;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.bean.SignRewardBean;
import com.norvivel.pig.little.download.DownloadUtil;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.tuia.CashBannerAd;
import com.norvivel.pig.little.tuia.GiftFarmAd;
import com.norvivel.pig.little.tuia.HomeDobberAd;
import com.norvivel.pig.little.tuia.HomeInterstitialAd;
import com.norvivel.pig.little.tuia.HomeSignAd;
import com.norvivel.pig.little.tuia.PersonalBannerAd;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AppUtils;
import com.norvivel.pig.little.utils.DeleteFileUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ImeiUtil;
import com.norvivel.pig.little.utils.OSUtils;
import com.norvivel.pig.little.utils.PlayMeUtil;
import com.norvivel.pig.little.utils.SignRewardDialogUtil;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.VideoRewardDialog;
import com.norvivel.pig.little.x5web.jsBridge.CompletionHandler;
import com.iBookStar.views.YmConfig;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * JS 调用原生JAVA代码
 **/

public class JsCallApi {

    /**
     * Prefix for the Log calls in this class; the static Base64ToImage logs with it too.
     */
    private static final String TAG = "JsCallApi====";
    private X5WebBaseView x5WebBaseView;
    private Handler mHandler = new Handler();
    /**
     * Set once from the web view and never refreshed. Every Intent, toast and SDK call here uses
     * it, and each (Activity) cast fails with ClassCastException if the view was built with a
     * non-Activity context.
     */
    private Context context;
    /**
     * Replaced by a new dialog on every newSignReward call, so only the most recent dialog is
     * held.
     */
    private VideoRewardDialog mVideoRewardDialog;//激励视频弹窗


    /**
     * The context is copied from the view at this point, so the view must already be attached to
     * its Activity when the bridge is created.
     */
    public JsCallApi(X5WebBaseView x5WebBaseView) {
        this.x5WebBaseView = x5WebBaseView;
        this.context = x5WebBaseView.getContext();
    }


    /**
     * Passes the page's numeric slot and the handler straight to CashBannerAd, which answers the
     * page itself. A param that is not an Integer throws ClassCastException, which is caught and
     * only printed, so the page then gets no answer.
     */
    @JavascriptInterface
    public void getCashBannerAd(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getCashBannerAd");
        try {
            CashBannerAd.getAd((Integer) param, handler, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens TestActivity with the id as a string extra; the type 1 branch of openWebActivity uses
     * the same Activity and extra key.
     */
    @JavascriptInterface
    public void openOwnDetail(String id) {
        Intent intent = new Intent(context, TestActivity.class);
        intent.putExtra("id", id + "");
        context.startActivity(intent);
    }

    /**
     * Reports the click to CashBannerAd without passing a slot, so CashBannerAd alone decides
     * which ad the click belongs to.
     */
    @JavascriptInterface
    public void clickCashBannerAd(Object param) {
        Log.i(TAG, "访问方法：clickCashBannerAd");
        try {
            CashBannerAd.clickAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //打开微信小程序
    @JavascriptInterface
    public void startWXXCX(String id, int miniprogramType,  String path) {
        // A new API object is created on every call and the request is sent at once; the mini
        // program id, path and type come unchanged from the page.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = path;  //拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * The ad load is posted to the hosting Activity's UI thread, because bridge methods can be
     * called from a thread other than the UI thread.
     */
    @JavascriptInterface
    public void getHomeInterstitialAd(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getHomeInterstitialAd");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Unboxing cast: a null or non-Integer param throws here, and the catch below
                    // only prints it.
                    int typeVote = (int) param;
                    HomeInterstitialAd.getAd((Activity) context, typeVote);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Same pattern as getCashBannerAd, for the floating home ad: the handler goes to HomeDobberAd,
     * which answers the page.
     */
    @JavascriptInterface
    public void getHomeDobberAd(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getHomeDobberAd");
        try {
            HomeDobberAd.getAd((Integer) param, handler, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a click to HomeDobberAd; like the other click methods, any exception is only
     * printed.
     */
    @JavascriptInterface
    public void clickHomeDobberAd(Object param) {
        Log.i(TAG, "访问方法：clickHomeDobberAd");
        try {
            HomeDobberAd.clickAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页宝宝领福利

    @JavascriptInterface
    public void getGiftFarmAd(Object param, CompletionHandler<String> handler) {
        // Same pattern as getCashBannerAd, for the gift ad; a non-Integer param is caught and
        // printed.
        Log.i(TAG, "访问方法：getGiftFarmAd");
        try {
            GiftFarmAd.getAd((Integer) param, handler, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clickGiftFarmAd(Object param) {
        // Reports a click to GiftFarmAd.
        Log.i(TAG, "访问方法：clickGiftFarmAd");
        try {
            GiftFarmAd.clickAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same pattern as getCashBannerAd, for the personal page banner.
     */
    @JavascriptInterface
    public void getPersonalBannerAd(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getPersonalBannerAd");
        try {
            PersonalBannerAd.getAd((Integer) param, handler, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clickPersonalBannerAd(Object param) {
        // Reports a click to PersonalBannerAd.
        Log.i(TAG, "访问方法：clickPersonalBannerAd");
        try {
            PersonalBannerAd.clickAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the sign-in ad on the UI thread for the hosting Activity.
     */
    @JavascriptInterface
    public void getHomeSign(Object param) {
        Log.i(TAG, "访问方法：getHomeSign");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The fixed default id is used only when param is null; any non-Integer value
                    // throws and is caught below.
                    int signId = param == null ? 339138 : ((int) param);
                    HomeSignAd.getAd(signId, (Activity) context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Requests the reward video from the shared RewardVideoAd instance on the UI thread, with the
     * flag set to true.
     */
    @JavascriptInterface
    public void watchVideo(Object param) {
        Log.i(TAG, "访问方法：watchVideo");
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                RewardVideoAd.getInstance().loadAdFromHome(true);
            }
        });
    }

    /**
     * Opens YiUiLittleActivity. A BaseActivity host starts it for a result with request code 1001;
     * any other context is cast to Activity and starts it without a result.
     */
    @JavascriptInterface
    public void playVideo(Object param) {
        if (context == null) {
            return;
        }

        if (context instanceof BaseActivity) {
            ((Activity) context).startActivityForResult(new Intent(context, YiUiLittleActivity.class),
                    1001);
        } else {
            ((Activity) context).startActivity(new Intent(context, YiUiLittleActivity.class));
        }


        // overridePendingTransition only applies to the launch made just before it, so it must
        // stay after the start call; the fade is used only for BaseActivity hosts.
        if (context instanceof BaseActivity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }


    /**
     * The JSON is parsed into SignRewardBean on the calling thread, so malformed text throws here
     * before anything is shown; the dialog is then built and shown through the application's UI
     * task runner.
     */
    @JavascriptInterface
    public void newSignReward(Object param) {
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        SignRewardBean signRewardBean = JSONObject.toJavaObject(jsonObject, SignRewardBean.class);
        ZjswApplication.getInstance().runOnUiTask(new Runnable() {
            @Override
            public void run() {

                // A new VideoRewardDialog is made for each call and handed, with the bean and the
                // web view, to SignRewardDialogUtil, which shows it.
                if (context != null && context instanceof Activity) {
                    mVideoRewardDialog = new VideoRewardDialog((Activity) context, true);
                    new SignRewardDialogUtil(mVideoRewardDialog, signRewardBean, x5WebBaseView).showSignDialog();
                }
            }
        });

    }


    /**
     * Clears the web view's cache, including disk files because of the true flag, then deletes the
     * app's web cache directory. The success toast is shown whatever the delete returns.
     */
    @JavascriptInterface
    public void clearCache(Object param){
        Log.i(TAG, "访问方法：clearCache");
        x5WebBaseView.clearCache(true);
        DeleteFileUtil.deleteFile(FileUtils.WEB_VIEW_CACHE_DIR);
        ToastUtil.showLong(context,"清除成功！");
    }

    @JavascriptInterface
    public void openQQGroup(Object param) {
        // The param is appended as-is as the last value of a fixed join-group URI.
        Log.i(TAG, "访问方法：openQQGroup");
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + param.toString()));
        // 此Flag可根据具体产品需要自定义，如设置，则在加群界面按返回，返回手Q主界面，不设置，按返回会返回到呼起产品界面
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no installed app can handle the URI, the exception is caught and only a toast is
            // shown.
            context.startActivity(intent);
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showLong(context, "未安装QQ或安装的版本不支持");
        }

    }

    /**
     * Builds a chat URI with the param as the account number and opens it; if nothing can handle
     * it, the exception is printed and a toast asks the user to check the install.
     */
    @JavascriptInterface
    public void startQQ(Object param) {
        Log.i(TAG, "访问方法：startQQ");
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + param.toString();
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(context, "请检查是否安装QQ");
        }
    }


    /**
     * The param is the user id. It is passed, together with fixed SDK identifiers and the device
     * IMEI, to open the task wall list in the hosting Activity.
     */
    @JavascriptInterface
    public void xwList(Object param) {
        Log.i(TAG, "访问方法：xwList");
        String userId = param.toString();
        PceggsWallUtils.loadAd((Activity) context, "11103", "PCDDXW_LZ_11103", userId, ImeiUtil.getImei(context));
    }

    /**
     * Opens the task wall detail page for the user id given as param.
     */
    @JavascriptInterface
    public void xwDetail(Object param) {
        Log.i(TAG, "访问方法：xwDetail");
        String userId = param.toString();
        PceggsWallUtils.loadDetailAd((Activity) context, userId);
    }

    /**
     * Starts the push-binding request through HttpUtil; nothing is returned to the page.
     */
    @JavascriptInterface
    public void bindJPush(Object param) {
        Log.i(TAG, "访问方法：bindJPush");
        HttpUtil.bindPushRequest();
    }

    /**
     * Requests an update with type 0; forcedUpdate passes 1, and updateApp lets the page choose.
     */
    @JavascriptInterface
    public void generalUpdate(Object param) {
        Log.i(TAG, "访问方法：generalUpdate");
        DownloadUtil.updateApp((Activity) context, 0, 1);
    }

    @JavascriptInterface
    public void forcedUpdate(Object param) {
        Log.i(TAG, "访问方法：forcedUpdate");
        DownloadUtil.updateApp((Activity) context, 1, 1);
    }

    /**
     * The param must parse as an int; a non-numeric value throws NumberFormatException, which is
     * not caught here. "0" behaves like generalUpdate and "1" like forcedUpdate.
     */
    @JavascriptInterface
    public void updateApp(Object param) {
        Log.i(TAG, "访问方法：updateApp");
        int type = Integer.parseInt(param.toString());
        DownloadUtil.updateApp((Activity) context, type, 1);
    }


    /**
     * The param is a package name. The page gets "1" when AppUtils finds that app and "0"
     * otherwise.
     */
    @JavascriptInterface
    public void checkInstall(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：checkInstall");
        String pkg = param.toString();
        boolean isInstall = AppUtils.checkAppExist(context, pkg);
        handler.complete(isInstall ? "1" : "0");
    }

    /**
     * Logs the user out. The stored token is blanked first, so later getToken, getDeviceInfo and
     * getAppInfo reads see the blank value. Then the HTTP client is marked inactive and the
     * Activities tracked by ActivityUtils are finished.
     */
    @JavascriptInterface
    public void exit(Object param) {
        Log.i(TAG, "访问方法：exit");
        StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
        HnHttpClient.getInstance().setActiveDevice(false);
        ActivityUtils.finishAllActivity();
    }

    /**
     * Routes the link the same way as openWeb. It also toasts the URL in debug mode and shows its
     * own message when the link is empty.
     */
    @JavascriptInterface
    public void downloadApp(Object param) {
        final String downloadUrl = param.toString();
        Log.i(TAG, "----downApp----downloadUrl-----------" + downloadUrl);
        if (ZjswApplication.isDebugModel) {
            ToastUtil.showLong(context, "----downApp----downloadUrl-----------" + downloadUrl);
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showLong(context, "下载链接为空");
            return;
        }

        // The suffix check is case-sensitive: a link ending in ".APK", or with a query after
        // ".apk", goes to the web route instead of the download.
        if (downloadUrl.endsWith(".apk")) { //如果后缀为apk  下载操作
            DownloadUtil.onlyDownload((Activity) context, downloadUrl);
        } else {
            openWebActivity(downloadUrl, 0, null);
        }


    }

    /**
     * Downloads links ending in ".apk"; any other non-empty link goes through openWebActivity with
     * type 0.
     */
    @JavascriptInterface
    public void openWeb(Object param) {

        Log.i(TAG, "访问方法：openWeb");
        final String mUrl = param.toString();
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showLong(context, "链接为空");
            return;
        }
        if (mUrl.endsWith(".apk")) { //如果后缀为apk  下载操作
            DownloadUtil.onlyDownload((Activity) context, mUrl);
        } else {
            openWebActivity(mUrl, 0, null);
        }
    }


    /**
     * Opens the link in the in-app BrowserActivity; browser() below hands it to an external app
     * instead.
     */
    @JavascriptInterface
    public void openBrowser(Object param) {
        Log.i(TAG, "访问方法：openBrowser");
        final String mUrl = param.toString();
        if (TextUtils.isEmpty(mUrl)) {
            ToastUtil.showLong(context, "链接为空");
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", mUrl);
        context.startActivity(intent);
    }


    /**
     * Routes a link to a detail screen. Only type 1 opens TestActivity with adId. openWeb and
     * downloadApp, the two callers, pass type 0, so they always reach the URL-based branches.
     */
    private void openWebActivity(String mUrl, Integer type, Integer adId) {
        Log.e(TAG, "openWebActivity: " + mUrl);

        if (type != null && type == 1) { //游戏任务详情
            Intent intent = new Intent(context, TestActivity.class);
            // A null adId becomes the text "null" here, because of the string concatenation.
            intent.putExtra("id", adId + "");
            context.startActivity(intent);
        } else {
            //判断是否isPlayMe
            if (mUrl.contains("m.playmy.cn")) {
                // The whole URL is passed to PlayMeUtil together with a fixed app id.
                PlayMeUtil.openAdDetail(context, "6748", mUrl);

            } else if (mUrl.contains("xianwan.com")) {
                // An ad id is looked for only when the URL contains '&', and only in the part
                // before the first '&'; URLs without it open directly in HnWebActivity.
                if (mUrl.contains("&")) {
                    String tempStr = mUrl.split("&")[0];
                    if (tempStr.contains("adid=")) {
                        // Takes everything after the last '=' in that first part. Example: a first
                        // part ending in "?adid=42" gives "42".
                        String adTId = tempStr.substring(tempStr.lastIndexOf("=") + 1);
                        try {
                            // If the SDK page throws, the catch below shows the same URL in
                            // HnWebActivity instead.
                            XWADPage.jumpToAD(
                                    new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                            .pageType(1)
                                            .msaOAID(DeviceUtils.getOaid())
                                            .advertID(adTId)     //adid = adTId，必填
                                            .build());
                        } catch (Exception e) {
                            Intent intent = new Intent(context, HnWebActivity.class);
                            intent.putExtra("url", mUrl);
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, HnWebActivity.class);
                        intent.putExtra("url", mUrl);
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("url", mUrl);
                    context.startActivity(intent);
                }
            } else if (mUrl.contains("h5.ads66.com") && mUrl.contains("tasks/")) {
                // Takes the task id after "tasks/" (6 characters) up to the first '?', or to the
                // end when there is no '?'. Example: ".../tasks/987?from=a" gives "987", and so
                // does ".../tasks/987".
                String tempStr = mUrl.indexOf("?") < 0 ? mUrl.substring(mUrl.indexOf("tasks/") + 6) : mUrl.substring(mUrl.indexOf("tasks/") + 6, mUrl.indexOf("?"));
                DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), tempStr);
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                // Any other URL opens in HnWebActivity, without the title extra that
                // openGameDetail adds.
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("url", mUrl);
                context.startActivity(intent);
            }
        }
    }


    /**
     * Activates the app with the given package name; any exception is caught and dropped, so the
     * page sees no failure.
     */
    @JavascriptInterface
    public void openAPP(Object param) {
        Log.i(TAG, "访问方法：openAPP");
        try {
            String pkg = param.toString();
            AppUtils.activeApp(context, pkg);
        } catch (Exception e) {
        }
    }


    @JavascriptInterface
    public void browser(Object param) {
        // Treats an empty value, or the text "undefined" that an unset JavaScript value turns into
        // when made a string, as a missing link.
        Log.i(TAG, "访问方法：browser");
        final String mUrl = param.toString();
        if (TextUtils.isEmpty(mUrl) || "undefined".equals(mUrl)) {
            ToastUtil.showLong(context, "链接为空");
            Log.i("browser", "---------链接为空-------");
        } else {
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the external app open in its own task and allows the start from a
            // non-Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Expects JSON with media and content. media must be present, since transMedia takes an int
     * and a null Integer fails when unboxed. When content is empty or "undefined" the method
     * returns without completing the handler, so the page callback never fires.
     */
    @JavascriptInterface
    public void shareText(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：shareText");
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        Integer media = jsonObject.getInteger("media"); //分享的平台
        String content = jsonObject.getString("content");// 分享的文本
        if (TextUtils.isEmpty(content) || "undefined".equals(content)) {
            return;
        } else {
            Log.i("shareImage", "----------------分享文案----------shareText-------");
            new ShareAction((Activity) context)
                    .withText(content)
                    .setPlatform(transMedia(media))//传入平台
                    .setCallback(new InnerShareListener(x5WebBaseView, context, handler))
                    .share();
        }
    }

    /**
     * Here thumbUrl is the shared image itself; getImageThumb decides whether it loads from a
     * file, a remote URL or the launcher icon. An empty or "undefined" value returns without
     * answering the page.
     */
    @JavascriptInterface
    public void shareImage(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：shareImage");
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        Integer media = jsonObject.getInteger("media"); //分享的平台
        String thumbUrl = jsonObject.getString("thumbUrl");//分享图片
        if (TextUtils.isEmpty(thumbUrl) || "undefined".equals(thumbUrl)) {
            return;
        } else {
            Log.i("shareImage", "----------------分享图片----------shareImage-------");
            new ShareAction((Activity) context)
                    .withMedia(getImageThumb(thumbUrl))
                    .setPlatform(transMedia(media))//传入平台
                    .setCallback(new InnerShareListener(x5WebBaseView, context, handler))
                    .share();
        }
    }

    /**
     * Only shareUrl is required. A missing title or content is passed on as null, and a missing
     * thumbUrl falls back to the launcher icon in getImageThumb.
     */
    @JavascriptInterface
    public void shareWeb(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：shareWeb");
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        Integer media = jsonObject.getInteger("media"); //分享的平台
        String shareUrl = jsonObject.getString("shareUrl"); //分享的链接
        String thumbUrl = jsonObject.getString("thumbUrl");//分享图片
        String title = jsonObject.getString("title");//分享标题
        String content = jsonObject.getString("content");//分享的文本
        Log.i("shareWeb", "----------------分享链接----------shareWeb-------");
        if (TextUtils.isEmpty(shareUrl) || "undefined".equals(shareUrl)) {
            // An empty or "undefined" shareUrl returns without completing the handler.
            return;
        } else {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(title);
            web.setThumb(getImageThumb(thumbUrl));
            web.setDescription(content);
            new ShareAction((Activity) context)
                    .withMedia(web)
                    .setPlatform(transMedia(media))//传入平台
                    .setCallback(new InnerShareListener(x5WebBaseView, context, handler))
                    .share();
        }
    }


    /**
     * Saves the image at the URL through FileUtils.saveFile; a toast appears only when it returns
     * true, and a false result is silent.
     */
    @JavascriptInterface
    public void downloadImage(Object param) {
        Log.i(TAG, "访问方法：downloadImage");
        final String mUrl = param.toString();
        if (FileUtils.saveFile(context, mUrl)) {
            ToastUtil.showLong(context, "图片下载成功，请到相册查看");
        }
    }


    // 打开微信
    @JavascriptInterface
    public void openWechatApp(Object param) {
        // Starts the messenger's launcher Activity by explicit component; only
        // ActivityNotFoundException is caught, and it leads to the not-installed toast.
        Log.i(TAG, "访问方法：openWechatApp");
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showLong(context, "微信未安装");
        }
    }

    @JavascriptInterface
    public void authWechat(Object param, final CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：authWechat  获取微信信息");
        //开启强制授权
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The forced-authorization config is set before getPlatformInfo so that it applies to this
        // request.
        UMShareAPI.get(context).setShareConfig(config);
        UMShareAPI.get(context).getPlatformInfo((Activity) context, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i("微信信息-onStart-", share_media.getName());

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                //获取openid为微信id绑定
                StringBuilder builder = new StringBuilder();
                // Every returned entry is logged first; eight of them are then copied under the
                // key names the page expects, and a key missing from the map gives a null value.
                for (String key : map.keySet()) {
                    builder.append(key).append(" : ").append(map.get(key)).append("\n");
                }
                Log.i("微信信息-onComplete-", builder.toString());
                JSONObject result = new JSONObject();
                try {
                    result.put("openid", map.get("openid"));
                    result.put("nickName", map.get("name"));
                    result.put("avatar", map.get("iconurl"));
                    result.put("sex", map.get("gender"));
                    result.put("country", map.get("country"));
                    result.put("province", map.get("province"));
                    result.put("city", map.get("city"));
                    result.put("unionid", map.get("unionid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The handler is completed only here; onError and onCancel just show a toast, so
                // in those cases the page gets no answer.
                handler.complete(result.toString());
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i("授权失败", share_media.getName() + throwable.getMessage());
                ToastUtil.showLong(context, share_media.getName() + "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i("用户已取消", share_media.getName());
                ToastUtil.showLong(context, "您已取消授权");
            }
        });
    }


    /**
     * Expects JSON with appId and memberId. The reader SDK is set up with the appId on the
     * application context first, then given the user id and the title bar colours, and only then
     * opened.
     */
    @JavascriptInterface
    public void openReader(Object param) {
        Log.i(TAG, "访问方法：openReader");
        String memberId;
        String appId;
        JSONObject jsonObject = JSONObject.parseObject(param.toString());

        appId = jsonObject.getString("appId");
        memberId = jsonObject.getString("memberId");

        YmConfig.initNovel(ZjswApplication.getInstance(), appId);
        YmConfig.setOutUserId(memberId);
        //设置status bar的前景色和背景色，如果不需要设置则无需调用此API
        //第一个参数为后景色，第二个参数为前景色。分别是argb格式的int值
        YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
        YmConfig.openReader();
    }

    /**
     * The page gets "1" when usage-access permission is granted for the package and "0" otherwise.
     */
    @JavascriptInterface
    public void isAllowPowerYn(Object param, CompletionHandler<String> handler) {
        String pkg = param.toString();
        boolean isInstall = AppUtils.checkAppUsagePermission(context, pkg);
        handler.complete(isInstall ? "1" : "0");
    }


    //打开授权时使用的方法
    @JavascriptInterface
    public void allowPower(Object param) {
        // Opens the system permission request only when the permission is not yet granted; nothing
        // is returned to the page.
        String pkg = param.toString();
        if (!AppUtils.checkAppUsagePermission(context, pkg)) {
            AppUtils.requestUsagePermission(context);
        }
    }

    /**
     * 执行分享回调
     */
    private class InnerShareListener implements UMShareListener {

        /**
         * Each share call builds its own listener holding its own handler, so each result goes
         * back to the call that started it.
         */
        X5WebBaseView x5WebBaseView;
        Context context;
        CompletionHandler<String> completionHandler;

        public InnerShareListener(X5WebBaseView x5WebBaseView, Context context, CompletionHandler<String> completionHandler) {
            this.x5WebBaseView = x5WebBaseView;
            this.context = context;
            this.completionHandler = completionHandler;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        /**
         * A finished share answers "1"; onError and onCancel both answer "0", and only a cancel
         * also shows a toast.
         */
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            CompletionHandler callback = completionHandler;
            if (null != callback) {
                callback.complete("1");
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The error message is logged before the handler is answered.
            Log.e("ShareListener", "失败" + throwable.getMessage());
            CompletionHandler callback = completionHandler;
            if (null != callback) {
                callback.complete("0");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtil.showLong(context, "取消了");
            CompletionHandler callback = completionHandler;
            if (null != callback) {
                callback.complete("0");
            }
        }
    }


    /**
     * Any index outside 0 to 3 reaches default and returns null, which the share methods pass on
     * to setPlatform unchanged.
     */
    private SHARE_MEDIA transMedia(int mediaIndex) {
        SHARE_MEDIA OBJECTED_MEDIA = null;
        switch (mediaIndex) {
            case 0:   //QQ
                OBJECTED_MEDIA = SHARE_MEDIA.QQ;
                break;
            case 1:  //微信好友
                OBJECTED_MEDIA = SHARE_MEDIA.WEIXIN;
                break;
            case 2:  //微信朋友圈
                OBJECTED_MEDIA = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 3:  //短信
                OBJECTED_MEDIA = SHARE_MEDIA.SMS;
                break;
            default:
                break;
        }
        return OBJECTED_MEDIA;
    }

    /**
     * 配置分享的图片
     */
    private UMImage getImageThumb(String path) {
        // An empty or null path falls back to the launcher icon.
        if (TextUtils.isEmpty(path)) {
            return new UMImage(context, R.drawable.ic_launcher);
        }
        // A path starting with '/' is read as a local file and used only if it exists; a missing
        // file gives the icon.
        if (path.startsWith("/")) {//本地路径格式
            File f = new File(path);
            if (f.exists()) {
                return new UMImage(context, f);
            } else {
                return new UMImage(context, R.drawable.ic_launcher);
            }
        } else if (path.startsWith("http")) {
            return new UMImage(context, path);
        }
        // Anything else, such as a relative path, gets the icon.
        return new UMImage(context, R.drawable.ic_launcher);
    }


    /**
     * base64字符串转化成图片
     *
     * @param imgStr
     * @param path
     * @return 如果存入文档 成功反会true 不成功返回false
     */
    public static boolean Base64ToImage(String imgStr, String path) { // 对字节数组字符串进行Base64解码并生成图片

        // Returns false for empty input or for any exception while decoding or writing. Otherwise
        // the decoded bytes replace any existing file at path, and the method returns true.
        Log.i(TAG, "imgStr : " + path + "  imgStr : " + imgStr);
        if (TextUtils.isEmpty(imgStr)) { // 图像数据为空
            return false;
        }
        BASE64Decoder decoder = new BASE64Decoder();
        try { // Base64解码
            byte[] b = decoder.decodeBuffer(imgStr);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {// 调整异常数据
                    b[i] += 256;
                }
            }
            // 写入文件

            OutputStream out = new FileOutputStream(path);
            out.write(b);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    //获取token
    @JavascriptInterface
    public String getToken(Object param) {
        // Unlike the handler-based methods, this returns the stored token straight to the calling
        // script.
        Log.i(TAG, "访问方法：getToken");
        return StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    }

    //获取设备信息，包括用户token、系统、设备与应用版本信息


    @JavascriptInterface
    public void getDeviceInfo(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getDeviceInfo");
        // The token goes in outside any try block. The other keys are added in three separate try
        // groups, so a failure drops only the keys from the failing call onward within that group.
        // Example: if getResolution throws, resolution, manufacturer and model are missing, but
        // the app and id keys still appear.
        JSONObject result = new JSONObject();
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        result.put("token", token);
        try {
            result.put("osType", 1);
            result.put("osVersionCode", OSUtils.getOsVersionCode());
            result.put("osVersionName", "android " + OSUtils.getOsVersionName());
            result.put("resolution", DeviceUtils.getResolution(context));
            result.put("manufacturer", DeviceUtils.getManufacturer());
            result.put("model", DeviceUtils.getModel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("appName", AppUtils.getAppName(context));
            result.put("appVersionCode", AppUtils.getAppVersionCode(context));
            result.put("appVersionName", AppUtils.getAppVersionName(context));
            // This key is the only difference from the JSON that getAppInfo builds.
            result.put("appNewVersionName", DeviceUtils.getNewVersionName());
            result.put("appSign", AppUtils.getAppSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("uid", DeviceUtils.getUid(context));
            result.put("cid", DeviceUtils.getCid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.i(TAG, "--------------getDeviceInfo------------");
        // The whole object goes back as one JSON string through the handler.
        handler.complete(result.toString());
    }



    @JavascriptInterface
    public void getAppInfo(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getAppInfo");
        // Builds the same JSON as getDeviceInfo except appNewVersionName, with the same per-group
        // failure behaviour.
        JSONObject result = new JSONObject();
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        result.put("token", token);
        try {
            result.put("osType", 1);
            result.put("osVersionCode", OSUtils.getOsVersionCode());
            result.put("osVersionName", "android " + OSUtils.getOsVersionName());
            result.put("resolution", DeviceUtils.getResolution(context));
            result.put("manufacturer", DeviceUtils.getManufacturer());
            result.put("model", DeviceUtils.getModel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("appName", AppUtils.getAppName(context));
            result.put("appVersionCode", AppUtils.getAppVersionCode(context));
            result.put("appVersionName", AppUtils.getAppVersionName(context));
            result.put("appSign", AppUtils.getAppSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            result.put("uid", DeviceUtils.getUid(context));
            result.put("cid", DeviceUtils.getCid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }


        Log.i(TAG, "--------------getAppInfo------------");
        // Answers through the handler with the JSON string.
        handler.complete(result.toString());
    }


    @JavascriptInterface
    public void setLocalStorageItem(Object param) {
        // Writes to the app's StoreUtils preference store, not the page's localStorage. Keys share
        // that store with the token key read by getToken and cleared by exit.
        Log.i(TAG, "访问方法：setLocalStorageItem");
        String key;
        String value;
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        key = jsonObject.getString("key");
        // A missing key or value in the JSON is passed to StoreUtils as null.
        value = jsonObject.getString("value");
        Log.i("JsApi", key + "-" + value);
        StoreUtils.setString(ZjswApplication.getInstance(), key, value);
    }

    @JavascriptInterface
    public void getLocalStorageItem(Object param, CompletionHandler<String> handler) {
        Log.i(TAG, "访问方法：getLocalStorageItem");
        // The param is used as the key; the value is sent back as StoreUtils returns it.
        handler.complete(StoreUtils.getString(ZjswApplication.getInstance(), param.toString()));
    }

    @JavascriptInterface
    public void taskBtnVisible(Object param) {
        // Posts the raw text as a String event. taskGoBack and toEarnTab also post plain Strings,
        // so String subscribers tell these events apart by value.
        Log.i(TAG, "访问方法：taskBtnVisible" + param.toString());
        String taskBtnVisible = param.toString();
        EventBus.getDefault().post(taskBtnVisible);
    }

    @JavascriptInterface
    public void toNavTab(Object param) {
        // Tab 0 is the fallback: a non-numeric param such as "abc" posts EventMainTab(0).
        int index = 0;
        String tmp;
        tmp = param.toString();
        try {
            index = Integer.parseInt(tmp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventMainTab(index));
    }

    @JavascriptInterface
    public void taskGoBack(Object param) {
        // Posts a fixed String event that subscribers match by value.
        EventBus.getDefault().post("返回");
    }


    @JavascriptInterface
    public void toEarnTab(Object param) {
        String str = param.toString();
        // "1" selects the app tab event; any other value, including "0" or empty, selects the game
        // tab event.
        if (TextUtils.equals("1", str)) {
            EventBus.getDefault().post("eran_tab_app");
        } else {
            EventBus.getDefault().post("eran_tab_game");
        }
    }


    @JavascriptInterface
    public void toNativeWeb(Object param) {
        // Expects JSON with title, url and an optional id; url is a relative path joined to a
        // fixed base. The JSON is parsed before the context check, so malformed text throws even
        // when the context is null.
        JSONObject jsonObject = JSONObject.parseObject(param.toString());
        if (context != null) {
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            String id = jsonObject.getString("id");
            Intent intent;
            // Without an id, WebViewActivity opens the joined URL. With an id, HnWebActivity gets
            // it as fastTaskId and as a query: url "task.html" with id "7" gives the base plus
            // "task.html?id=7".
            if (TextUtils.isEmpty(id)) {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://static.example/" + url);
            } else {
                intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("fastTaskId", id);
                intent.putExtra("url", "http://static.example/" + url + "?id=" + id);
            }
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    //@jsparam url 游戏详情链接
    @JavascriptInterface
    public void openGameDetail(Object param) {
        // Uses the same host routing as openWebActivity plus two more SDK hosts; every
        // HnWebActivity fallback here also carries a fixed title extra.
        final String mUrl = param.toString();
        //判断是否isPlayMe
        if (mUrl.contains("m.playmy.cn")) {
            PlayMeUtil.openAdDetail(context, "6748", mUrl);

        } else if (mUrl.contains("xianwan.com")) {
            // As in openWebActivity, the ad id is looked for only before the first '&'; for
            // example, a first part ending in "adid=42" gives "42".
            if (mUrl.contains("&")) {
                String tempStr = mUrl.split("&")[0];
                if (tempStr.contains("adid=")) {
                    String adTId = tempStr.substring(tempStr.lastIndexOf("=") + 1);
                    try {
                        XWADPage.jumpToAD(
                                new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                        .pageType(1)
                                        .msaOAID(DeviceUtils.getOaid()) //OAID，必填
                                        .advertID(adTId)     //adid = adTId，必填
                                        .build());
                    } catch (Exception e) {
                        Intent intent = new Intent(context, HnWebActivity.class);
                        intent.putExtra("url", mUrl);
                        intent.putExtra("title", "游戏详情");
                        context.startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(context, HnWebActivity.class);
                    intent.putExtra("title", "游戏详情");
                    intent.putExtra("url", mUrl);
                    context.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", mUrl);
                context.startActivity(intent);
            }
        } else if (mUrl.contains("api.aibianxian")) {
            Intent intent = new Intent(context, AiBianXianActivity.class);
            intent.putExtra("url", mUrl);
            context.startActivity(intent);
        } else if (mUrl.contains("yuwan.xinliangxiang.com")) {
            int index = mUrl.lastIndexOf("#/detail/");
            // The SDK id is the text after the last "#/detail/" marker, e.g. ".../#/detail/55"
            // gives "55".
            String tmpId = mUrl.substring(index + "#/detail/".length());
            YwSDK_WebActivity.Companion.open(context, tmpId);
        } else if (mUrl.contains("h5.ads66.com") && mUrl.contains("tasks/")) {
            // Same task id extraction as openWebActivity: the text between "tasks/" and the first
            // '?', or to the end when there is no '?'.
            String tempStr = mUrl.indexOf("?") < 0 ? mUrl.substring(mUrl.indexOf("tasks/") + 6) : mUrl.substring(mUrl.indexOf("tasks/") + 6, mUrl.indexOf("?"));
            DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), tempStr);
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);

        } else {
            // Any other URL opens in HnWebActivity with the detail title.
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "游戏详情");
            intent.putExtra("url", mUrl);
            context.startActivity(intent);
        }
    }


}
