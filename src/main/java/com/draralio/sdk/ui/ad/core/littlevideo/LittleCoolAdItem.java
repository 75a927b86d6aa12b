/*
 * Fetches one ad for a configured AdEntity through MTAdRequestImpl, with no third-party fallback.
 * On success it copies placement and source data from the configured entity onto the returned one
 * and builds an AdOriginalView with the caller's listener. On failure it passes the message to
 * onNoAD. destroy sets isCanceled so that a later success is dropped.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class LittleCoolAdItem extends AbsAd {

    private AdEntity mAdEntity;
    private AdListener mAdListener;
    private AbsAdView mAdView;
    /**
     * Held weakly so the pending request does not keep the Activity alive.
     */
    private WeakReference<Activity> mWeakPreference;
    private boolean isCanceled;

    public void request(Activity activity, ViewGroup container,
                        AdEntity adEntity, AdListener listener) {
        this.mAdEntity = adEntity;
        request(activity, container, listener);
    }

    @Override
    public void request(Activity activity, ViewGroup container, AdListener listener) {
        mWeakPreference = new WeakReference<>(activity);
        this.mAdListener = listener;
        request();
    }

    private void request() {
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) {
                    return;
                }
                updateAdEntity(adEntity, mAdEntity);
                requestSuccess(mWeakPreference.get(), adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                //自采请求失败
                if (mAdListener != null) {
                    mAdListener.onNoAD(msg);
                }
            }
        });
    }

    /**
     * 将原配置的位置、广告源等信息复制到返回的广告上
     *
     * @param adEntity  返回的广告
     * @param adEntity2 原配置
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity adEntity2) {
        adEntity.setIdx(adEntity2.getIdx());
        adEntity.setIndex(adEntity2.getIndex());
        adEntity.setPosition(adEntity2.getPosition());
        // The configured source and source list are also copied onto the returned ad.
        adEntity.setAdSource(adEntity2.getAdSource());
        adEntity.setSources(adEntity2.getSources());
        adEntity.setAdView(mAdView);
        adEntity.setAdPos(adEntity2.getAdPos());
        adEntity.setSuccess(true);
        adEntity.setAdPos(adEntity2.getAdPos());
    }

    /**
     * get cool ad view
     *
     * @param activity activity
     * @param adEntity adEntity
     */
    private void requestSuccess(Activity activity, AdEntity adEntity) {
        // A null result ends here without a listener call.
        if (adEntity == null) return;
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, adEntity, mAdListener);
    }

    @Override
    public void destroy() {
        // Set first so that a success still in flight is dropped once the view is destroyed.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    public void show(ViewGroup vg, AdListener listener) {
    }

}
