/*
 * Bridges a page in an X5 web view to native code: each method marked @JavascriptInterface is a
 * call the page can make, and results go back by naming a JS function that the method invokes
 * through x5WebBaseView.getJsAccessEntrace().quickCallJs with a string or JSON text. Methods start
 * activities and other apps with intents, drive the share, login, reader and task SDKs, and post
 * EventBus messages that other screens consume. The login token kept in StoreUtils is shared by
 * getDeviceInfo, getToken, getAppInfo and exit. The context comes from the view at construction
 * and is cast to Activity in many methods, so the view must be hosted in an Activity. The Base64
 * share and the WeChat login finish later and reach the page through the same quickCallJs route.
 */
package com.norvivel.pig.little.x5web;

import Decoder.BASE64Decoder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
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
import com.norvivel.pig.little.download.DownloadUtil;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.AppUtils;
import com.norvivel.pig.little.utils.DeleteFileUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ImeiUtil;
import com.norvivel.pig.little.utils.OSUtils;
import com.norvivel.pig.little.utils.PlayMeUtil;
import com.norvivel.pig.little.utils.ShareListener;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.iBookStar.views.YmConfig;
import com.pceggs.workwall.util.PceggsWallUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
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
 * Js 回调 Android 工具类
 */
public class JsAndroidCallbackApi {

    /**
     * Log tag used by several bridge methods and by the static Base64ToImage.
     */
    private static final String TAG = "JsCallbackUtils";
    /**
     * Taken from the view once; the casts to Activity elsewhere throw ClassCastException if this
     * is not an Activity.
     */
    private Context context;
    private X5WebBaseView x5WebBaseView;

    public JsAndroidCallbackApi(X5WebBaseView x5WebBaseView) {
        this.x5WebBaseView = x5WebBaseView;
        context = x5WebBaseView.getContext();
    }

    /**
     * webview 清除缓存
     */
    @JavascriptInterface
    public void clearCache() {
        // Passes true to the view's cache clear, then deletes the app's own web cache directory,
        // so both layers are emptied before the toast.
        x5WebBaseView.clearCache(true);
        DeleteFileUtil.deleteFile(FileUtils.WEB_VIEW_CACHE_DIR);
        ToastUtil.showLong(context, "清除成功！");
    }


