/*
 * Ties one download manager task to one ad entity. YLAdDownloadService creates it, stores it under
 * the download's int id, and gets it back through getNotification and onTaskEnd.
 */
package com.draralio.sdk.ylad.download;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * The APK download of an own ad: each change is written to the ad's download part and posted as a
 * DownEvent; progress goes to the notification, the end to the service.
 */
class AdTask implements ITask {
    private final Download download;
    private final YLAdEntity extra;
    private final YLAdDownloadService service;

    AdTask(YLAdDownloadService service, Download download, YLAdEntity extra) {
        this.service = service;
        this.download = download;
        this.extra = extra;
    }

    @Override
    public Download getDownload() {
        return download;
    }

    public YLAdEntity getExtra() {
        return extra;
    }

    @Override
    public void onUpdate(Download download) {
        // Progress is copied before the state switch, so pause and failure updates also carry the
        // latest value.
        YLAdEntity.Down down = extra.getExtraData().getDown();
        down.setProgress(download.getProgress());
        switch (download.getState()) {
            case Download.STATE_RUNNING:
                down.setState(DownState.DOWNLOAD_ING);
                service.getNotification().updateProgress(this);
                break;
            case Download.STATE_PAUSE:
                down.setState(DownState.DOWNLOAD_PAUSE);
                break;
            case Download.STATE_COMPLETE:
                // The path is stored before the state changes, so anything that sees
                // DOWNLOAD_SUCCESS can already find the APK.
                down.setLocalPath(download.getPath());
                down.setState(DownState.DOWNLOAD_SUCCESS);
                service.onTaskEnd(this);
                break;
            // Any other manager state puts the ad back to IDLE and still ends the task, which
            // cancels its notification.
            default:
                down.setState(DownState.IDLE);
                service.onTaskEnd(this);
                break;
        }
        // Posted after every branch, the ending ones too, so listeners hear of completion and
        // failure as well as progress.
        YLEventEngine.getDefault().post(new DownEvent(extra));
    }
}
