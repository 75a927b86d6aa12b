package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Callbacks of an ad of the legacy slot engine. pos is the alliance (or 202 for the own ad, which
 * is also the "own ad has none" code of onError); isReq is true for the own ad, rendered by the
 * engine's adapter, and false for a third-party view to attach.
 */
public interface YLAdListener {
    /**
     * view is null when isReq is true, because the engine renders the entity itself.
     */
    void onSuccess(int pos, boolean isReq, View view, AdEntity entity);

    /**
     * No isReq here. The entity is the asked one, so the caller can move on to another source.
     */
    void onError(int pos, AdEntity entity, String msg);

    void onShow(int pos, boolean isReq, AdEntity entity);

    void onClick(int pos, boolean isReq, AdEntity entity);

    void onSkip(int pos, boolean isReq, AdEntity entity);

    void onTimeOver(int pos, boolean isReq, AdEntity entity);

    void onClose(int pos, boolean isReq, AdEntity entity);

    void onAdEmpty(int pos, boolean isReq, AdEntity entity);
}
