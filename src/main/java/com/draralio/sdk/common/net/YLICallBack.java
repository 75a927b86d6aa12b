package com.draralio.sdk.common.net;

/**
 * Answer of YLCommonRequest, on the main thread; T is the type the JSON body is parsed into.
 */
public interface YLICallBack<T> {
    /**
     * For any T but String, response is never null; an empty body goes to onError.
     */
    void onSuccess(T response);

    void onError(int code, String message, String throwable);

    void onErrorWithInfo(int code, String message, String throwable, String domain, String errorJson);
}
