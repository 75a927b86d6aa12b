package com.draralio.sdk.player.core;

import com.draralio.sdk.data.entity.PlayUrlList;

/**
 * Answer of HttpProxy.requestUrl on the main thread; the value is null when no play URL could be had.
 */
public abstract class Result<T extends PlayUrlList> {
    /**
     * value is null when the request failed or the server gave no bitrate; a non-null list has at
     * least one bitrate.
     */
    public abstract void call(T value);
}
