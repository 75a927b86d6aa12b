package com.draralio.sdk.ylad.request;

import android.text.TextUtils;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK's server (AD_REQUEST) for the own ad of an ad id. An answer without materials, or a
 * failed call, is "no ad": code 202, below 1999, with an entity of that ad id, so that the engine
 * falls back to the slot's third-party sources.
 */
public class YLAdRequest {
    /**
     * This is used as both the error type and the code, so a failed call and an empty answer
     * differ only in the message.
     */
    private static final int NO_AD = 202;

    public void requestAd(final AdRequestBody body, final YLInnerAdListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("ad_id", body.getAdID());
        params.put("req_id", body.getReqID());
        // good_id is sent only when set. An empty value is left out rather than sent blank.
        if (!TextUtils.isEmpty(body.getGoodID())) params.put("good_id", body.getGoodID());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.AD_REQUEST), params, new YLCallBack<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                YLAdEntity ad = response.data;
                // An ad with no materials cannot be shown, so it is treated like a failed call.
                if (!response.isOk() || ad == null || ad.getMaterials() == null || ad.getMaterials().isEmpty()) {
                    listener.onError(NO_AD, noAd(body), NO_AD, "no ad: " + body.getAdID());
                    return;
                }
                // The server's entity is stamped with the ad id and body it was asked for.
                ad.setPid(body.getAdID());
                ad.setAdRequestBody(body);
                listener.onSuccess(ad.getAlli(), true, ad);
            }

            @Override
            public void onError(int code, String message, String throwable) {
                listener.onError(NO_AD, noAd(body), NO_AD, code + " " + message);
            }
        });
    }

    /**
     * Entity for the error path. Only pid and the request body are set.
     */
    private static YLAdEntity noAd(AdRequestBody body) {
        YLAdEntity entity = new YLAdEntity();
        entity.setPid(body.getAdID());
        entity.setAdRequestBody(body);
        return entity;
    }

    static class AdResponse extends BaseEntity {
        YLAdEntity data;
    }
}
