package com.draralio.sdk.ui.ad.ylad;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

/**
 * The own-ad request of the slot engine: success is rendered by the engine (isReq true); no own
 * ad answers onError(202) with the asked entity, so the engine falls back to its sources.
 */
public class YLAdRequest {

    public void requestAd(final AdEntity entity, final YLAdListener listener) {
        new MTAdRequestImpl().requestAd(entity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                // The answered entity is new, so the asked one's index and position are copied
                // onto it before the listener sees it.
                adEntity.setIndex(entity.getIndex());
                adEntity.setPosition(entity.getPosition());
                if (listener != null) listener.onSuccess(AdConstants.ALLI_DIRECT, true, null, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                // Every failure maps to ALLI_DIRECT with the asked entity. The failure code is
                // dropped and only msg passes on.
                if (listener != null) listener.onError(AdConstants.ALLI_DIRECT, entity, msg);
            }
        });
    }
}
