package com.draralio.sdk.ui.album.event;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * Posted when an album episode becomes the current one.
 */
public class AlbumItemClickEvent {
    /**
     * The episode that became current.
     */
    public final MediaInfo mediaInfo;

    public AlbumItemClickEvent(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
