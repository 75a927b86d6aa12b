/*
 * Downloads the APK of an app ad inside an Android service. The static start parks the entity in
 * pending under its URL and sends only the URL in the intent. onStartCommand takes the entity back
 * out, skips a URL that is already running, and hands a new AdTask to the download manager. The
 * task reports back through getNotification and onTaskEnd, which installs a finished APK on the
 * main thread.
 */
package com.draralio.sdk.ylad.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the APK of an own ad (start) with DownLoadNotification; a tap on the notification
 * ("notify" 1, "notifyID") pauses or continues it, and a finished APK is installed.
 */
public class YLAdDownloadService extends Service {
    /**
     * Static so the entity outlives the gap between start and onStartCommand; keyed by URL, so a
     * second start for the same URL before the service runs replaces the first entity.
     */
    private static final Map<String, YLAdEntity> pending = new ConcurrentHashMap<>();
    /**
     * Looked up by the notifyID of a notification tap; entries are added here but never removed.
     */
    private final Map<Integer, AdTask> tasks = new ConcurrentHashMap<>();
    private DownLoadNotification notification;

    /** Starts the download of the ad's first material. */
    public static void start(Context context, YLAdEntity entity) {
        String url = entity.getMaterials().get(0).getDownloadUrl();
        // A null or empty URL returns before anything is parked or started.
        if (TextUtils.isEmpty(url)) return;
        pending.put(url, entity);
        context.startService(new Intent(context, YLAdDownloadService.class).putExtra("url", url));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notification = new DownLoadNotification(this);
    }

    DownLoadNotification getNotification() {
        return notification;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) return START_NOT_STICKY;
        if (intent.getIntExtra("notify", 0) == 1) {
            AdTask task = tasks.get(intent.getIntExtra("notifyID", 0));
            if (task != null) {
                // Works as a toggle: a running task is paused, and any other state, paused or
                // failed, is started again.
                if (task.getDownload().getState() == Download.STATE_RUNNING) {
                    YLDownloadManager.getInstance().pause(task);
                } else {
                    YLDownloadManager.getInstance().start(task);
                }
                notification.pauseOrContinue(task);
            }
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        // remove rather than get, so a repeated intent for the same URL finds nothing and returns.
        YLAdEntity entity = url == null ? null : pending.remove(url);
        if (entity == null) return START_NOT_STICKY;
        ITask running = YLDownloadManager.getInstance().findTaskByUrl(url);
        // Only a running download of the same URL is skipped; a paused or ended one falls through
        // and gets a new task.
        if (running != null && running.getDownload().getState() == Download.STATE_RUNNING) return START_NOT_STICKY;
        // Falls back to the cache directory when no external directory is available; the name
        // comes from the URL's hash, so the same URL always maps to the same file.
        File dir = getExternalFilesDir("apk") != null ? getExternalFilesDir("apk") : getCacheDir();
        AdTask task = new AdTask(this, new Download(url, new File(dir, Math.abs(url.hashCode()) + ".apk").getPath()), entity);
        tasks.put(task.getDownload().getIntID(), task);
        notification.show(task);
        YLDownloadManager.getInstance().start(task);
        return START_NOT_STICKY;
    }

    /** A download ended, complete or failed (download thread); a complete APK is installed. */
    void onTaskEnd(final AdTask task) {
        notification.cancel(task);
        if (task.getDownload().getState() == Download.STATE_COMPLETE) {
            ExecutorUtil.instance.executeInMain(new Runnable() {
                @Override
                public void run() {
                    FSFile.installAPK(YLAdDownloadService.this, task.getDownload().getPath());
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
