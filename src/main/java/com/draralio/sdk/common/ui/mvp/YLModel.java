package com.draralio.sdk.common.ui.mvp;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.net.YLCallBack;

import java.util.Map;

/**
 * The data side of an SDK screen; it fetches through YLCommonRequest and answers its presenter.
 */
public class YLModel<P> {
    /**
     * Null until setPresenter is called.
     */
    protected P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    protected <T> void requestData(String url, Map<String, String> params, YLCallBack<T> callBack) {
        // The callback's type argument decides how YLCommonRequest parses the body; String gives
        // it raw.
        YLCommonRequest.request.requestGet(url, params, callBack);
    }

    public void onDestroy() {
    }
}
