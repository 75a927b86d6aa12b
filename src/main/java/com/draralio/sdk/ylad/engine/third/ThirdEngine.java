/*
 * Base of each third-party SDK engine. request runs init with the source's app id before
 * onRequest, so a subclass's request code always follows an init call. The lifecycle and render
 * hooks receive the same AdBottom that identifies the source.
 */
package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * A third-party SDK: initialised with the source's app id, then asked for the source's ad.
 */
public abstract class ThirdEngine {

    public abstract void init(Context context, String appId);

    public abstract void onRequest(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context);

    public abstract void onDestroy(AdBottom adBottom);

    public abstract void onPause(AdBottom adBottom);

    public abstract void onResume(AdBottom adBottom);

    public abstract void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener);

    public void request(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // init runs on every request, not once per engine, so a subclass must tolerate repeated
        // initialisation.
        init(context, adBottom.getAppid());
        onRequest(listener, adBottom, adEntity, adName, context);
    }
}
