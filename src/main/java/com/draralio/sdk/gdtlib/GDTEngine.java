/*
 * Routes each ad request to a ThirdRequest that GDTRequestManager picks for the slot. It first
 * checks that the context is an Activity and that the slot's psid and the stored app ID are
 * non-empty. init must run first, or every request fails with code 1002. Only the most recent
 * request is kept, so pause, resume, render and destroy reach that request alone.
 */
package com.draralio.sdk.gdtlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdEngine;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public class GDTEngine extends ThirdEngine {
    private String appID = "";
    private ThirdRequest request;

    @Override
    public void init(Context context, String appID) {
        this.appID = appID;
    }

    @Override
    public void onRequest(YLInnerAdListener listener, AdBottom bottom, YLAdEntity entity, YLAdConstants.AdName name, Context context) {
        if (!(context instanceof Activity)) {
            listener.onError(entity.getAlli(), entity, 1002, "context must be activity !");
            return;
        }
        // A missing slot, an empty psid or an empty app ID all produce code 1002, reported only
        // when a listener exists.
        if (bottom == null || TextUtils.isEmpty(bottom.getPsid()) || TextUtils.isEmpty(appID)) {
            if (listener != null) {
                listener.onError(entity.getAlli(), entity, 1002, "gdt params illegal!");
            }
            return;
        }
        request = GDTRequestManager.getInstance().getRequest(bottom, name);
        // null means neither the slot's alli nor the ad name maps to a supported request type.
        if (request == null){
            if (listener != null) {
                listener.onError(bottom.getAlli(), entity, 1002, "gdt type is error!");
            }
            return;
        }
        request.request(listener, bottom, entity, name, context);
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        if (request != null) request.onDestroy(bottom);
        // Clearing the field turns later pause, resume and render calls into no-ops until the next
        // request.
        request = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
        if (request != null) request.onPause(bottom);
    }

    @Override
    public void onResume(AdBottom bottom) {
        if (request != null) request.onResume(bottom);
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup viewGroup, YLInnerAdListener listener) {
        if (request != null) request.onRender(bottom, viewGroup, listener);
    }
}
