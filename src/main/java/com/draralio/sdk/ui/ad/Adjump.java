/*
 * Handles clicks on ad entities: each click tries the first material's deep link, then an APK
 * download, then a landing page in WebAdActivity. deepLink reports begin, finish or error events
 * through AdReport and returns true only when an app was launched. download either reuses an
 * already downloaded APK or shows a confirmation dialog that downloads on its own after a
 * four-second countdown; timers sit in a static map keyed by dialog so the buttons can cancel
 * them. downloadNow fills in download settings and starts YLAdDownloadService, first resolving the
 * real URL over HTTP when clktype is 2.
 */
package com.draralio.sdk.ui.ad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.PhoneUtil;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;
import com.draralio.sdk.ui.download.GDTEntity;
import com.draralio.sdk.ui.download.YLAdDownloadService;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Adjump {
    private static final String TAG = Adjump.class.getSimpleName();
    /**
     * Live countdowns per open download dialog; entries are removed by cancelTimer or when a timer
     * finishes.
     */
    private static Map<Dialog, CountDownTimer> mCountDownMap = new HashMap<>();

    public static void jump(Context context, View view, AdEntity data) {
        if (data == null || data.getMaterials() == null || data.getMaterials().isEmpty()) return;
        AdEntity.Material conf = data.getMaterials().get(0);
        // The click is reported and onClick called before branching, so both happen whichever of
        // deep link, download or landing page is taken.
        AdReport.getInstance().reportAdClick(data, false);
        data.onClick(view);
        if(deepLink(context,conf.getDeeplink(),data.getExtraData()==null?null:data.getExtraData().getDp(),conf.getHeader(),data)){
            return;
        }
        if (!TextUtils.isEmpty(conf.getDownloadUrl())) {
            download(context, data);
        } else {
            WebAdActivity.start(view.getContext(), conf.getLand(), "");
        }
    }

    public static void jumpOld(Context context, View view, AdEntity data, View xyView) {
        if (data == null || data.getMaterials() == null || data.getMaterials().isEmpty()) return;
        AdEntity.Material conf = data.getMaterials().get(0);
        // Same flow as jump, but when xyView is an AdContainerView the click coordinates and size
        // are stored on the entity before the click is reported.
        if (xyView instanceof AdContainerView) {
            AdContainerView container = (AdContainerView) xyView;
            //设置上报的 x,y,width,height
            AdUtils.setXY(data, container);
            AdUtils.setSize(data, container);
        }
        AdReport.getInstance().reportAdClick(data,false);
        data.onClick(view);
        if(deepLink(context,conf.getDeeplink(),data.getExtraData()==null?null:data.getExtraData().getDp(),conf.getHeader(),data)){
            return;
        }
        if (!TextUtils.isEmpty(conf.getDownloadUrl())) {
            download(context, data);
        } else {
            WebAdActivity.start(view.getContext(), conf.getLand(), "");
        }
    }

    public static void adJump(Context context, View view, AdEntity byData) {//点击 广告
        if (byData == null || byData.getMaterials() == null || byData.getMaterials().isEmpty()) return;
        AdEntity.Material conf = byData.getMaterials().get(0);
        // Same flow as jump except the click is not reported through AdReport; only onClick is
        // called.
        byData.onClick(view);
        if(deepLink(context,conf.getDeeplink(),byData.getExtraData()==null?null:byData.getExtraData().getDp(),conf.getHeader(),byData)){
            return;
        }
        if (!TextUtils.isEmpty(conf.getDownloadUrl())) {//下载 app
            download(context, byData);
        } else {
            WebAdActivity.start(view.getContext(), conf.getLand(), "");
        }
    }


    private static boolean deepLink(Context context,String deepLink, ExtraData.Dp mDpData, Map<String,String> headers, AdEntity data) {

        // With no deep link nothing is reported and the caller goes on to download or landing
        // page.
        if(TextUtils.isEmpty(deepLink)){
            return false;
        }

        //1. 唤起之前的上报
        if(mDpData !=null){
            // The begin report is sent only when extra data carries Dp info; the finish and error
            // reports below are sent regardless.
            data.getReportEvent().setHeader(headers);
            data.getAdReportParams().timeStamp = System.currentTimeMillis();
            AdReport.getInstance().reportDpBegin(data,false);
        }
        try {
            Uri uri = Uri.parse(deepLink);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PackageManager packageManager = context.getPackageManager();
            // Checking for a matching activity first avoids an ActivityNotFoundException when no
            // installed app handles the URI.
            List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
            boolean isIntentSafe = activities != null && !activities.isEmpty();

            if (isIntentSafe) {
                //唤起三方APP,至少有一个匹配的APP
                context.startActivity(intent);

                //2. 唤起成功上报
                data.getAdReportParams().timeStamp = System.currentTimeMillis();
                AdReport.getInstance().reportDpFinish(data, false);
                return true;
            }

            //唤起失败的上报
            data.getAdReportParams().timeStamp = System.currentTimeMillis();
            // Reached when no app matched; the false returned below makes the caller fall back to
            // download or landing page.
            AdReport.getInstance().reportDpError(data, false);

        } catch (Exception e) {

            //唤起失败的上报
            data.getAdReportParams().timeStamp = System.currentTimeMillis();
            // Any exception from parsing or launching is reported the same way as no matching app.
            AdReport.getInstance().reportDpError(data, false);

        }
        return false;
    }

    public static void download(final Context context, final AdEntity adEntity) {//下载
        if (adEntity == null) {
            return;
        }
        //已下载:app已经安装则跳转 app,否则安装
        if (adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty() && !TextUtils.isEmpty(adEntity.getMaterials().get(0).getLocalDownloadUrl())) {
            // When the download is marked installed, the package name read from the APK is
            // launched; a failed lookup or launch is logged and falls through to reinstalling the
            // APK.
            if(adEntity.getMaterials().get(0).getDownload().isInstall()) {
                try {
                    ApplicationInfo ai = PhoneUtil.getAppInfoFromApk(context, adEntity.getMaterials().get(0).getLocalDownloadUrl());
                    if (ai != null) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(ai.packageName);
                        context.startActivity(intent);
                        return;
                    }
                } catch (Exception e) {
                    FSLogcat.e("Jump", "跳转失败重新下载");
                }
            }
            // Installing the stored APK ends the click; no dialog is shown.
            FSFile.installAPK(context, adEntity.getMaterials().get(0).getLocalDownloadUrl());
            return;
        }

        try {
            int layout = R.layout.yl_dialog_download;
            // A score that is nonzero and at most 5 picks the star layout: 4.5 shows a 4.5 rating
            // and the text "4.5", while 0 or 7 use the plain layout.
            if (adEntity.getExtraData().getConf().getApp_score()!=0f&&adEntity.getExtraData().getConf().getApp_score()<=5) {
                layout = R.layout.yl_dialog_download_star;
            }
            final View content = LayoutInflater.from(context).inflate(layout, null);
            // Not cancelable, so the dialog closes only through the yes or no button or the
            // countdown.
            final Dialog dialog = new AlertDialog.Builder(context).setCancelable(false).create();
            ImageView icon = content.findViewById(R.id.icon);
            String src = adEntity.getExtraData().getConf().getThumbnail();
            if (!TextUtils.isEmpty(src)) {
                ImageLoader.loadRound(icon,src, FSScreen.dip2px(context,8),0);
            } else {
                icon.setImageResource(R.drawable.yl_ic_ad_icon);
            }
            if (layout==R.layout.yl_dialog_download_star){
                RatingBar ratingBar = content.findViewById(R.id.rating_star);
                ratingBar.setRating(adEntity.getExtraData().getConf().getApp_score());
                TextView starText = content.findViewById(R.id.star_text);
                starText.setText(String.format("%s", adEntity.getExtraData().getConf().getApp_score()));
            }
            final TextView yes = content.findViewById(R.id.yes);
            final TextView title = content.findViewById(R.id.title);
            if (adEntity.getMaterials()!=null&&adEntity.getMaterials().get(0)!=null) {
                title.setText(adEntity.getMaterials().get(0).getSubTitle());
                yes.setText(adEntity.getMaterials().get(0).getTitle());
            }
            TextView desc = content.findViewById(R.id.desc);
            desc.setText(adEntity.getMaterials().get(0).getTitle());
            content.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadNow(context.getApplicationContext(), adEntity);
                    dialog.dismiss();
                    // Cancelling the timer stops onFinish from starting the download a second
                    // time.
                    cancelTimer(dialog);

                }
            });
            content.findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Closing with no also cancels the timer, so nothing is downloaded.
                    cancelTimer(dialog);
                }
            });
            // The window is used only after show(), where background, content and size are set;
            // width is screen width less 96dp, e.g. 1080px at density 3 gives 1080 - 288 = 792px.
            dialog.show();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            window.setContentView(content);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = FSScreen.getScreenWidth(context) - FSScreen.dip2px(context, 96);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Started after the dialog is shown; each tick overwrites the yes button text set
            // above.
            startCountDown(yes, adEntity, dialog);
        } catch (Exception e) {
            // Any failure while building the dialog, such as absent extra data, is only logged and
            // no dialog appears.
            FSLogcat.e(TAG, "ad download cause error");
        }
    }

    private static void cancelTimer(Dialog dialog) {
        // remove returns null when the dialog has no timer, e.g. after the countdown already
        // finished.
        CountDownTimer countDownTimer = mCountDownMap.remove(dialog);
        if (countDownTimer!=null) {
            countDownTimer.cancel();
        }
    }

    private static void startCountDown(final TextView yes, final AdEntity adEntity, final Dialog dialog) {
        // 4000 ms in total with 1000 ms ticks; integer division truncates, so 2999 ms remaining
        // shows 2.
        CountDownTimer countDownTimer = new CountDownTimer(4000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int second = (int) (millisUntilFinished / 1000);
                String title = "立即下载(" + second + ")";
                yes.setText(title);
            }

            @Override
            public void onFinish() {
                String title = "立即下载";
                yes.setText(title);
                // When no button was pressed in time the download starts by itself and the dialog
                // closes.
                downloadNow(yes.getContext().getApplicationContext(), adEntity);
                mCountDownMap.remove(dialog);
                dialog.dismiss();
            }
        };
        countDownTimer.start();
        mCountDownMap.put(dialog,countDownTimer);
    }

    /**
     * 立即开始下载
     */
    public static void downloadNow(final Context context, final AdEntity adEntity) {
        // Without a context, an entity or at least one material nothing happens.
        if (context == null || adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            return;
        }

        final AdEntity.Material material = adEntity.getMaterials().get(0);
        if (adEntity.getExtraData() != null) {//配置下载信息
            // Download settings from extra data are copied onto the first material and tagged with
            // its memory ID before either branch hands the material to the service.
            material.setDownload(adEntity.getExtraData().getDown());
            if(material.getDownload()!=null){
                material.getDownload().setMaterialID(material.getMemoryID());
            }
        }

        //处理 clktype 广点通下载流程
        final int clktype = adEntity.getExtraData()!=null?adEntity.getExtraData().getClktype():0;

        // clktype defaults to 0 when there is no extra data, so only an explicit 2 takes the HTTP
        // path.
        if (clktype == 2) {//2, 处理广点通下载流程
            String dstlink = material.getDownloadUrl();
            if (!TextUtils.isEmpty(dstlink)) {
                // The material's download URL is fetched first; the JSON response is parsed as
                // GDTEntity and its dstlink replaces that URL before the service starts.
                YLCommonRequest.request.requestGet(dstlink, null, new YLICallBack<String>() {
                    @Override
                    public void onSuccess(String dstlinkResponse) {
                        Gson gson = new Gson();
                        GDTEntity gdtEntity = gson.fromJson(dstlinkResponse, GDTEntity.class);
                        // A response without a data part starts no download.
                        if (gdtEntity.getData() != null) {
                            material.setDownloadUrl(gdtEntity.getData().getDstlink());
                            if (!TextUtils.isEmpty(gdtEntity.getData().getClickid())) {
                               AdUtils.processGdtUrl(adEntity,gdtEntity.getData().getClickid());
                            }
                            YLAdDownloadService.addAdCache(adEntity);
                            Intent intent = new Intent(context, YLAdDownloadService.class);
                            intent.putExtra("Material", material);
                            intent.putExtra("ChannelID", adEntity.getChannelID());
                            // TaskID is the conf's down_hash; the entity was added to the service
                            // cache before the intent is sent.
                            intent.putExtra("TaskID", adEntity.getExtraData().getConf().getDown_hash());
                            // From API 26 a service started while the app may be in the background
                            // has to go through startForegroundService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                context.startForegroundService(intent);
                            } else {
                                context.startService(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String resultStr, String msg) {

                    }

                    @Override
                    public void onErrorWithInfo(int code, String resultStr, String msg, String platformCode, String platformMessage) {

                    }
                });
            }

        } else {

            Intent intent = new Intent(context, YLAdDownloadService.class);
            // Outside clktype 2, processGdtUrl runs with an empty click id whenever download
            // settings exist.
            if (adEntity.getExtraData().getDown() != null) {
                AdUtils.processGdtUrl(adEntity,"");
            }
            YLAdDownloadService.addAdCache(adEntity);
            intent.putExtra("Material", material);
            intent.putExtra("ChannelID", adEntity.getChannelID());
            intent.putExtra("TaskID", adEntity.getExtraData().getConf().getDown_hash());
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }

        }
    }


}
