/*
 * Requests a GDT ad for the entity through GDTAdRequestUtil and passes the outcome on as
 * YLAdListener calls. The pos is the entity's alliance and isReq is false. Only an Activity
 * context is accepted. onSuccess is given the loaded object as a View when it is one, and null
 * otherwise.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draralio.sdk.adlib.GDTAdRequestUtil;
import com.draralio.sdk.adlib.GdtAdNativeRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/**
 * GDT source (alli 21 native, 22 express) of the slot engine, through adlib's GdtAdNativeRequest.
 * An express ad answers its view for the engine to attach.
 */
public class GDTEngine {
    private final Context context;

    public GDTEngine(String appId, Context context) {
        this.context = context;
    }

    public void request(final YLAdListener listener, final AdEntity entity, AdConstants.AdName adName) {
        // A non-Activity context fails at once, without any request, and the asked entity's
        // alliance is used as pos.
        if (!(context instanceof Activity)) {
            if (listener != null) listener.onError(entity.getAdAlli(), entity, "gdt needs an activity");
            return;
        }
        GDTAdRequestUtil.requestGDT((Activity) context, entity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                // Only an express ad's load is a View; for any other load the view argument is
                // null and the entity alone carries the ad.
                Object load = adEntity.getLoad();
                if (listener != null) listener.onSuccess(adEntity.getAdAlli(), false, load instanceof View ? (View) load : null, adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                // Failure returns the asked entity, not a loaded one, so the caller can try its
                // next source.
                if (listener != null) listener.onError(entity.getAdAlli(), entity, msg);
            }
        });
    }

    /**
     * Frees the native GDT resources held by the entity.
     */
    public void destroyEntity(AdEntity entity) {
        GdtAdNativeRequest.destroyNativeGDT(entity);
    }
}
