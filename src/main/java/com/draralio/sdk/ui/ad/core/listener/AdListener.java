package com.draralio.sdk.ui.ad.core.listener;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** What an ad slot of the legacy stack tells its host: loaded, no ad, clicked. */
public interface AdListener {
    void onSuccess(AdEntity adEntity);

    void onNoAD(String msg);

    /**
     * Names the slot and hands back the entity that got no ad.
     */
    void onNoAD(String adSlotId, AdEntity adEntity);

    void onAdClicked(AdEntity adEntity, View view);
}
