/*
 * Connects the ad view layer to the optional GDTAdRequestUtil class. request() and the static
 * show, pause and resume helpers first probe for that class with Class.forName and only then call
 * it, so a build without it logs an error instead of crashing. Request results flow back through
 * mAdListener. registerInteraction later moves the View held as the entity's load into the
 * caller's layout.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draralio.sdk.adlib.GDTAdRequestUtil;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.List;

public class AdGDTView extends AbsAdView {

    public AdGDTView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {

        // Only ClassNotFoundException is caught here. The probe covers a missing library, but any
        // other exception thrown by requestGDT still reaches the caller.
        try{
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.requestGDT(mActivity, mAdEntity, new AdRequestListener() {
                @Override
                public void onSuccess(AdEntity entity) {
                    // When mAdListener is unset the result is dropped silently. A failure becomes
                    // onNoAD carrying only the message text, and the code is discarded.
                    if(mAdListener != null){
                        mAdListener.onSuccess(entity);
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    if(mAdListener != null){
                        mAdListener.onNoAD("requestGet gdt ad cause error: " + msg);
                    }
                }
            });
        }catch (ClassNotFoundException e) {
            FSLogcat.e("GDTAdRequestUtil","没有ad sdk");
        }

    }

    /**
     * 显示广点通广告
     */
    public static void showNativeGDT(Context context, AdEntity adEntity, ViewGroup baseLayout, List<View> adImages){

        // Catching Throwable, unlike request(), also absorbs NoClassDefFoundError and any runtime
        // error raised by the display call.
        try{
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.showNativeGDT(context,adEntity,baseLayout,adImages);
        }catch (Throwable e){
            FSLogcat.e("GDTAdRequestUtil","没有ad sdk");
        }

    }

    /**
     * 暂停广点通广告
     */
    public static void pauseNativeGDT(AdEntity adEntity){

        try{
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.pauseNativeGDT(adEntity);
        }catch (Throwable e){
            FSLogcat.e("GDTAdRequestUtil","没有ad sdk");
        }

    }

    /**
     * 恢复播放
     */
    public static void resumeNativeGDT(Context context, AdEntity adEntity, ViewGroup baseLayout, List<View> adImages){

        try{
            Class.forName("com.draralio.sdk.adlib.GDTAdRequestUtil");
            GDTAdRequestUtil.resumeNativeGDT(context,adEntity,baseLayout,adImages);
        }catch (Throwable e){
            FSLogcat.e("GDTAdRequestUtil","没有ad sdk");
        }

    }

    @Override
    public void show(ViewGroup baseLayout, AdListener listener) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean registerInteraction(boolean isShowVideo, AdEntity adEntity, ViewGroup baseLayout, View adImg) {
        // Only a load that is itself a View gets attached. For any other load, including null, the
        // layout stays unchanged and true is still returned.
        Object load = adEntity.getLoad();
        if (load instanceof View) {
            baseLayout.removeAllViewsInLayout();
            View view = (View) load;
            // Android refuses to add a View that already has a parent, so the view is first
            // detached from wherever an earlier call placed it.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(view);
            }
            baseLayout.addView(view);
        }
        return true;
    }

    @Override
    protected void pause() {

    }

}