    /**
     * 调用手Q
     */
    @JavascriptInterface
    public void openQQGroup(String userNo) {
        Intent intent = new Intent();
        // The page's value is appended unencoded as the last k parameter of a URL-encoded QR link
        // inside the mobile QQ scheme, so it must already be fit for a query string.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + userNo));
        // NEW_TASK lets the start succeed whatever kind of context the view holds.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // Any failure, including no app handling the scheme, is caught and turned into a
            // toast.
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showLong(context, "未安装手Q或安装的版本不支持");
        }

    }

    /**
     * 打开QQ聊天
     */
    @JavascriptInterface
    public void startQQ(String userNo) {
        try {
            // Unlike openQQGroup no NEW_TASK flag is added; every exception, such as no handler
            // for the scheme, is caught.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + userNo;
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(context, "请检查是否安装QQ");
        }
    }


    /**
     * 任务墙列表
     */
    @JavascriptInterface
    public void xwList(String mUserId) {
        // Opens the task wall with the page's user id and the device IMEI; the context must be an
        // Activity.
        PceggsWallUtils.loadAd((Activity) context, "YOUR_PCEGGS_PID", "YOUR_PCEGGS_APP_KEY", mUserId, ImeiUtil.getImei(context));
    }

    /**
     * 打开任务详情
     */
    @JavascriptInterface
    public void xwDetail(String orderId) {
        PceggsWallUtils.loadDetailAd((Activity) context, orderId);
    }


    /**
     * Builds one JSON object of token, OS, device, app and id fields and hands its text to the
     * page's named callback.
     */
    @JavascriptInterface
    public void getDeviceInfo(String callbackName) {
        JSONObject deviceInfo = new JSONObject();
        // The token is added outside any try, so it is present even when every later group fails.
        deviceInfo.put("token",StoreUtils.getString(ZjswApplication.getInstance(),Constants.SpConstants.SP_TOKEN));
        // Each group has its own try, so a throw skips only the rest of that group: if
        // getResolution throws, manufacturer and model are missing but the app fields are still
        // added.
        try {
            // osType is always 1 from this code.
            deviceInfo.put("osType", 1);
            deviceInfo.put("osVersionCode", OSUtils.getOsVersionCode());
            deviceInfo.put("osVersionName", "android " + OSUtils.getOsVersionName());
            deviceInfo.put("resolution", DeviceUtils.getResolution(context));
            deviceInfo.put("manufacturer", DeviceUtils.getManufacturer());
            deviceInfo.put("model", DeviceUtils.getModel());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("appName", AppUtils.getAppName(context));
            deviceInfo.put("appVersionCode", AppUtils.getAppVersionCode(context));
            deviceInfo.put("appVersionName", AppUtils.getAppVersionName(context));
            deviceInfo.put("appSign", AppUtils.getAppSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("uid", DeviceUtils.getUid(context));
            deviceInfo.put("cid", DeviceUtils.getCid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is called even if groups failed, with whatever keys were filled.
        x5WebBaseView.getJsAccessEntrace().quickCallJs(callbackName, deviceInfo.toString());
    }

    /**
     * 绑定JPush
     */
    @JavascriptInterface
    public void bindJPush() {
        HttpUtil.bindPushRequest();
    }

    /**
     * 一般更新
     */
    @JavascriptInterface
    public void generalUpdate(String version, int type, String callbackName, String updateInfo) {
        // generalUpdate and forcedUpdate differ only in the second argument, 0 or 1, matching the
        // isForce value of updateApp; both pass 1 as the third.
        DownloadUtil.updateApp((Activity) context, 0, 1);
    }

    /**
     * 强制更新
     */
    @JavascriptInterface
    public void forcedUpdate(String version, int type, String callbackName) {
        DownloadUtil.updateApp((Activity) context, 1, 1);
    }

    /**
     * 更新App
     *
     * @param isForce 是否强制更新
     */
    @JavascriptInterface
    public void updateApp(Integer isForce) {
        DownloadUtil.updateApp((Activity) context, isForce, 1);
    }

    /**
     * 获取UID 设备ID
     */
    @JavascriptInterface
    public String getUid() {

        // Exceptions become an empty string, so the page always gets a string back.
        try {
            return DeviceUtils.getUid(context);
        } catch (Exception e) {

            return "";
        }
    }


    /**
     * 获取CID
     */
    @JavascriptInterface
    public String getCid() {

        try {
            return DeviceUtils.getCid(context);
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * 获取Imie
     */
    @JavascriptInterface
    public String getImei() {

        try {
            return ImeiUtil.getImei(context);
        } catch (Exception e) {

            return "";
        }
    }

    /**
     * 微信小程序
     */
    @JavascriptInterface
    public void startWXXCX(String userName, int miniprogramType, String path) {
        // A new API object is made on each call, and the request fields come straight from the
        // page.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = miniprogramType;//可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }


    /**
     * 检查当前包名是否已安装
     */
    @JavascriptInterface
    public void CheckInstall(String packageName) {
        Log.i("CheckInstall", "-----------test-------" + packageName);

        // The answer goes to the fixed JS function CheckInstall_Return as "1" or "0", not to a
        // callback name from the page.
        boolean isInstall = AppUtils.checkAppExist(context, packageName);
        x5WebBaseView.getJsAccessEntrace().quickCallJs("CheckInstall_Return", isInstall ? "1" : "0");
    }

    /**
     * 退出
     */
    @JavascriptInterface
    public void exit() {
        // The token is emptied before the activity finishes, so later getToken and getAppInfo
        // calls report an empty token.
        StoreUtils.setString(ZjswApplication.getInstance(),Constants.SpConstants.SP_TOKEN,"");
        ((Activity) context).finish();
    }


    /**
     * Three-way choice: empty link shows a toast, a link ending in ".apk" is downloaded directly,
     * anything else opens in BrowserActivity; ".../app.apk" downloads but ".../app.apk?v=2" does
     * not end with ".apk" and opens in the browser.
     */
    @JavascriptInterface
    public void InstallAPP(String downloadUrl) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showLong(context, "下载链接为空");
        } else if (downloadUrl.endsWith(".apk"))
            DownloadUtil.onlyDownload((Activity) context, downloadUrl);
        else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", downloadUrl);
            context.startActivity(intent);
        }
    }

    /**
     * 下载更新
     */
    @JavascriptInterface
    public void downloadApp(String downloadUrl) {
        // Same branching as InstallAPP, plus logging; the toast with the link appears only in
        // debug mode.
        Log.i(TAG, "----downApp----downloadUrl-----------" + downloadUrl);
        if(ZjswApplication.isDebugModel){
            ToastUtil.showLong(context, "----downApp----downloadUrl-----------" + downloadUrl);
        }

        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showLong(context, "下载链接为空");
        } else if (downloadUrl.endsWith(".apk"))

            DownloadUtil.onlyDownload((Activity) context, downloadUrl);
        else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", downloadUrl);
            context.startActivity(intent);
        }
    }

    /**
     * 打开web
     */
    @JavascriptInterface
    public void openWeb(String downloadUrl) {
        // Same branching as InstallAPP, so a link ending in ".apk" is downloaded rather than
        // shown.
        if (TextUtils.isEmpty(downloadUrl)) {
            ToastUtil.showLong(context, "链接为空");
        } else if (downloadUrl.endsWith(".apk"))
            DownloadUtil.onlyDownload((Activity) context, downloadUrl);
        else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", downloadUrl);
            context.startActivity(intent);
        }
    }

    /**
     * 打开App
     */
    @JavascriptInterface
    public void OpenAPP(String packageName) {
        // Failures are swallowed, so the page gets no sign that the app did not open.
        try {
            AppUtils.activeApp(context, packageName);
        } catch (Exception e) {
        }
    }

    /**
     * 打开一个浏览器
     */
    @JavascriptInterface
    public void Browser(String downloadUrl) {
        // Hands the URI to the system with ACTION_VIEW, so any app that handles it may open it,
        // rather than BrowserActivity.
        System.out.println("--------Browser-----------" + downloadUrl);
        // The literal text "undefined", which a page sends when it passes an unset variable, is
        // ignored like an empty link.
        if (!TextUtils.isEmpty(downloadUrl) && !"undefined".equals(downloadUrl)) {
            Uri uri = Uri.parse(downloadUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 所有平台分享文字
     *
     * @param platform 0：QQ 1：微信 2：朋友圈 3：短信
     */
    @JavascriptInterface
    public void shareText(int platform, String text) {
        // The platform number is mapped by transMedia; ShareListener gets the view so it can
        // report the share result back to the page.
        if (!TextUtils.isEmpty(text) && !"undefined".equals(text)) {
            Log.i("shareImage", "----------------分享文案----------shareText-------");

            new ShareAction((Activity) context)
                    .withText(text)//分享内容
                    .setPlatform(transMedia(platform))//分享平台
                    .setCallback(new ShareListener(x5WebBaseView, context))
                    .share();
        }
    }

    /**
     * 所有平台分享图片
     *
     * @param platform 0：QQ 1：微信 2：朋友圈 3：短信
     */
    @JavascriptInterface
    public void shareImage(int platform, String path) {
        // The path is resolved by getImageThumb, so a missing local file or an unrecognised path
        // shares the launcher icon instead.
        if (!TextUtils.isEmpty(path) && !"undefined".equals(path)) {
            Log.i("shareImage", "----------------分享图片----------shareImage-------");

            new ShareAction((Activity) context)
                    .withMedia(getImageThumb(path))
                    .setPlatform(transMedia(platform))//分享平台
                    .setCallback(new ShareListener(x5WebBaseView, context))
                    .share();
        }

    }

    /**
     * Decodes the Base64 image on a worker thread into a fixed file, then shares that file on the
     * UI thread through shareImage.
     */
    @JavascriptInterface
    public void ShareImageForBase64(final int platform, final String BaseImage) {
        // Every call writes the same file, so a later share overwrites an earlier one;
        // FileOutputStream does not create the hndata directory, so if it is missing the decode
        // step returns false and the failure toast shows.
        final String SDImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hndata/share.jpg";
        // Decoding and writing run off the bridge thread, and the share is posted back to the UI
        // thread afterwards.
        new Thread() {
            @Override
            public void run() {
                final boolean isOk = Base64ToImage(BaseImage, SDImagePath);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The share only starts once the file was written; otherwise the user gets
                        // an error toast.
                        if (isOk) {
                            shareImage(platform, SDImagePath);
                        } else {
                            ToastUtil.showLong(context, "分享失败，图片解析错误！");
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 所有平台分享网页链接
     *
     * @param platform 0：QQ 1：微信 2：朋友圈 3：短信
     */
    @JavascriptInterface
    public void shareWeb(int platform, String webUrl, String imageUrl, String title, String description) {
        Log.i("shareWeb", "----------------分享链接----------shareWeb-------");

        // An empty link or "undefined" cancels the share; an empty imageUrl still works, as
        // getImageThumb falls back to the launcher icon.
        if (!TextUtils.isEmpty(webUrl) && !"undefined".equals(webUrl)) {

            UMWeb umWeb = new UMWeb(webUrl);//链接
            umWeb.setTitle(title);//标题
            umWeb.setThumb(getImageThumb(imageUrl));  //缩略图
            umWeb.setDescription(description);//描述

            new ShareAction((Activity) context)
                    .withMedia(umWeb)
                    .setPlatform(transMedia(platform))//分享平台
                    .setCallback(new ShareListener(x5WebBaseView, context))
                    .share();
        }

    }

    /**
     * 下载图片
     */
    @JavascriptInterface
    public void downloadImage(String imageUrl) {
        // Only success is reported; a failed save shows nothing.
        if (FileUtils.saveFile(context, imageUrl)) {
            ToastUtil.showLong(context, "图片下载成功，请到相册查看");
        }
    }


    /**
     * 启动微信APP
     */
    @JavascriptInterface
    public void openWechatApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets the WeChat launcher activity by explicit component; if it is not installed
            // the start throws ActivityNotFoundException, caught below.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showLong(context, "微信未安装");
        }
    }

    /**
     * 微信授权登录
     */
    @JavascriptInterface
    public void authWechat() {
        Log.i("authWechat-", "获取微信信息");

        // The config that asks for authorisation when fetching user info is set on the shared
        // UMShareAPI before the request, so it applies to this call.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(context).setShareConfig(config);

        // The result comes back later through umAuthListener, not as a return value.
        UMShareAPI.get(context).getPlatformInfo(((Activity)context), SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    /**
     * Success sends the user's fields to the fixed JS function wechatInfo; error and cancel only
     * show toasts, so the page gets no callback in those cases.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.i("微信信息-onStart-", platform.getName());
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Every returned key and value is logged, one per line.
            StringBuilder sb = new StringBuilder();
            for (String key : data.keySet()) {
                sb.append(key).append(" : ").append(data.get(key)).append("\n");
            }
            Log.i("微信信息-onComplete-", sb.toString());
            // Keys are renamed for the page: name becomes nickName, iconurl becomes avatar and
            // gender becomes sex; keys the SDK did not return are put as null.
            JSONObject wechatUserInfo = new JSONObject();
            try {
                wechatUserInfo.put("openid", data.get("openid"));
                wechatUserInfo.put("nickName", data.get("name"));
                wechatUserInfo.put("avatar", data.get("iconurl"));
                wechatUserInfo.put("sex", data.get("gender"));
                wechatUserInfo.put("country", data.get("country"));
                wechatUserInfo.put("province", data.get("province"));
                wechatUserInfo.put("city", data.get("city"));
                wechatUserInfo.put("unionid", data.get("unionid"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            x5WebBaseView.getJsAccessEntrace().quickCallJs("wechatInfo", wechatUserInfo.toString());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.i("授权失败", platform.getName() + t.getMessage());
            ToastUtil.showLong(context, platform.getName() + "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.i("用户已取消", platform.getName());
            ToastUtil.showLong(context, "您已取消授权");
        }

    };

    /**
     * 打开阅读器
     */
    @JavascriptInterface
    public void openReader(String appId, String userId) {
        // Runs on every call, then sets the user id and two title bar colours, opaque white and
        // opaque black in ARGB, before opening.
        YmConfig.initNovel(ZjswApplication.getInstance(), appId);
        YmConfig.setOutUserId(userId);
        YmConfig.setTitleBarColors(0xffffffff,0xff000000);
        YmConfig.openReader();
    }

    /**
     * 是否允许某个App获取应用使用情况
     */
    @JavascriptInterface
    public void isAllowPowerYn(String packageName, String callbackName) {
        // Reports the usage-access check to the named callback as "1" or "0".
        boolean isPower = AppUtils.checkAppUsagePermission(context, packageName);
        x5WebBaseView.getJsAccessEntrace().quickCallJs(callbackName, isPower ? "1" : "0");
    }

    /**
     * 允许某个App获取应用使用情况
     */
    @JavascriptInterface
    public void allowPower(String packageName) {
        boolean isPower = AppUtils.checkAppUsagePermission(context, packageName);
        // The settings request is shown only when access is missing, and nothing is returned; the
        // page learns the outcome only by calling isAllowPowerYn again.
        if (!isPower) {
            AppUtils.requestUsagePermission(context);
        }
    }

    /**
     * 获取某个App的使用时间
     */
    @JavascriptInterface
    public void appUseTime(String packageName, String callbackName) {
        // The usage JSON built by AppUtils is passed on as text.
        JSONObject mAppInfoObj = AppUtils.getUseStateJsonObject(context, packageName);

        x5WebBaseView.getJsAccessEntrace().quickCallJs(callbackName, mAppInfoObj.toString());
    }

    /**
     * 检查是否使用过该App
     */
    @JavascriptInterface
    public void checkUsedApp(String packageName, String callbackName) {
        boolean isUsed = AppUtils.checkIsUsedApp(context, packageName);

        x5WebBaseView.getJsAccessEntrace().quickCallJs(callbackName, isUsed ? "1" : "0");
    }

    /**
     * @param platform 0：QQ 1：微信 2：朋友圈  3：短信
     */
    private SHARE_MEDIA transMedia(int platform) {
        // Any number outside 0 to 3 returns null, which is what the share methods then pass to
        // setPlatform.
        switch (platform) {
            case 0:
                return SHARE_MEDIA.QQ;
            case 1:  //微信
                return SHARE_MEDIA.WEIXIN;
            case 2:  //朋友圈
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case 3:
                return SHARE_MEDIA.SMS;
            default:
                return null;
        }
    }

    private UMImage getImageThumb(String imagePath) {
        UMImage umImage;
        if (TextUtils.isEmpty(imagePath)) {
            umImage = new UMImage(context, R.drawable.ic_launcher);
        } else if (imagePath.startsWith("/")) { //以 / 开头的路径判断为本地路径
            File imageFile = new File(imagePath);
            if (imageFile.exists()) {
                umImage = new UMImage(context, imageFile);
            } else {
                umImage = new UMImage(context, R.drawable.ic_launcher);
            }
        } else if (imagePath.startsWith("http")) {
            umImage = new UMImage(context, imagePath);
        } else {
            umImage = new UMImage(context, R.drawable.ic_launcher);
        }

        return umImage;
    }

    /**
     * @param base64Img 图片的Base64编码字符串
     * @param ImagePath 图片的存取绝对路径（包含：文件夹+图片名.后缀）
     * @return 是否解析成功
     */
    public static boolean Base64ToImage(String base64Img, String ImagePath) {
        // Logs the target path and the full Base64 text.
        Log.i(TAG, "imgStr : " + ImagePath + "  imgStr : " + base64Img);
        // Empty input returns false without creating the file.
        if (TextUtils.isEmpty(base64Img))
            return false;
        BASE64Decoder base64Decoder = new BASE64Decoder();
        try {
            byte[] b = base64Decoder.decodeBuffer(base64Img);//base64解码
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {//调整异常数据
                    b[i] += 256;
                }
            }
            // Overwrites any file already at the path; any exception, such as bad Base64 or a
            // missing directory, makes the method return false.
            OutputStream out = new FileOutputStream(ImagePath);
            out.write(b);
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Not exposed to the page; native code calls it to run the page's refresh function with no
     * arguments.
     */
    public void refreshMain() {
        x5WebBaseView.getJsAccessEntrace().quickCallJs("refresh");
    }

    @JavascriptInterface
    public void getToken(String callName) {
        // Reads the token saved under the login key; after exit this is the empty string.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        Log.i(TAG, "--------------getToken------------");
        x5WebBaseView.getJsAccessEntrace().quickCallJs(callName, token);
    }

    /**
     * 获取 token 及应用信息
     */
    @JavascriptInterface
    public void getAppInfo(String callName) {
        // Same as getDeviceInfo without the OS and device group: token first, then app and id
        // groups, each in its own try.
        JSONObject deviceInfo = new JSONObject();
        deviceInfo.put("token",StoreUtils.getString(ZjswApplication.getInstance(),Constants.SpConstants.SP_TOKEN));
        try {
            deviceInfo.put("appName", AppUtils.getAppName(context));
            deviceInfo.put("appVersionCode", AppUtils.getAppVersionCode(context));
            deviceInfo.put("appVersionName", AppUtils.getAppVersionName(context));
            deviceInfo.put("appSign", AppUtils.getAppSignature(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            deviceInfo.put("uid", DeviceUtils.getUid(context));
            deviceInfo.put("cid", DeviceUtils.getCid(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        x5WebBaseView.getJsAccessEntrace().quickCallJs(callName, deviceInfo.toString());
    }


    /**
     * 设置localStorageItem
     */
    @JavascriptInterface
    public void setLocalStorageItem(String keyName, String keyValue) {
        // Saves into the same StoreUtils store that holds the login token, under the key the page
        // names.
        StoreUtils.setString(ZjswApplication.getInstance(), keyName, keyValue);
    }

    /**
     * 获取localStorageItem
     */
    @JavascriptInterface
    public void getLocalStorageItem(String keyName, String callName) {
        String value = StoreUtils.getString(ZjswApplication.getInstance(), keyName);
        // The stored value is passed to the named callback as is.
        x5WebBaseView.getJsAccessEntrace().quickCallJs(callName, value);
    }

    /**
     * Expects JSON with title, url and id: with an id it opens HnWebActivity with fastTaskId and
     * the id appended as a query, so {"url":"task/a","id":"7"} loads ".../task/a?id=7"; without
     * one it opens WebViewActivity on ".../" plus url.
     */
    @JavascriptInterface
    public void toNativeWeb(String data) {
        // Parsing happens before the context check, so malformed JSON throws whether or not a
        // context exists.
        JSONObject jsonObject = JSONObject.parseObject(data);
        if (context != null) {
            String title = jsonObject.getString("title");
            String url = jsonObject.getString("url");
            String id = jsonObject.getString("id");
            Intent intent;
            if (!TextUtils.isEmpty(id)) {
                intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("fastTaskId", id);
                intent.putExtra("url", "http://dcdn.app-host.example/" + url + "?id=" + id);

            } else {
                intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", "http://dcdn.app-host.example/" + url);
            }
            intent.putExtra("title", title);
            context.startActivity(intent);
        }
    }

    //打开任务详情
    @JavascriptInterface
    public void openGameDetail(String data) {

        // Dispatches on substrings of the link in a fixed order, and the first match wins.
        if (data.contains("m.playmy.cn")) {
            PlayMeUtil.openAdDetail(context, "YOUR_PLAYME_APP_ID", data);
        } else if (data.contains("xianwan.com")) {
            //闲玩
            boolean flag = true;
            // Only a link with "&" whose first segment holds "adid=" goes to the SDK; for
            // "...?adid=123&x=1" the first segment is "...?adid=123" and the text after its last
            // "=" is "123".
            if (data.contains("&")) {
                //如果有多个参数
                String[] urlData = data.split("&");
                if (urlData[0].contains("adid=")) {
                    //如果第一个参数里面有adid
                    String adid = urlData[0].substring(urlData[0].lastIndexOf("=") + 1);
                    try {
                        // If the SDK throws, the same link opens in HnWebActivity instead; flag
                        // becomes false either way, so the fallback below never opens a second
                        // screen.
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                .pageType(1)
                                .msaOAID(DeviceUtils.getOaid())
                                .advertID(adid)
                                .build());
                    } catch (Exception e) {
                        Intent intent = new Intent(context, HnWebActivity.class);
                        intent.putExtra("url", data);
                        intent.putExtra("title", "游戏详情");
                        context.startActivity(intent);
                    }
                    flag = false;
                }
            }
            // Reached when the link has no "&" or its first segment lacks "adid=".
            if (flag) {
                Intent intent = new Intent(context, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", data);
                context.startActivity(intent);
            }
        }else if(data.contains("api.aibianxian")){
            Intent intent = new Intent(context, AiBianXianActivity.class);
            intent.putExtra("url", data);
            context.startActivity(intent);
        }else if(data.contains("yuwan.xinliangxiang.com")){
            //宇玩
            String value1 = data.substring(data.lastIndexOf("#/detail/")+9);//截取#/detail/后面的值
            // value1 is the text after "#/detail/", which is 9 characters long, so
            // ".../#/detail/abc" gives "abc"; if the marker is absent, lastIndexOf gives -1 and
            // the substring starts at index 8.
            YwSDK_WebActivity.Companion.open(context,value1);
        }else if (data.contains("h5.ads66.com") && data.contains("tasks/")){
            // Takes the text between "tasks/" (6 characters) and the first "?", or the end if
            // there is none: ".../tasks/55?u=1" gives "55".
            String value1 = data.substring(data.indexOf("tasks/") + 6,data.indexOf("?") >= 0 ? data.indexOf("?") : data.length());//截取tasks/与?之间的值
            DyAdApi.getDyAdApi().jumpAdDetail(context, DeviceUtils.getMemberId(), value1);
            // The title bar colour is set after the jump call.
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
        }else {
            Intent intent = new Intent(context, HnWebActivity.class);
            intent.putExtra("title", "游戏详情");
            intent.putExtra("url", data);
            context.startActivity(intent);
        }
    }


    @JavascriptInterface
    public void openOwnDetail(String data) {
        Intent intent = new Intent(context, TestActivity.class);
        // Prefixing "" turns a null from the page into the text "null".
        intent.putExtra("id", "" + data);
        context.startActivity(intent);
    }

    /**
     * 点击任务返回的动作
     */
    @JavascriptInterface
    public void taskGoBack(String data) {
        // The page's argument is ignored; subscribers react to the string event itself.
        EventBus.getDefault().post("返回");
    }

    /**
     * 跳转到 “试玩app” / “试玩游戏”  传参“1”=app  其他=游戏
     */
    @JavascriptInterface
    public void toEarnTab(String data) {
        // "1" posts the app tab event; any other value, such as "2", posts the game tab event.
        if (TextUtils.equals("1",data.toString())) {
            EventBus.getDefault().post("eran_tab_app");
        } else {
            EventBus.getDefault().post("eran_tab_game");
        }
    }

    /**
     * 浮动按钮
     */
    @JavascriptInterface
    public void taskBtnVisible(String data) {
        Log.i(TAG,"访问方法：taskBtnVisible" + data);
        // The page's raw string is posted as the event, so subscribers tell the cases apart by its
        // content.
        EventBus.getDefault().post(data);
    }

    //切换底部导航栏
    @JavascriptInterface
    public void toNavTab(String data) {
        // Text that is not a number falls back to tab 0: "2" selects 2, "abc" selects 0.
        int position = 0;
        try {
            position = Integer.parseInt(data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventMainTab(position));
    }

    /**
     * 小视频
     */
    @JavascriptInterface
    public void playVideo() {
        // Nothing starts if the view has no context.
        if (context == null) return;
        // In a BaseActivity the player starts for a result with request code 1001 and a fade
        // transition; other activities start it plainly, without the transition.
        if(context instanceof BaseActivity){
            ((Activity)context).startActivityForResult(new Intent(context, YiUiLittleActivity.class),1001);
        }else{
            ((Activity)context).startActivity(new Intent(context, YiUiLittleActivity.class));
        }
        if (context instanceof BaseActivity)
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 激励视频
     */
    @JavascriptInterface
    public void watchVideo() {
        Log.i(TAG,"访问方法：watchVideo");
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread because bridge calls arrive on a worker thread, while
                // loading the ad happens on the main thread here.
                RewardVideoAd.getInstance().loadAdFromHome(true);
            }
        });
    }


    /**
     * 打开浏览器
     */
    @JavascriptInterface
    public void openBrowser(String data) {
        Log.i(TAG,"访问方法：openBrowser");
        // Unlike openWeb there is no ".apk" check, so every non-empty link opens in
        // BrowserActivity.
        if (TextUtils.isEmpty(data)) {
            ToastUtil.showLong(context, "链接为空");
        } else {
            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra("url", data);
            context.startActivity(intent);
        }
    }

    /**
     * 登陆 登录页面兼职任务登陆
     */
    @JavascriptInterface
    public void partJobLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        // The from_part flag marks that the login screen was opened from this entry.
        intent.putExtra("from_part", true);
        context.startActivity(intent);
    }
}
