package com.draralio.sdk.ui.ad.request;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** Answer of an ad request: the loaded ad, or a failure code and message. */
public interface AdRequestListener {
    void onSuccess(AdEntity adEntity);

    /**
     * code is a string: the server's code, or "-1" for a failure found before or without an
     * answer.
     */
    void onFail(String code, String msg);
}
