package com.norvivel.pig.little.retrofit;

/** Callback of a request helper (AppMarkUtil, HttpUtil, LoginPresenter). */
public interface HttpResponse<T> {
    void onSuccess(T t);

    /**
     * msg is the failure text of a request that did not succeed.
     */
    void onFail(String msg);
}
