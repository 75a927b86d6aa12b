package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Loads and draws the ad of one source (own, GDT, Baidu, Pangle, Kuaishou) for an AbsAd.
 * create() keeps its arguments and requests; a source whose SDK draws the ad itself hooks its view
 * into the holder through registerInteraction.
 */
public abstract class AbsAdView {
    protected Activity mActivity;
    protected AdEntity mAdEntity;
    protected AdListener mAdListener;
    protected ViewGroup mRootView;

    /**
     * The slot is not kept; all state arrives through create().
     */
    public AbsAdView(AbsAd absAd) {
    }

    public void create(Activity activity, ViewGroup rootView, AdEntity adEntity, AdListener listener) {
        mActivity = activity;
        mRootView = rootView;
        mAdEntity = adEntity;
        mAdListener = listener;
        // Fields are set first because subclasses read them in request() and may call the listener
        // before create() returns.
        request();
    }

    protected abstract void request();

    public abstract void show(ViewGroup baseLayout, AdListener listener);

    public abstract void destroy();

    protected abstract void pause();

    /** Returns true when the source's SDK handles the clicks of the view it put in baseLayout. */
    public boolean registerInteraction(boolean isShowVideo, AdEntity adEntity, ViewGroup baseLayout, View adImg) {
        // By default the holder handles the clicks itself.
        return false;
    }
}
