/*
 * Receives download broadcasts and routes them by action to two abstract callbacks that subclasses
 * implement. One carries progress updates with a Download, the other carries state changes with an
 * ad material. Missing string extras are turned into empty strings before either callback runs.
 */
package com.draralio.sdk.ui.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.ui.ad.entity.AdEntity;

public abstract class DownLoadBroadcast extends BroadcastReceiver {

    public static String updateAction = "DownLoadBroadcast.updateProgress";
    public static String state = "DownLoadBroadcast.state";


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are matched against these static strings, so senders must set exactly the same
        // values.
        if (action != null && action.equals(updateAction)) {
            Download download = (Download) intent.getSerializableExtra("download");
            String channelTag = intent.getStringExtra("ChannelID");
            if (channelTag == null) channelTag = "";
            String materialID = "";
            String md = intent.getStringExtra("MaterialID");
            if (md != null) materialID = md;
            // A progress broadcast that carries no Download is dropped without a callback.
            if (download != null) updateProgress(download, channelTag, materialID);
        } else if (action != null && action.equals(state)) {
            String channelTag = intent.getStringExtra("ChannelID");
            if (channelTag == null) channelTag = "";
            AdEntity.Material material = (AdEntity.Material) intent.getSerializableExtra("Material");
            // A state broadcast always reaches updateState, with a new empty Material if none was
            // sent.
            if (material == null) material = new AdEntity.Material();
            updateState(material, channelTag);
        }
    }

    public abstract void updateProgress(Download download, String channelTag, String materialID);

    public abstract void updateState(AdEntity.Material material, String s);
}
