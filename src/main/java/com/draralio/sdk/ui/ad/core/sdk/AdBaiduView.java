/*
 * When AbsAdView.create calls request, this sends BaiduAdNativeRequest with the stored activity
 * and entity. The result goes to the listener create kept: success passes the returned entity, and
 * failure calls the one-argument onNoAD with the error message appended. show, destroy and pause
 * do nothing here.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.view.ViewGroup;

import com.draralio.sdk.baidu.BaiduAdNativeRequest;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

/** Baidu source (alli 2): a native ad drawn by the holder, which forwards its clicks. */
public class AdBaiduView extends AbsAdView {

    public AdBaiduView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        new BaiduAdNativeRequest().request(mActivity, mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (mAdListener != null) mAdListener.onSuccess(adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                // The error code is dropped and only the message is kept. The slot-and-entity
                // onNoAD overload is never called, so a listener that overrides only that overload
                // hears nothing.
                if (mAdListener != null) mAdListener.onNoAD("requestGet baidu ad cause error: " + msg);
            }
        });
    }

    @Override
    public void show(ViewGroup baseLayout, AdListener listener) {
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void pause() {
    }
}
