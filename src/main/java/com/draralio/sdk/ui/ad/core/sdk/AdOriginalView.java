package com.draralio.sdk.ui.ad.core.sdk;

import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;

/**
 * The view of an own (MT) ad: the ad is loaded already, so it is handed to the listener at once;
 * the holder that binds it draws it and handles its clicks.
 */
public class AdOriginalView extends AbsAdView {

    public AdOriginalView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        // Called from create(), so onSuccess fires before create() returns, with no network
        // request.
        if (mAdListener != null && mAdEntity != null) {
            mAdListener.onSuccess(mAdEntity);
        }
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
