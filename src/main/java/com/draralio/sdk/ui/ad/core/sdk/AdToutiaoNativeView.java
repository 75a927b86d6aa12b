/*
 * Loads one TTAdSdk express ad for the entity's psid as a draw-feed, feed or banner slot, chosen
 * by the portrait field, and renders it before reporting to mAdListener. setPortrait sets the mode
 * and the requested size and must be called before request(), which builds the AdSlot from those
 * fields. Each load path stores the chosen ad on mAdEntity as its load. registerInteraction later
 * uses that load to place the express view in a layout, handle dislike, and forward show, click
 * and video events to ReporterEngine and the configured AdVideoCallback.
 */
package com.draralio.sdk.ui.ad.core.sdk;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.configs.AdVideoCallback;
import com.draralio.sdk.ui.configs.LittleVideoConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdToutiaoNativeView extends AbsAdView {

    /**
     * The defaults match the pair setPortrait gives for any non-zero mode, but portrait starts at
     * 0. So without a setPortrait call, the draw-feed path is asked for 640 by 360.
     */
    int width = 640;
    int height = 360;
    private int portrait = 0; //横竖屏
    public AdToutiaoNativeView(AbsAd absAd) {
        super(absAd);
    }

    /**
     * Mode 0 gets a tall 360 by 600 slot; every other value, including 1 and 2, gets 640 by 360.
     */
    public void setPortrait(int portrait) {
        this.portrait = portrait;
        if(portrait == 0){
            width = 360;
            height = 600;
        }else{
            width = 640;
            height = 360;
        }
    }

    /**
     * Stores the mode and the caller's exact size for any type, replacing the fixed pairs that the
     * one-argument form would set.
     */
    public void setPortrait(int type,int width,int height){
        this.portrait = type;
        if(type == 0){
            this.width = width;
            this.height = height;
        }else{
            this.width = width;
            this.height = height;
        }
    }

    @Override
    protected void request() {
        // Probing for TTNativeExpressAd lets an app built without the library log and return
        // instead of failing on the first reference to its classes. In that case, as with an empty
        // psid, mAdListener is never called.
        try {
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YLSdk_TOTIAO:", "has no toutiao sdk");
            return ;
        }
        if(mAdEntity.getAdSource() == null || TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())){
            FSLogcat.e("YLSdk_TOTIAO:", "has no toutiao id");
            return ;
        }

        String psid = mAdEntity.getAdSource().getPsid();
        TouTiaoUtil.init(mAdEntity.getAdSource().getAppid(), mActivity);
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity);

        // For every mode except 0, the express height is sent as 0 while the image size keeps the
        // stored height. With setPortrait(1) the slot asks for an express view of 640 by 0 and
        // images of 640 by 360; with setPortrait(0) both are 360 by 600.
        int with = width;
        int height = this.height;
        if(portrait != 0){
            height = 0;
        }

        AdSlot.Builder builder = new AdSlot.Builder();
        // setAdCount(1) asks for a single ad, but each load callback still picks at random if the
        // returned list holds more than one.
        builder.setCodeId(psid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(with, height)
                .setImageAcceptedSize(width, this.height);
        AdSlot adSlot = builder.build();
        // A mode other than 0, 1 or 2 builds the slot but loads nothing and fires no callback.
        if(portrait == 0){ //竖版请求
            requestPortraitAd(mTTAdNative, adSlot);
        }else if(portrait == 1){ //信息流请求
            requestFeedAd(mTTAdNative, adSlot);
        }else if(portrait == 2){
            requestBannerAd(mTTAdNative, adSlot);
        }
    }

    /**
     * Loads through loadExpressDrawFeedAd. The feed and banner methods below follow the same
     * steps: pick one ad, store it, attach a render listener, render.
     */
    private void requestPortraitAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet error, code:" + code + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + message);
                }
            }

            //得到广告数据后的回调
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // nextInt(size) yields an index from 0 to size - 1, so with three ads any of
                // indices 0, 1 or 2 may be used. The ad is stored on mAdEntity before rendering,
                // so the load is already set when success is reported.
                if (ads != null && ads.size() > 0) {
                    int size = ads.size();
                    int anInt = new Random().nextInt(size);
                    final TTNativeExpressAd ad = ads.get(anInt);
                    // Only the draw-feed path enables video interruption on the ad.
                    ad.setCanInterruptVideoPlay(true);
                    updateEntity(ad);
                    // This listener handles only the render outcome; registerInteraction later
                    // sets another listener on the same ad for show and click reporting.
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int typeis) {
                        }

                        @Override
                        public void onAdShow(View view, int typeis) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            FSLogcat.e("YLSdk_TOTIAO:", "requestGet error, code:" + code + "  msg:" + msg);
                            mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (mAdListener != null) {
                                // Success is reported only after rendering, because the rendered
                                // size is recorded on the entity first. The feed and banner paths
                                // do the same.
                                mAdEntity.setWith(width);
                                mAdEntity.setHeight(height);
                                mAdListener.onSuccess(mAdEntity);
                            }
                            FSLogcat.e("YLSdk_TOTIAO:", "render success");
                        }
                    });
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet success");
                    // render() triggers the render callbacks above, which decide between onSuccess
                    // and onNoAD; if rendering never reports back, mAdListener hears nothing.
                    ad.render();
                } else {
                    // A null or empty list counts as no fill and becomes onNoAD. The draw path's
                    // message differs from the one used by the feed and banner paths.
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:", "toutiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao draw cause error,size = 0");
                    }
                }
            }
        });
    }

    private void requestFeedAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        // Same flow as requestPortraitAd, but through loadNativeExpressAd and without enabling
        // video interruption. A load error's onNoAD text carries only the callback message, not
        // the code.
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet error, code:" + code + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    int size = ads.size();
                    int anInt = new Random().nextInt(size);
                    final TTNativeExpressAd ad = ads.get(anInt);
                    updateEntity(ad);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int typeis) {
                        }

                        @Override
                        public void onAdShow(View view, int typeis) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            FSLogcat.e("YLSdk_TOTIAO:", "render error, code:" + code + "  msg:" + msg);
                            if (mAdListener != null) {
                                mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (mAdListener != null) {
                                mAdEntity.setWith(width);
                                mAdEntity.setHeight(height);
                                mAdListener.onSuccess(mAdEntity);
                            }
                            FSLogcat.e("YLSdk_TOTIAO:", "render success");
                        }
                    });
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet success");
                    ad.render();
                } else {
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:", "totiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao feed cause error,size = 0");
                    }
                }
            }
        });
    }

    /**
     * Banner express ads go through loadBannerExpressAd and otherwise mirror the feed path,
     * including its empty-list message. The only addition is a slide interval of 30 * 200, which
     * evaluates to 6000.
     */
    private void requestBannerAd(TTAdNative mTTAdNative, AdSlot adSlot) {
        //请求模板广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mAdListener != null) {
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet error, code:" + code + "  msg:" + message);
                    mAdListener.onNoAD("requestGet toutiao ad cause error: " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads != null && ads.size() > 0) {
                    int size = ads.size();
                    int anInt = new Random().nextInt(size);
                    final TTNativeExpressAd ad = ads.get(anInt);
                    //设置轮播的时间间隔
                    ad.setSlideIntervalTime(30 * 200);
                    updateEntity(ad);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int typeis) {
                        }

                        @Override
                        public void onAdShow(View view, int typeis) {
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            FSLogcat.e("YLSdk_TOTIAO:", "render error, code:" + code + "  msg:" + msg);
                            if (mAdListener != null) {
                                mAdListener.onNoAD("requestGet toutiao ad cause error: code:" + code + " msg:" + msg);
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (mAdListener != null) {
                                mAdEntity.setWith(width);
                                mAdEntity.setHeight(height);
                                mAdListener.onSuccess(mAdEntity);
                            }
                            FSLogcat.e("YLSdk_TOTIAO:", "render success");
                        }
                    });
                    FSLogcat.e("YLSdk_TOTIAO:", "requestGet success");
                    ad.render();
                } else {
                    if (mAdListener != null) {
                        FSLogcat.e("YLSdk_TOTIAO:", "totiao has no ad");
                        mAdListener.onNoAD("requestGet toutiao feed cause error,size = 0");
                    }
                }
            }
        });
    }

    /**
     * Builds one Material from a TTNativeAd: the first image URL if the list has any, the
     * description as title only when it is non-empty, the title as subtitle, and the icon URL. The
     * new one-element list replaces any materials already on the entity.
     */
    private void updateEntity(TTNativeAd ad){

        mAdEntity.setLoad(ad);
        AdEntity.Material material = new AdEntity.Material();
        List<TTImage> imageList = ad.getImageList();
        if (imageList != null && imageList.size() > 0) {
            material.setImg(imageList.get(0).getImageUrl()); //Banner图
        }

        if(!TextUtils.isEmpty(ad.getDescription())){
            material.setTitle(ad.getDescription()); //标题
        }
        material.setSubTitle(ad.getTitle());  // 简介
        material.setIcon(ad.getIcon().getImageUrl()); //图标
        List<AdEntity.Material > list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);

    }

    /**
     * The three load paths pass a TTNativeExpressAd and reach this overload. Only the ad object is
     * recorded, with one blank Material, so the entity's materials list always has exactly one
     * entry.
     */
    private void updateEntity(TTNativeExpressAd ad){
        mAdEntity.setLoad(ad);
        AdEntity.Material material = new AdEntity.Material();
        List<AdEntity.Material > list = new ArrayList<>();
        list.add(material);
        mAdEntity.setMaterials(list);
    }

    @Override
    public void show(ViewGroup baseLayout, AdListener listener) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean registerInteraction(boolean isShowVideo, AdEntity adEntity, ViewGroup baseLayout, View adImg) {

        // Only a TTNativeExpressAd load, as stored by the load paths here, can be attached. Any
        // other load, including null, returns false and touches neither the layout nor any
        // listener.
        final TTNativeExpressAd nativeExpressAd;
        if (adEntity.getLoad() instanceof TTNativeExpressAd) {
            nativeExpressAd = (TTNativeExpressAd) adEntity.getLoad();
        } else {
            nativeExpressAd = null;
        }

        if (nativeExpressAd == null) {
            return false;
        }

        List<View> clickView = new ArrayList<>();
        clickView.add(adImg);
        List<View> adImages = new ArrayList<>();
        adImages.add(adImg);

        // The express view is attached only when isShowVideo is true and the ad returns a view.
        // Otherwise the layout is left as it is, but the reporting listener is still set and true
        // is returned.
        View video = nativeExpressAd.getExpressAdView();
        if(isShowVideo && video != null ){

            // An earlier attach leaves the view inside another container, and Android refuses a
            // child that already has a parent. Clearing every child of that old container frees
            // the view; baseLayout is then emptied and given the view as its only child.
            ViewParent parent = video.getParent();
            if(parent != null){
                ((ViewGroup)parent).removeAllViewsInLayout();
            }
            baseLayout.removeAllViews();
            baseLayout.addView(video);

            registerVideoListener(nativeExpressAd);

            // Dislike handling and video callbacks are registered only when the view was actually
            // attached above.
            nativeExpressAd.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    //用户选择不喜欢原因后，移除广告展示
                    ViewParent parent = video.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ViewGroup parent1 = (ViewGroup) parent;
                        parent1.removeView(video);
                    }
                    // parent was read before the removal, so the chain starts at the view's former
                    // container. If that container's grandparent is a ViewPager, the pager's
                    // height is set to 0 so it takes no space once the ad is gone.
                    if(parent != null){
                        ViewParent parent1 = parent.getParent();
                        if(parent1 != null){
                            ViewParent parent2 = parent1.getParent();
                            if(parent2 instanceof ViewPager){
                                ViewPager pager = (ViewPager) parent2;
                                ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
                                if(layoutParams != null){
                                    layoutParams.height = 0;
                                    pager.setLayoutParams(layoutParams);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });

        }

        // This listener reports clicks and shows to ReporterEngine with source code 4 and leaves
        // the render callbacks empty.
        nativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                FSLogcat.e("AdReport", "click " + "流穿山甲模版"+mAdEntity.getAdSlotId());
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
            }

            @Override
            public void onAdShow(View view, int type) {
                // The isAdShow flag on the entity limits the show report to one per entity. Clicks
                // have no such guard, so each one is reported.
                if (!mAdEntity.isAdShow()) {
                    FSLogcat.e("AdReport", " show " + "流穿山甲模版" + mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 4);
                    mAdEntity.setAdShow(true);
                }
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
            }

            @Override
            public void onRenderSuccess(View view, float x, float y) {

            }
        });

        return true;

    }

    private void registerVideoListener(TTNativeExpressAd nativeExpressAd) {

        // The callback is read once, at registration. A callback set in LittleVideoConfig
        // afterwards is not seen by this ad, and with none configured every video event is
        // dropped.
        AdVideoCallback adVideoCallback = LittleVideoConfig.getInstance().getAdVideoCallback();
        nativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                if(adVideoCallback != null){
                    adVideoCallback.onVideoLoad(mAdEntity);
                }
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                // Only errorCode is forwarded; extraCode, progress updates and retry clicks are
                // not passed on.
                if(adVideoCallback != null){
                    adVideoCallback.onVideoError(errorCode, mAdEntity);
                }
            }

            @Override
            public void onVideoAdStartPlay() {
                if(adVideoCallback != null){
                    adVideoCallback.onVideoAdStartPlay(mAdEntity);
                }
            }

            @Override
            public void onVideoAdPaused() {
                if(adVideoCallback != null){
                    adVideoCallback.onVideoAdPaused(mAdEntity);
                }
            }

            @Override
            public void onVideoAdContinuePlay() {
                if(adVideoCallback != null){
                    adVideoCallback.onVideoAdContinuePlay(mAdEntity);
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {

            }

            @Override
            public void onVideoAdComplete() {
                if(adVideoCallback != null){
                    adVideoCallback.onVideoAdComplete(mAdEntity);
                }
            }

            @Override
            public void onClickRetry() {

            }
        });

    }

    @Override
    protected void pause() {

    }

}
