package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * A GDT request, made with the source's app id.
 */
public abstract class BaseGDTRequest implements ThirdRequest {
    protected String appID;

    public BaseGDTRequest(String appID) {
        this.appID = appID;
    }

    /** Whether there is a listener and an Activity to load into; else logs or reports the error. */
    boolean canLoadInActivity(YLInnerAdListener innerAdListener, AdBottom adBottom, YLAdEntity adEntity, Context context) {
        // With no listener, the error can only be logged.
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return false;
        }
        // The GDT ads here are built with an Activity, so any other context is reported as error
        // 1002.
        if (!(context instanceof Activity)) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "context must be activity !");
            return false;
        }
        return true;
    }

    /**
     * These requests have nothing to do on pause or resume; subclasses may override.
     */
    @Override
    public void onPause(AdBottom adBottom) {
    }

    @Override
    public void onResume(AdBottom adBottom) {
    }
}
