/*
 * A start intent either toggles an existing task (the notification path) or builds an AdTask whose
 * file name comes from the URL's hash. That task is registered in tasks, shown in the
 * notification, reported as started through the cached ad, and handed to YLDownloadManager.
 * AdTask.onUpdate later calls onTaskEnd, which cleans up, reports the finish, broadcasts the
 * result and installs a completed APK on the main thread. For start and finish reports, addAdCache
 * must be called with the ad before the start intent, because both are looked up by the download
 * URL.
 */
package com.draralio.sdk.ui.download;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the APK of an app ad (intent extras "Material", "ChannelID", "TaskID") with a progress
 * notification; a tap on the notification ("notify" 1, "notifyID") pauses or continues it. At the
 * end the ad's material keeps the local file, which is then installed.
 */
public class YLAdDownloadService extends Service {
    /**
     * Static, so addAdCache works without a service instance; it is keyed by the first material's
     * download URL, which is the same string onStartCommand and onTaskEnd look up.
     */
    private static final Map<String, AdEntity> adCache = new ConcurrentHashMap<>();
    /**
     * Keyed by the download's int id: a notification tap finds its task only when its notifyID
     * equals this id.
     */
    private final Map<Integer, AdTask> tasks = new ConcurrentHashMap<>();
    private DownLoadNotification notification;

    /** Keeps the ad whose APK is about to download, so the end can be written back to it. */
    public static void addAdCache(AdEntity adEntity) {
        // Only the first material is used, and only when it has a URL; a later ad with the same
        // URL replaces the earlier entry.
        if (adEntity != null && adEntity.getMaterials() != null && !adEntity.getMaterials().isEmpty()
                && adEntity.getMaterials().get(0).getDownloadUrl() != null) {
            adCache.put(adEntity.getMaterials().get(0).getDownloadUrl(), adEntity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new DownLoadNotification(this);
        // On API 26 and up the service goes to the foreground with a bare notification on the
        // channel whose id is the package name; onTaskEnd leaves the foreground once no task
        // remains.
        if (Build.VERSION.SDK_INT >= 26) {
            startForeground(1, new NotificationCompat.Builder(this, getPackageName()).setSmallIcon(R.drawable.yl_ic_howto_icon).build());
        }
    }

    DownLoadNotification getNotification() {
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY is returned on every path, so a killed service is not recreated just to
        // receive a null intent.
        if (intent == null) return START_NOT_STICKY;
        // The tap path toggles by current state: a running download pauses, and any other state
        // starts again. An unknown id does nothing.
        if (intent.getIntExtra("notify", 0) == 1) {
            AdTask task = tasks.get(intent.getIntExtra("notifyID", 0));
            if (task != null) {
                if (task.getDownload().getState() == Download.STATE_RUNNING) {
                    YLDownloadManager.getInstance().pause(task);
                } else {
                    YLDownloadManager.getInstance().start(task);
                }
                notification.pauseOrContinue(task);
            }
            return START_NOT_STICKY;
        }
        AdEntity.Material material = (AdEntity.Material) intent.getSerializableExtra("Material");
        if (material == null || TextUtils.isEmpty(material.getDownloadUrl())) return START_NOT_STICKY;
        String url = material.getDownloadUrl();
        ITask running = YLDownloadManager.getInstance().findTaskByUrl(url);
        // Only a URL that is already running is dropped; if a task exists in another state, a new
        // AdTask is still built below.
        if (running != null && running.getDownload().getState() == Download.STATE_RUNNING) return START_NOT_STICKY;
        // Falls back to the internal cache dir when no external dir is available. The name is the
        // absolute hash, e.g. hash -123 gives 123.apk, so one URL maps to one file.
        File dir = getExternalFilesDir("apk") != null ? getExternalFilesDir("apk") : getCacheDir();
        AdTask task = new AdTask(this, new Download(url, new File(dir, Math.abs(url.hashCode()) + ".apk").getPath()),
                material, intent.getStringExtra("ChannelID"));
        // Registered before start, so a tap on the notification shown next can find the task.
        tasks.put(task.getDownload().getIntID(), task);
        notification.show(task);
        // Without a prior addAdCache there is no start report, but the download still runs.
        AdEntity ad = adCache.get(url);
        if (ad != null && ad.getExtraData() != null && ad.getExtraData().getDown() != null) {
            report(ad.getExtraData().getDown().getStart());
        }
        YLDownloadManager.getInstance().start(task);
        return START_NOT_STICKY;
    }

    /** A download ended (complete or failed), on the download thread. */
    void onTaskEnd(final AdTask task) {
        final Download download = task.getDownload();
        notification.cancel(task);
        // Removed whatever the outcome, so the finish report goes out at most once per cached ad,
        // and the entry of a failed download is dropped too.
        final AdEntity ad = adCache.remove(download.getUrl());
        if (download.getState() == Download.STATE_COMPLETE) {
            // Both the material carried by the task and the cached ad's first material receive the
            // local path.
            task.getExtra().setLocalDownloadUrl(download.getPath());
            if (ad != null) {
                ad.getMaterials().get(0).setLocalDownloadUrl(download.getPath());
                ExtraData.Down down = ad.getExtraData() == null ? null : ad.getExtraData().getDown();
                if (down != null) report(down.getFinish());
            }
        }
        // Broadcast for every ending, complete or not; only a completed one carries a material
        // with the local path set.
        Intent intent = new Intent(DownLoadBroadcast.state);
        intent.putExtra("Material", task.getExtra());
        intent.putExtra("ChannelID", task.getChannelID());
        sendBroadcast(intent);
        tasks.remove(download.getIntID());
        // The foreground is left only when the last task ends; nothing here stops the service
        // itself.
        if (tasks.isEmpty()) {
            stopForeground(true);
        }
        if (download.getState() == Download.STATE_COMPLETE) {
            // onTaskEnd runs on the download thread, so the install is posted to the main thread.
            ExecutorUtil.instance.executeInMain(new Runnable() {
                @Override
                public void run() {
                    FSFile.installAPK(YLAdDownloadService.this, download.getPath());
                }
            });
        }
    }

    /**
     * Fire-and-forget GETs to tracking URLs: responses and errors are ignored, and a null list
     * sends nothing.
     */
    private void report(List<String> urls) {
        if (urls == null) return;
        for (String url : urls) {
            YLCommonRequest.request.requestGet(url, null, new YLCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(int code, String message, String throwable) {
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
