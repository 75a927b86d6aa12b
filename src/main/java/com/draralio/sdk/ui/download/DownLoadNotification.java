/*
 * Shows and updates one ongoing notification per ad download, keyed by the download's integer id,
 * so show, updateProgress, pauseOrContinue and cancel all act on the same entry. Each update
 * builds a fresh RemoteViews with the app icon, the subtitle and a tap intent to
 * YLAdDownloadService, then posts it through getBuilder. The constructor sets up the channel
 * first. If the system returns no NotificationManager, every public method returns without doing
 * anything.
 */
package com.draralio.sdk.ui.download;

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
import com.draralio.sdk.common.util.FSDevice;
import com.draralio.sdk.common.util.PhoneUtil;
import com.draralio.sdk.ui.R;

public class DownLoadNotification {

    private NotificationManager notificationManager;
    private Context context;
    /**
     * Channel id used for every notification. It is the package name, and on Android O and later
     * it is the id of the channel created in the constructor.
     */
    private String channlid;

    public DownLoadNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        channlid = context.getPackageName();
        // From Android O a notification needs a channel. This one uses low importance with lights,
        // vibration and sound turned off, so frequent progress posts stay quiet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), FSDevice.Client.getAppName(context), NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            channlid = channel.getId();
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void show(final AdTask task) {

        if (notificationManager == null) {
            return;
        }
        RemoteViews remoteViews = getView(task);
        // A new download starts with an empty bar whose maximum is 100.
        remoteViews.setProgressBar(R.id.progress_notify, 100, 0, false);
        remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
        notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
    }


    public void updateProgress(final AdTask task) {
        if (notificationManager == null) {
            return;
        }
        // Built on a background executor, so the state is read again when the task runs and the
        // update is skipped unless the download is running.
        ExecutorUtil.instance.execute(new Runnable() {
            @Override
            public void run() {
                // only refresh while the download is running
                if (task.getDownload().getState() != Download.STATE_RUNNING) return;
                RemoteViews remoteViews = getView(task);
                String des = "下载中：" + task.getDownload().getProgress() + "%，点击暂停";
                remoteViews.setTextViewText(R.id.notify_des, des);
                // Progress is a percentage against a maximum of 100, so a value of 42 fills 42 of
                // 100 and the text reads 42%.
                remoteViews.setProgressBar(R.id.progress_notify, 100, task.getDownload().getProgress(), false);
                remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
                notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
            }
        });

    }


    public void pauseOrContinue(final AdTask task) {
        if (notificationManager == null) {
            return;
        }
        // Any state other than running is shown as paused and the progress bar is hidden.
        boolean pause = task.getDownload().getState() != Download.STATE_RUNNING;
        RemoteViews remoteViews = getView(task);

        if (pause) {
            String des = "已暂停下载，点击继续";
            remoteViews.setTextViewText(R.id.notify_des, des);
            // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift
            // between the paused and running states.
            remoteViews.setViewVisibility(R.id.progress_notify, View.INVISIBLE);
            notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
        } else {
            String des = "下载中：" + task.getDownload().getProgress() + "%，点击暂停";
            remoteViews.setTextViewText(R.id.notify_des, des);
            remoteViews.setViewVisibility(R.id.progress_notify, View.VISIBLE);
            notificationManager.notify(task.getDownload().getIntID(), getBuilder(remoteViews));
        }
    }


    public void cancel(AdTask task) {
        if (notificationManager == null) {
            return;
        }
        // getBuilder makes the notification ongoing and not clearable, so this call is how code
        // removes it.
        notificationManager.cancel(task.getDownload().getIntID());
    }


    private Notification getBuilder(RemoteViews remoteViews) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channlid);
        builder.setContent(remoteViews);
        builder.setSmallIcon(R.drawable.yl_ic_howto_icon);
        // Ongoing, no auto-cancel and FLAG_NO_CLEAR below together keep the user from swiping the
        // notification away.
        builder.setDefaults(8).setOngoing(true).setSound(null);
        builder.setAutoCancel(false);
        // High priority is only set from Android N. On O and later, the channel's importance
        // decides how the notification is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        builder.setWhen(System.currentTimeMillis());
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_NO_CLEAR;
        return notification;
    }

    private RemoteViews getView(AdTask task) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.layout_down_notify);
        Bitmap bitmap = PhoneUtil.getBitmap(context);
        if (bitmap != null) remoteViews.setImageViewBitmap(R.id.image_notify, bitmap);
        // A tap starts YLAdDownloadService with the extras notify = 1 and notifyID set to the
        // download id.
        Intent intent = new Intent(context, YLAdDownloadService.class);
        intent.putExtra("notify", 1);
        intent.putExtra("notifyID", task.getDownload().getIntID());
        // Using the download id as the request code gives each download its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing one instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getService(context, task.getDownload().getIntID(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.notify_content, pendingIntent);
        remoteViews.setTextViewText(R.id.notify_title, task.getExtra().getSubTitle());
        return remoteViews;
    }
}
