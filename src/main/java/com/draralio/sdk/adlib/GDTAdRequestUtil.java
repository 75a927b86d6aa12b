/*
 * Static entry points that pass straight through to GdtAdNativeRequest. Loading builds a new
 * request object on each call, while show, pause and resume are static calls that receive the
 * AdEntity and views from the caller.
 */
package com.draralio.sdk.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.List;

/** The entry of the legacy stack to GDT: each call is GdtAdNativeRequest's. */
public class GDTAdRequestUtil {

    public static void requestGDT(Activity activity, AdEntity adEntity, AdRequestListener listener) {
        // The instance is not kept, so nothing here links this load to later show, pause or resume
        // calls except the AdEntity passed to each.
        new GdtAdNativeRequest().request(activity, adEntity, listener);
    }

    public static void showNativeGDT(Context context, AdEntity adEntity, ViewGroup baseLayout, List<View> clickViews) {
        GdtAdNativeRequest.showNative(context, adEntity, baseLayout, clickViews);
    }

    public static void pauseNativeGDT(AdEntity adEntity) {
        GdtAdNativeRequest.pauseNativeGDT(adEntity);
    }

    public static void resumeNativeGDT(Context context, AdEntity adEntity, ViewGroup baseLayout, List<View> clickViews) {
        GdtAdNativeRequest.resumeNativeGDT(context, adEntity, baseLayout, clickViews);
    }
}
