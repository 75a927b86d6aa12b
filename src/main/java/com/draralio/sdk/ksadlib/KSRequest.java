/*
 * Requests KsAdSDK ads of four kinds (feed, draw, reward video and full-screen video) and
 * translates the SDK callbacks into YLAdListener calls tagged 6, except reward verification, which
 * is tagged 1. After any Activity check, each public method follows the same path: probe for the
 * SDK class, treat a null entity or slot id as onAdEmpty, initialize the SDK once through the
 * shared static isInit flag, parse adSolt as a numeric scene id, and request a single ad. Feed and
 * draw results come back as a View stored on the entity, while reward and full-screen videos are
 * shown at once on the supplied Activity. A null listener is tolerated throughout.
 */
package com.draralio.sdk.ksadlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ylad.config.YLAdConfig;

import java.util.ArrayList;
import java.util.List;

public class KSRequest {
    /**
     * Process-wide flag shared by every request method. Once it is set, later calls skip
     * initialization even if they pass a different sid, so only the first sid ever reaches
     * KsAdSDK.init.
     */
    private static boolean isInit = false;//是否初始化

    /**
     * Configures the SDK with sid as the app id, an empty app name, notifications shown and debug
     * mode on.
     */
    private static void initKSSDK(Context context, String sid) {
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId(sid)
                .appName("")
                .showNotification(true)
                .debug(true)
                .build());
    }

    /**
     * Callers run this only after the SDK-class probe and the entity checks, so a request that
     * fails those checks never initializes the SDK.
     */
    private static void checkInit(String sid, Context context) {
        if (!isInit) {
            initKSSDK(context, sid);
            isInit = true;
        }
    }

    public static void requestFeed(final YLAdListener listener, final AdEntity entity, String sid, String adSolt, final Context context) {
        try {
            // Probes for the SDK entry class; without it the listener gets onError and nothing
            // else runs.
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(6, entity, "has no ks sdk");
            }
            return;
        }
        // A missing entity or slot id counts as no ad rather than as an error. In this method the
        // slot id is only checked, because the scene id comes from adSolt.
        if (entity == null || entity.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, entity);
            }
            return;
        }
        checkInit(sid, context);
        KsLoadManager mNativeAdManager = KsAdSDK.getLoadManager();
        long adId = 0;
        // Long.parseLong throws NumberFormatException for a null or non-numeric adSolt, which the
        // catch below turns into onError. For example, "1234" builds a scene for id 1234 that asks
        // for one ad.
        try {
            adId = Long.parseLong(adSolt);//必填 AdSolt
            mNativeAdManager.loadFeedAd(new KsScene.Builder(adId).adNum(1).build(), new KsLoadManager.FeedAdListener() {

                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onError(6, entity, "ks code:" + i + "  msg:" + s);
                    }
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // Only the first ad is used, and with no listener the result is dropped
                    // silently. An empty or null list is reported through onAdEmpty.
                    if (listener != null && list != null && !list.isEmpty()) {
                        list.get(0).setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onClick(6, false, entity);
                            }

                            @Override
                            public void onAdShow() {
                                listener.onShow(6, false, entity);
                            }

                            @Override
                            public void onDislikeClicked() {
                                listener.onClose(6, false, entity);
                            }
                        });
                        // The feed view is stored on the entity as its loaded content and also
                        // passed to onSuccess. One empty Material is added so that the entity
                        // carries a one-element materials list.
                        final View view = list.get(0).getFeedView(context);
                        List<AdEntity.Material> materials = new ArrayList<>();
                        AdEntity.Material material = new AdEntity.Material();
                        entity.setLoad(view);
                        materials.add(material);
                        entity.setMaterials(materials);
                        list.get(0).setVideoSoundEnable(true);
                        listener.onSuccess(6, false, view, entity);
                    } else if (listener != null) {
                        listener.onAdEmpty(6, false, entity);
                    }
                }
            });
        } catch (Exception ex) {
            if (listener != null) {
                listener.onError(6, entity, "sid 配置错误");
            }
        }


    }


    /**
     * Loads one draw ad through loadDrawAd and returns its view as requestFeed does. It also
     * mirrors error, click and show events to the global listener from YLAdConfig, and forwards
     * playback events to the LittleVideoConfig video callback.
     */
    public static void requestFullVideo(final YLAdListener listener, final AdEntity entity, String sid, String adSolt, final Context context) {
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            // The stack trace is printed only when FSLogcat.DEBUG is set.
            if (FSLogcat.DEBUG) {
                e.printStackTrace();
            }
            if (listener != null) {
                listener.onError(6, entity, "has no ks sdk");
            }
            return;
        }
        if (entity == null || entity.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, entity);
            }
            return;
        }
        checkInit(sid, context);
        KsLoadManager mNativeAdManager = KsAdSDK.getLoadManager();
        long adId = 0;
        try {
            adId = Long.parseLong(adSolt);//必填 AdSolt

            mNativeAdManager.loadDrawAd(new KsScene.Builder(adId).adNum(1).build(), new KsLoadManager.DrawAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onError(6, entity, "ks code:" + i + "  msg:" + s);
                    }
                    // entity is non-null here because the guard above returns on a null entity, so
                    // its position, request id and slot id can be read for the global listener.
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onError(entity.getAdPos(), entity.getReqId(), i, s, entity.getAdSlotId());
                    }
                }

                @Override
                public void onDrawAdLoad(List<KsDrawAd> list) {
                    if (listener != null && list != null && !list.isEmpty()) {
                        KsDrawAd ksDrawAd = list.get(0);
                        // Each interaction first notifies the per-request listener and then, if
                        // one is registered, the global YLAdConfig listener.
                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                listener.onClick(6, false, entity);
                                if (YLAdConfig.getInstance().getAdListener() != null) {
                                    YLAdConfig.getInstance().getAdListener().onClick(entity.getAdPos(), entity.getReqId(), entity.getAdSlotId());
                                }
                            }

                            @Override
                            public void onAdShow() {
                                listener.onShow(6, false, entity);
                                if (YLAdConfig.getInstance().getAdListener() != null) {
                                    YLAdConfig.getInstance().getAdListener().onShow(entity.getAdPos(), entity.getReqId(), entity.getAdSlotId());
                                }
                            }

                            // Playback events bypass the per-request listener and go only to the
                            // LittleVideoConfig video callback, and only when that callback is
                            // set.
                            @Override
                            public void onVideoPlayStart() {
                                if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                    LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdStartPlay(entity);
                                }
                            }

                            @Override
                            public void onVideoPlayPause() {
                                if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                    LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdPaused(entity);
                                }
                            }

                            @Override
                            public void onVideoPlayResume() {
                                if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                    LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdContinuePlay(entity);
                                }
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                    LittleVideoConfig.getInstance().getAdVideoCallback().onVideoAdComplete(entity);
                                }
                            }

                            @Override
                            public void onVideoPlayError() {
                                if (LittleVideoConfig.getInstance().getAdVideoCallback() != null) {
                                    // Playback errors reach the callback with the fixed code -1000
                                    // rather than any code from the SDK.
                                    LittleVideoConfig.getInstance().getAdVideoCallback().onVideoError(-1000, entity);
                                }
                            }
                        });

                        // As in requestFeed, one empty Material is added and the draw view becomes
                        // the entity's loaded content.
                        List<AdEntity.Material> materials = new ArrayList<>();
                        AdEntity.Material material = new AdEntity.Material();
                        entity.setLoad(ksDrawAd.getDrawView(context));
                        materials.add(material);
                        entity.setMaterials(materials);
                        listener.onSuccess(6, false, ksDrawAd.getDrawView(context), entity);
                    } else if (listener != null) {
                        listener.onAdEmpty(6, false, entity);
                    }
                }
            });

        } catch (Exception ex) {
            if (listener != null) {
                listener.onError(6, entity, "sid 配置错误");
            }
        }


    }


    /**
     * Loads one reward video and plays it immediately in portrait on the given Activity. The
     * Activity check comes first, so a non-Activity context is reported even when the SDK is
     * missing.
     */
    public static void requestRewardVideo(final YLAdListener listener, final AdEntity entity, String sid, String adSolt, final Context context) {
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onError(6, entity, "请传入context -> Activity");
            }
            return;
        }

        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(6, entity, "has no ks sdk");
            }
            return;
        }
        if (entity == null || entity.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, entity);
            }
            return;
        }
        checkInit(sid, context);
        KsLoadManager mNativeAdManager = KsAdSDK.getLoadManager();
        long adId = 0;
        try {
            adId = Long.parseLong(adSolt);//必填 AdSolt
            mNativeAdManager.loadRewardVideoAd(new KsScene.Builder(adId).adNum(1).build(), new KsLoadManager.RewardVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        listener.onError(6, entity, "ks code:" + i + "  msg:" + s);
                    }
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // As for feed and draw, an empty result is reported through onAdEmpty.
                    if (list != null && list.size() > 0) {
                        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                                .showLandscape(false)//竖屏
                                .build();
                        // onShow is sent as soon as the ad has loaded and before showRewardVideoAd
                        // runs, not from any SDK show callback.
                        if (listener != null) {
                            listener.onShow(6, false, entity);
                        }
                        // Only clicks and reward verification are forwarded; dismissal, playback
                        // start, playback end and playback errors are ignored.
                        list.get(0).setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onClick(6, false, entity);
                                }
                            }

                            @Override
                            public void onPageDismiss() {

                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onRewardVerify() {
                                // Reward verification is reported as onTimeOver and, unlike the
                                // other calls here, is tagged 1 rather than 6.
                                if (listener != null) {
                                    listener.onTimeOver(1, false, entity);
                                }
                            }
                        });
                        // The ad is shown even when the listener is null. The cast holds because
                        // the method has already returned for any non-Activity context.
                        list.get(0).showRewardVideoAd((Activity) context, playConfig);
                    } else {
                        if (listener != null) {
                            listener.onAdEmpty(6, false, entity);
                        }
                    }
                }
            });
        } catch (Exception ex) {
            // The stack trace is printed on every failure here, not only in debug mode, before the
            // error is reported.
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(6, entity, "sid 配置错误");
            }
        }
    }

    /**
     * Loads one full-screen video and plays it at once in portrait on the given Activity, using
     * the same guard order as requestRewardVideo.
     */
    public static void requestFullAd(final YLAdListener listener, final AdEntity entity, String sid, String adSolt, final Context context) {

        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onError(6, entity, "请传入context -> Activity");
            }
            return;
        }

        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException e) {
            if (listener != null) {
                listener.onError(6, entity, "has no ks sdk");
            }
            return;
        }
        if (entity == null || entity.getAdSlotId() == null) {
            if (listener != null) {
                listener.onAdEmpty(6, false, entity);
            }
            return;
        }
        checkInit(sid, context);
        KsLoadManager mNativeAdManager = KsAdSDK.getLoadManager();
        long adId = 0;
        try {
            adId = Long.parseLong(adSolt);//必填 AdSolt

            mNativeAdManager.loadFullScreenVideoAd(new KsScene.Builder(adId).adNum(1).build(), new KsLoadManager.FullScreenVideoAdListener() {
                @Override
                public void onError(int i, String s) {
                    if (listener != null) {
                        // SDK errors are reported with a fixed message, so the SDK code and text
                        // are dropped.
                        listener.onError(6, entity, "请求失败！");
                    }
                }

                @Override
                public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                    // onSuccess is sent with a null view before the list is checked, so an empty
                    // result produces onSuccess followed by onAdEmpty.
                    if (listener != null) {
                        listener.onSuccess(6, false, null, entity);
                    }
                    if (list != null && list.size() > 0) {
                        //设置视频播放的配置
                        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                                .showLandscape(false)//竖屏
                                .build();
                        // Only clicks are forwarded; dismissal, skip and playback events are
                        // ignored.
                        list.get(0).setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                                if (listener != null) {
                                    listener.onClick(6, false, entity);
                                }
                            }

                            @Override
                            public void onPageDismiss() {

                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {

                            }

                            @Override
                            public void onVideoPlayEnd() {

                            }

                            @Override
                            public void onVideoPlayStart() {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // onShow is sent just before showFullScreenVideoAd, as in
                        // requestRewardVideo, and not from an SDK callback.
                        if (listener != null) {
                            listener.onShow(6, false, entity);
                        }
                        list.get(0).showFullScreenVideoAd((Activity) context, playConfig);
                    } else {
                        if (listener != null) {
                            listener.onAdEmpty(6, false, entity);
                        }

                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            if (listener != null) {
                listener.onError(6, entity, "sid 配置错误");
            }
        }
    }

}
