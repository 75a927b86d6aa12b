/*
 * Loads one Draw-style express feed ad through TTAdSdk at the size the YLAdEntity expects, renders
 * it, and later attaches its view to a host container. request checks for the SDK class and a
 * listener, then loadExpressDrawFeedAd delivers the ads. The first ad is kept in the field, and
 * its video, interaction and dislike callbacks are mapped to YLInnerAdListener events. render() is
 * then started and onSuccess is sent. onRender places the ad's express view as the container's
 * first child, and onDestroy destroys the ad and clears the field. The field is shared between the
 * load callback and those later calls, so onRender does nothing until a load has succeeded.
 */
package com.draralio.sdk.bytelib.request;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

/**
 * 头条 Draw 模板广告请求
 */

public class ExpressDrawRequest implements ThirdRequest {

    /**
     * Holds the first loaded ad. Inside request it is reached as ExpressDrawRequest.this.ad,
     * because the listener parameter named ad shadows it.
     */
    private TTNativeExpressAd ad;

    @Override
    public void request(YLInnerAdListener ad, AdBottom adBottom,
                        YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // 确认头条 SDK 的关键类存在，否则不发起请求
        try {
            // Probes for the express ad class; when it is absent, the method returns with no
            // listener callback.
            Class.forName("com.bytedance.sdk.openadsdk.TTNativeExpressAd");
        } catch (ClassNotFoundException e) {
            FSLogcat.e("YL_AD_BYTE:", "has no toutiao sdk");
            return;
        }

        if (null == ad) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }

        // The express size comes from getExpectWith and getExpectHeight, so the entity must be
        // non-null and carry the expected layout size before the request is made.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adEntity.getExpectWith(), adEntity.getExpectHeight())
                .build();

        TTAdSdk.getAdManager().createAdNative(context).loadExpressDrawFeedAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        ad.onError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + message);
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty list is reported through onAdEmpty rather than onError, and the
                        // field keeps whatever it held before.
                        if (ads.isEmpty()) {
                            ad.onAdEmpty(adEntity.getAlli(), false, adEntity);
                            return;
                        }
                        // Only the first ad is kept; any others in the list are not referenced.
                        ExpressDrawRequest.this.ad = ads.get(0);

                        ExpressDrawRequest.this.ad.setCanInterruptVideoPlay(true);
                        ExpressDrawRequest.this.ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            @Override
                            public void onVideoLoad() {

                            }

                            @Override
                            public void onVideoError(int errorCode, int extraCode) {
                                ad.onVideoError(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoAdStartPlay() {
                                ad.onVideoStart(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoAdPaused() {
                                ad.onVideoPause(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onVideoAdContinuePlay() {
                                ad.onVideoResume(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onProgressUpdate(long l, long l1) {

                            }

                            @Override
                            public void onVideoAdComplete() {
                                ad.onVideoComplete(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onClickRetry() {

                            }
                        });

                        ExpressDrawRequest.this.ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                ad.onClick(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                ad.onShow(adEntity.getAlli(), false, adEntity);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                                ad.onRenderError(adEntity.getAlli(), adEntity, 1003, "code:" + code + "  msg:" + msg);
                            }

                            @Override
                            public void onRenderSuccess(View view, float v, float v1) {

                            }
                        });
                        // The dislike callback needs an Activity. With any other context no
                        // dislike handling is set, and this class then never sends onClose.
                        if (context instanceof Activity) {
                            //设置广告的不喜欢回调
                            ExpressDrawRequest.this.ad.setDislikeCallback((Activity) context, new TTAdDislike.DislikeInteractionCallback() {
                                @Override
                                public void onSelected(int i, String s) {

                                }

                                @Override
                                public void onCancel() {
                                    // Cancelling the dislike dialog is the only path that reports
                                    // onClose; selecting a reason or refusing sends nothing.
                                    ad.onClose(adEntity.getAlli(), false, adEntity);
                                }

                                @Override
                                public void onRefuse() {

                                }
                            });
                        }
                        // The render outcome is reported through onRenderSuccess or onRenderFail,
                        // and only a failure reaches the listener, as onRenderError. onSuccess is
                        // sent right after render() is called.
                        ExpressDrawRequest.this.ad.render();
                        ad.onSuccess(adEntity.getAlli(), false, adEntity);
                    }
                });
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        // destroy releases the SDK ad before the reference is cleared, and after that onRender
        // does nothing.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }


    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener ad) {
        // The container is left untouched until an ad has loaded and produced its express view.
        if (this.ad != null && this.ad.getExpressAdView() != null) {

            View topicView = this.ad.getExpressAdView();
            // 处理重复添加的问题
            if (topicView.getParent() != null && topicView.getParent() != container) {
                ((ViewGroup) (topicView.getParent())).removeViewInLayout(topicView);
            }

            if (container != null) {
                container.setVisibility(View.VISIBLE);
                // Keeps the ad view as the first child. An empty container gets it added, a
                // container already showing it is left alone, and a container holding another
                // first child is cleared before the view is added. For example, calling onRender
                // twice with the same container adds the view only once.
                if (container.getChildCount() == 0) {
                    container.addView(topicView);
                } else if (container.getChildAt(0) != topicView) {
                    // removeAllViewsInLayout removes the children without requesting a layout
                    // pass; the following addView requests one.
                    container.removeAllViewsInLayout();
                    container.addView(topicView);
                }
            }
        }
    }
}
