package com.draralio.sdk.ui.configs.callback;

import android.content.Context;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * The host shares a video.
 */
public interface ShareCallback {

    /**
     * FeedConfig.onShare passes the Activity as the context, so the host may start activities from
     * it.
     */
    void onShare(Context context, MediaInfo mediaInfo);
}
