/*
 * Requests ads from the optional KSRequest class and picks the feed, full-screen video or reward
 * video call from the type field. The outcome goes to mAdListener through one shared
 * YLAdSimpleListener. Show and click events from that listener are reported to ReporterEngine with
 * source code 23. Call setType before request(), because the type is read only when the request is
 * made. registerInteraction then attaches a loaded View to the caller's layout.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ksadlib.KSRequest;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;

public class AdKSView extends AbsAdView {
    private int type = 0;  // 0 信息流，1 全屏视频，2 激励视频

    public void setType(int type) {
        this.type = type;
    }

    public AdKSView(AbsAd absAd) {
        super(absAd);
    }

    @Override
    protected void request() {
        // Without an entity or ad source there is no appid or psid to send, so the request is
        // abandoned and mAdListener is never called.
        if(mAdEntity == null || mAdEntity.getAdSource() == null){
            return ;
        }

        // Probing with Class.forName lets a build without ksadlib log and return early, instead of
        // failing when KSRequest is first referenced.
        try {
            Class.forName("com.draralio.sdk.ksadlib.KSRequest");
        } catch (ClassNotFoundException e) {
            Log.e("YLSdk:", "has no ksadlib sdk");
            return ;
        }

        String appId = mAdEntity.getAdSource().getAppid();
        String psid = mAdEntity.getAdSource().getPsid();

        // A type outside 0 to 2 matches no branch, so nothing is requested and no listener is ever
        // called.
        if(type == 0)KSRequest.requestFeed(listener, mAdEntity, appId, psid, mActivity);
        else if(type == 1)KSRequest.requestFullVideo(listener, mAdEntity, appId, psid, mActivity);
        else if(type == 2) KSRequest.requestRewardVideo(listener, mAdEntity, appId, psid, mActivity);

    }

    /**
     * One listener instance serves every request from this view. Its click and show reports use
     * the field mAdEntity rather than the entity passed to the callback.
     */
    private YLAdSimpleListener listener = new YLAdSimpleListener() {
        @Override
        public void onSuccess(int type, boolean isVideo, View v, AdEntity adEntity) {
            if(mAdListener != null){
                mAdListener.onSuccess(adEntity);
            }
        }

        @Override
        public void onError(int type, AdEntity adEntity, String msg) {
            super.onError(type, adEntity, msg);
            // Error and empty results both become onNoAD with a fixed message; the msg from the
            // callback is only written to the log.
            if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao ad cause error: code:");
            FSLogcat.e("YL_AD", "ks error:" + msg);
        }

        @Override
        public void onAdEmpty(int type, boolean isVideo, AdEntity adEntity) {
            super.onAdEmpty(type, isVideo, adEntity);
            if(mAdListener != null) mAdListener.onNoAD("requestGet toutiao ad cause error: code:");
            FSLogcat.e("YL_AD", "ks no ad");
        }

        @Override
        public void onClick(int type, boolean isVideo, AdEntity adEntity) {
            super.onClick(type, isVideo, adEntity);
            ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 23);
        }

        @Override
        public void onShow(int type, boolean isVideo, AdEntity adEntity) {
            super.onShow(type, isVideo, adEntity);
            ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 23);
        }
    };

    @Override
    public void show(ViewGroup baseLayout, AdListener listener) {

    }

    @Override
    public void destroy() {

    }

    /**
     * A View load is detached from any old parent and becomes the only child of baseLayout, since
     * Android rejects a child that already has a parent. Other loads leave the layout untouched
     * and still return true.
     */
    @Override
    public boolean registerInteraction(boolean isShowVideo, AdEntity adEntity, ViewGroup baseLayout, View adImg) {
        Object load = adEntity.getLoad();
        if (load instanceof View) {
            baseLayout.removeAllViewsInLayout();
            View view = (View) load;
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
