/*
 * Receives every state report of one Download through onUpdate and turns it into UI signals for
 * YLAdDownloadService. While the download runs, each report refreshes the notification and sends a
 * broadcast that carries the download, the channel id and the material's id; an ending state hands
 * the task back to the service.
 */
package com.draralio.sdk.ui.download;

import android.content.Context;
import android.content.Intent;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * The APK download of an app ad: its progress goes to the notification and to DownLoadBroadcast
 * listeners; the end is handed to the service.
 */
class AdTask implements ITask {
    private final Download download;
    private final AdEntity.Material extra;
    private final String channelID;
    private final YLAdDownloadService service;

    AdTask(YLAdDownloadService service, Download download, AdEntity.Material extra, String channelID) {
        this.service = service;
        this.download = download;
        this.extra = extra;
        this.channelID = channelID;
    }

    @Override
    public Download getDownload() {
        return download;
    }

    public AdEntity.Material getExtra() {
        return extra;
    }

    public String getChannelID() {
        return channelID;
    }

    @Override
    public void onUpdate(Download download) {
        // The service is itself a Context, so it also sends the broadcast.
        Context context = service;
        if (download.getState() == Download.STATE_RUNNING) {
            service.getNotification().updateProgress(this);
            Intent intent = new Intent(DownLoadBroadcast.updateAction);
            intent.putExtra("download", download);
            intent.putExtra("ChannelID", channelID);
            intent.putExtra("MaterialID", extra.getMemoryID());
            context.sendBroadcast(intent);
        } else if (download.getState() != Download.STATE_PAUSE) {
            service.onTaskEnd(this);
        }
    }
}
