package com.draralio.sdk.data.net;

import com.draralio.sdk.common.net.YLICallBack;

/**
 * A YLICallBack whose callers care only about success and error.
 */
public abstract class YLCallBack<T> implements YLICallBack<T> {
    /**
     * Empty by default, so subclasses need to implement only success and error.
     */
    @Override
    public void onErrorWithInfo(int code, String message, String throwable, String domain, String errorJson) {
    }
}
