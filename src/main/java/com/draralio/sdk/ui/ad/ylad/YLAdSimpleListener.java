/*
 * Implements every YLAdListener callback with an empty body, so a caller can subclass it and
 * override only the events it needs. Any event that is not overridden is silently dropped.
 */
package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** A YLAdListener that does nothing; override what is needed. */
public class YLAdSimpleListener implements YLAdListener {
    /**
     * Left as is, a success is ignored, so a third-party view passed here is never attached.
     */
    @Override
    public void onSuccess(int pos, boolean isReq, View view, AdEntity entity) {
    }

    /**
     * Left as is, every error is ignored, including the own-ad 202 code that callers may use to
     * fall back to other sources.
     */
    @Override
    public void onError(int pos, AdEntity entity, String msg) {
    }

    @Override
    public void onShow(int pos, boolean isReq, AdEntity entity) {
    }

    @Override
    public void onClick(int pos, boolean isReq, AdEntity entity) {
    }

    @Override
    public void onSkip(int pos, boolean isReq, AdEntity entity) {
    }

    @Override
    public void onTimeOver(int pos, boolean isReq, AdEntity entity) {
    }

    @Override
    public void onClose(int pos, boolean isReq, AdEntity entity) {
    }

    @Override
    public void onAdEmpty(int pos, boolean isReq, AdEntity entity) {
    }
}
