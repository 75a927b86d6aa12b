package com.draralio.sdk.common.util;

import com.draralio.sdk.data.entity.MediaInfo;

/**
 * Told when MemoryCache takes a newer copy of a video.
 */
public abstract class CacheListener {
    /**
     * Called on the thread that calls MemoryCache.put, once for every put of a MediaInfo.
     */
    public abstract void onCacheMediaChange(MediaInfo info);
}
