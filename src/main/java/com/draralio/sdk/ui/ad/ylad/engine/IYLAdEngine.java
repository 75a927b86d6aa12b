package com.draralio.sdk.ui.ad.ylad.engine;

import android.view.View;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.MTAdConfig;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/** An ad slot of the legacy slot engine, drawn into a host view of type V. */
public interface IYLAdEngine<V extends View> {
    MTAdConfig.PageConfig getPageConfig();

    /**
     * Loads an ad for the host view. renderAd draws a loaded entity into such a view.
     */
    void request(V view);

    void request(V view, int position);

    boolean isSuccess();

    boolean hasAd();

    void setAdListener(YLAdListener listener);

    void renderAd(AdEntity entity, V view);

    void onPause();

    void onResume();

    /**
     * onPause, onResume and onDestroy are meant to follow the host's lifecycle, so a playing ad
     * stops with it.
     */
    void onDestroy();

    void reset();
}
