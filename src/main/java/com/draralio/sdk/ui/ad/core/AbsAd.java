package com.draralio.sdk.ui.ad.core;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.listener.AdListener;

/** One ad slot of the legacy stack: it requests its ad, shows it and is destroyed with its host. */
public abstract class AbsAd {
    public abstract void request(Activity activity, ViewGroup container, AdListener listener);

    /**
     * show may get another container than the one passed to request.
     */
    public abstract void show(ViewGroup container, AdListener listener);

    public abstract void destroy();
}
