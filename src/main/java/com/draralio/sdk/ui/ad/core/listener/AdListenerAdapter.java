/*
 * Gives all four AdListener callbacks empty bodies. A subclass that overrides only one onNoAD
 * overload drops failures that arrive through the other, such as the slot-and-entity form RelateAd
 * uses.
 */
package com.draralio.sdk.ui.ad.core.listener;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;

/** An AdListener that does nothing; override what is needed. */
public class AdListenerAdapter implements AdListener {
    @Override
    public void onSuccess(AdEntity adEntity) {
    }

    @Override
    public void onNoAD(String msg) {
    }

    @Override
    public void onNoAD(String adSlotId, AdEntity adEntity) {
    }

    @Override
    public void onAdClicked(AdEntity adEntity, View view) {
    }
}
