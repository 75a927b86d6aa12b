/*
 * Shows one ongoing, non-clearable notification per download task and keeps it current, keyed by
 * the download's int ID. The constructor gets the NotificationManager and, on Android O and later,
 * registers a silent low-importance channel. Each public method returns early if no manager was
 * obtained. Every show or update builds a fresh view through getView and wraps it through
 * getBuilder. It then re-posts under the same ID, which replaces the previous notification. cancel
 * removes it under that same ID.
 */
package com.draralio.sdk.ylad.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.PhoneUtil;
import com.draralio.sdk.ylad.R;

public class DownLoadNotification {
    private Context context;
    private String channlid;
    private NotificationManager notificationManager;

    public DownLoadNotification(Context ctx) {
        this.context = ctx;
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // When the service is missing, channlid stays null, and each public method's own null
        // check turns it into a no-op.
        if (null == notificationManager) {
            return;
        }

        // Before O the package name serves as the channel id, which NotificationCompat ignores on
        // those versions.
        channlid = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reusing the package name as the channel id means repeated construction keeps the
            // same channel. Low importance, with no lights, vibration or sound, keeps frequent
            // progress re-posts quiet.
            NotificationChannel cc = new NotificationChannel(context.getPackageName(),
                    "ylsdk", NotificationManager.IMPORTANCE_LOW);
            cc.enableLights(false);
            cc.enableVibration(false);
            cc.setVibrationPattern(new long[]{0L});
            cc.setSound(null, null);
            channlid = cc.getId();
            notificationManager.createNotificationChannel(cc);

        }

    }

    public void show(AdTask task) {
        if (notificationManager == null) {
            return;
        }

        RemoteViews views = getView(task);
        // Starts the bar at 0 of a maximum of 100, and later updates reuse that scale.
        views.setProgressBar(R.id.progress_notify, 100, 0, false);
        views.setViewVisibility(R.id.progress_notify, View.VISIBLE);
        notificationManager.notify(task.getDownload().getIntID(), getBuilder(views));
    }

    public void updateProgress(AdTask task) {
        if (notificationManager == null) {
            return;
        }

        // The state check runs inside the task, at execution time, so an update queued before a
        // pause or completion is dropped when it runs. The RemoteViews are also built on the
        // executor thread.
        ExecutorUtil.instance.execute(new Runnable() {
            @Override
            public void run() {
                // only refresh while the download is running
                if (task.getDownload().getState() != Download.STATE_RUNNING) {
                    return;
                }
                RemoteViews views = getView(task);
                views.setTextViewText(R.id.notify_des,
                        "下载中：" + task.getDownload().getProgress() + "%，点击暂停");
                // The maximum is 100, so getProgress is treated as a percentage; a value of 42
                // fills 42% of the bar.
                views.setProgressBar(R.id.progress_notify, 100, task.getDownload().getProgress(), false);
                views.setViewVisibility(R.id.progress_notify, View.VISIBLE);
                notificationManager.notify(task.getDownload().getIntID(), getBuilder(views));
            }
        });

    }

    public void pauseOrContinue(AdTask task) {

        if (notificationManager == null) {
            return;
        }

        // The text is chosen from the state at call time: not running gives the paused text with
        // the bar hidden, and running gives the percentage text.
        boolean isStart = task.getDownload().getState() == Download.STATE_RUNNING;

        RemoteViews views = getView(task);
        if (!isStart) {
            views.setTextViewText(R.id.notify_des, "已暂停下载，点击继续");
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
            // between the paused and running states.
            views.setViewVisibility(R.id.progress_notify, View.INVISIBLE);
            notificationManager.notify(task.getDownload().getIntID(), getBuilder(views));
        } else {
            views.setTextViewText(R.id.notify_des,
                    "下载中：" + task.getDownload().getProgress() + "%，点击暂停");
            // This branch sets only the text and visibility, so the bar's value comes from the
            // layout until the next updateProgress call.
            views.setViewVisibility(R.id.progress_notify, View.VISIBLE);
            notificationManager.notify(task.getDownload().getIntID(), getBuilder(views));
        }
    }

    public void cancel(AdTask task) {

        if (notificationManager == null) {
            return;
        }

        // Uses the same int ID that show and the update methods post under.
        notificationManager.cancel(task.getDownload().getIntID());
    }


    private Notification getBuilder(RemoteViews views) {
        // On O and later the notification goes to the channel created in the constructor.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channlid);
        builder.setContent(views);
        builder.setSmallIcon(R.drawable.yl_icon_howto_rect);
        builder.setDefaults(8)
                .setOngoing(true)
                .setSound(null);

        builder.setAutoCancel(false);
        //设置优先级
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Priority only affects versions before O; from O on, the channel importance governs.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // The timestamp is reset on every rebuild, so it shows the time of the last update.
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();

        // FLAG_NO_CLEAR is a raw flag on the built Notification, so it is added after build(). It
        // keeps "clear all" from removing the notification.
        notification.flags |= Notification.FLAG_NO_CLEAR;

        return notification;
    }

    private RemoteViews getView(AdTask task) {
        // A new RemoteViews is built on each call, so nothing from an earlier post carries over,
        // and callers set the progress and text afterwards.
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_down_notify);
        Bitmap bitmap = PhoneUtil.getBitmap(context);
        if (bitmap != null) {
            views.setImageViewBitmap(R.id.image_notify, bitmap);
        }

        Intent intent = new Intent(context, YLAdDownloadService.class);
        intent.putExtra("notify", 1);
        intent.putExtra("notifyID", task.getDownload().getIntID());
        // The download ID serves both as the extra and as the request code. Intents that differ
        // only in extras would share one PendingIntent, so distinct request codes keep one per
        // download. FLAG_UPDATE_CURRENT refreshes the extras.
        PendingIntent pIntent =
                PendingIntent.getService(context, task.getDownload().getIntID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.notify_content, pIntent);

        // The title comes from the first material only when the list is non-empty; otherwise the
        // layout's default title stays.
        if (!task.getExtra().getMaterials().isEmpty())
            views.setTextViewText(R.id.notify_title, task.getExtra().getMaterials().get(0).getTitle());

        return views;
    }

}
