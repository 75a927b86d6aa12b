/*
 * Builds a GET to the ad endpoint from the asked entity's slot id, request id and position, plus
 * the SDK session id. It answers through AdRequestListener. A failure is given when the slot id is
 * missing, when the network fails, or when the reply is not ok or has no materials. On success the
 * server's entity is returned after the asked entity's slot fields are copied onto it.
 */
package com.draralio.sdk.ui.ad.request.mt;

import android.text.TextUtils;

import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.YLUIInit;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the SDK's server (AD_REQUEST) for the own ad of a slot. The answer is a new AdEntity that
 * carries the slot part of the asked one; an answer without materials is "no ad".
 */
public class MTAdRequestImpl {

    public void requestAd(final AdEntity adEntity, final AdRequestListener listener) {
        // Without a slot id nothing is sent, and the failure comes back at once, synchronously,
        // with code "-1".
        if (adEntity == null || TextUtils.isEmpty(adEntity.getAdSlotId())) {
            if (listener != null) listener.onFail("-1", "no ad slot");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("os", "android");
        params.put("ad_id", adEntity.getAdSlotId());
        // req_id and pos are added only when non-null, and sid only when non-empty, so absent
        // values never reach the query as literal nulls.
        if (adEntity.getReqId() != null) params.put("req_id", adEntity.getReqId());
        if (adEntity.getAdPos() != null) params.put("pos", adEntity.getAdPos());
        if (!TextUtils.isEmpty(YLUIInit.getInstance().getSID())) {
            params.put("sid", YLUIInit.getInstance().getSID());
        }
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.AD_REQUEST), params, new YLCallBack<AdResponse>() {
            @Override
            public void onSuccess(AdResponse response) {
                AdEntity ad = response == null ? null : response.data;
                // Four cases fail together: no response, a response that is not ok, no data, or
                // data with a null or empty material list. The code is the response's own code
                // when there is a response, and "-1" otherwise.
                if (response == null || !response.isOk() || ad == null || ad.getMaterials() == null || ad.getMaterials().isEmpty()) {
                    if (listener != null) listener.onFail(response == null ? "-1" : "" + response.getCode(), "no ad: " + adEntity.getAdSlotId());
                    return;
                }
                // The returned entity is the server's new object, so the slot id, position,
                // request id, channel and sources of the asked entity are copied onto it. Callers
                // depend on these fields to match the answer to its slot.
                ad.setAdSlotId(adEntity.getAdSlotId());
                ad.setAdPos(adEntity.getAdPos());
                ad.setReqId(adEntity.getReqId());
                ad.setChannelID(adEntity.getChannelID());
                ad.setSources(adEntity.getSources());
                // Marks the answer as loaded only after every check above has passed.
                ad.setSuccess(true);
                if (listener != null) listener.onSuccess(ad);
            }

            @Override
            public void onError(int code, String message, String throwable) {
                // A transport error turns the numeric code into text so that both failure paths
                // share one signature.
                if (listener != null) listener.onFail("" + code, message);
            }
        });
    }

    /** The server's envelope around one ad. */
    static class AdResponse extends BaseEntity {
        /**
         * Filled from the envelope's data field; the ok check and the code come from BaseEntity.
         */
        AdEntity data;
    }
}
