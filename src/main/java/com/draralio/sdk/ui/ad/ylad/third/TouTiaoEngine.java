/*
 * Loads ads from the TTAdSdk library for one AdEntity and translates that library's load and
 * interaction callbacks into YLAdListener calls. The constructor initializes the SDK through
 * TouTiaoUtil and creates a TTAdNative from the stored context. That context is used for loading,
 * and for full-screen, reward and interstitial ads it is also the Activity the ad is shown on.
 * request() builds one AdSlot from the entity's psid, sets its sizes by ad kind and hands off to
 * one request method. Each request method reports failures through onError and reports success
 * through onSuccess on load or on render; the listener is optional throughout.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.sdk.TouTiaoUtil;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

import java.util.List;

public class TouTiaoEngine {
    /**
     * Must be an Activity for full-screen, reward and interstitial ads, because those paths cast
     * it when showing the ad.
     */
    private Context context;
    private TTAdNative mTTAdNative;

    /**
     * TouTiaoUtil.init runs before the ad manager is asked for a TTAdNative.
     */
    public TouTiaoEngine(String appid, Context context) {
        TouTiaoUtil.init(appid, context);
        this.context = context;
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
    }

    /**
     * Every ad kind starts here; the specific request methods are also public and can be called
     * directly with a ready AdSlot.
     */
    public void request(final YLAdListener listener, final AdEntity ylAd, AdConstants.AdName adName) {
        // If adName, ylAd, its ad source or the psid is null, nothing is loaded and the listener
        // gets onAdEmpty(1, false, ylAd).
        if (adName != null && ylAd != null && ylAd.getAdSource() != null && ylAd.getAdSource().getPsid() != null) {

            // Shared defaults are one ad per request, deep links enabled and a 720x1280 image
            // size; the cases below override the sizes where needed.
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(ylAd.getAdSource().getPsid()) //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(720, 1280);
            // Ad kinds not listed in this switch load nothing and produce no callback.
            switch (adName) {
                case FULL_SCREEN:
                    // Full-screen needs an Activity because its load callback casts context to
                    // Activity.
                    if (context instanceof Activity) {
                        builder.setExpressViewAcceptedSize(500, 500);
                        builder.setOrientation(1);
                        requestFullScreen(listener, ylAd, builder.build());
                    } else {
                        if (listener != null)
                            listener.onError(ylAd.getAdAlli(), ylAd, "全屏视频context 必须是activity");
                    }
                    break;
                case REWARD_VIDEO:
                    // Reward ads are shown on the Activity as soon as they load, so a non-Activity
                    // context is reported through onError and nothing is loaded.
                    if (context instanceof Activity) {
                        builder.setExpressViewAcceptedSize(500, 500);
                        requestRewardVideo(listener, ylAd, builder.build());
                    } else {
                        if (listener != null)
                            listener.onError(ylAd.getAdAlli(), ylAd, "激励视频context 必须是activity");
                    }
                    break;
                case FEED_INTERSTITIAL:
                case VERTICAL_INTERSTITIAL:
                case H5_INTERSTITIAL:
                case PLAYER_INTERSTITIAL:
                    // All four interstitial kinds share one request with a 300-wide express size
                    // (height 0) and 640x320 images, and they also need an Activity to show on.
                    if (context instanceof Activity) {
                        builder.setExpressViewAcceptedSize(300, 0);
                        builder.setImageAcceptedSize(640, 320);
                        requestInteraction(listener, ylAd, builder.build());
                    } else {
                        if (listener != null)
                            listener.onError(ylAd.getAdAlli(), ylAd, "激励视频context 必须是activity");
                    }
                    break;
                // Banners and splash ads need no Activity; the view they produce is handed to the
                // caller through onSuccess.
                case EXPRESS_BANNER:
                    builder.setExpressViewAcceptedSize(600, 100);
                    builder.setImageAcceptedSize(600, 320);
                    requestBanner(listener, ylAd, builder.build());
                    break;
                case SPLASH:
                    // Splash keeps the default 720x1280 image size and sets no express size.
                    requestSplash(listener, ylAd, builder.build());
                    break;
            }

        } else {
            // Invalid input is reported as an empty result rather than as an error.
            if (listener != null)
                listener.onAdEmpty(1, false, ylAd);
        }
    }

    /**
     * 激励视频广告
     */
    public void requestRewardVideo(final YLAdListener listener, final AdEntity ylAd, AdSlot slot) {
        // onSuccess fires on load with a null view, before the interaction listener is attached
        // and the ad is shown.
        mTTAdNative.loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int i, String message) {
                // In this method onError and onSkip pass ylAd.getAdAlli(), while show, click and
                // close pass ylAd.getAdSource().getAlli().
                if (listener != null)
                    listener.onError(ylAd.getAdAlli(), ylAd, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd mttRewardVideoAd) {
                if (listener != null)
                    listener.onSuccess(ylAd.getAdSource().getAlli(), false, null, ylAd);
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null)
                            listener.onShow(ylAd.getAdSource().getAlli(), false, ylAd);

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null)
                            listener.onClick(ylAd.getAdSource().getAlli(), false, ylAd);

                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null)
                            listener.onClose(ylAd.getAdSource().getAlli(), false, ylAd);

                    }

                    // Video completion sends no callback; the listener learns of the end through
                    // onRewardVerify, onAdClose or onSkippedVideo.
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {
                        // A playback failure after the load is reported through the same onError
                        // as a load failure.
                        if (listener != null)
                            listener.onError(ylAd.getAdAlli(), ylAd, "激励视频加载失败");
                    }

                    // Calls onTimeOver with a fixed 1 whatever arguments it receives.
                    public void onRewardVerify(boolean b, int i, String s) {
                        if (listener != null)
                            listener.onTimeOver(1, false, ylAd);
                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null)
                            listener.onSkip(ylAd.getAdAlli(), false, ylAd);

                    }
                });
                // Shows the ad right after load; the cast relies on request() routing here only
                // when context is an Activity.
                mttRewardVideoAd.showRewardVideoAd((Activity) context);
            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }

    /**
     * 开屏广告
     */
    public void requestSplash(final YLAdListener listener, final AdEntity ylAd, AdSlot slot) {
        // onTimeout is reported as an onError with the text "time out", so the listener cannot
        // tell it apart from other failures except by that message.
        mTTAdNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);
            }

            @Override
            public void onTimeout() {
                if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, "time out");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // onSuccess carries the splash view; this method never adds the view anywhere
                // itself.
                if (listener != null)
                    listener.onSuccess(ylAd.getAdSource().getAlli(), false, ttSplashAd.getSplashView(), ylAd);
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null)
                            listener.onClick(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (listener != null)
                            listener.onShow(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null)
                            listener.onSkip(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    // Passes ylAd.getAdSource().getAlli() to onTimeOver, whereas the reward path
                    // passes a fixed 1.
                    @Override
                    public void onAdTimeOver() {
                        if (listener != null)
                            listener.onTimeOver(ylAd.getAdSource().getAlli(), false, ylAd);
                    }
                });
            }
        }, 3000);
    }

    /**
     * 全屏视频广告
     */
    public void requestFullScreen(final YLAdListener listener, final AdEntity ylAd, AdSlot slot) {
        // Follows the same flow as requestRewardVideo: onSuccess with a null view on load, then
        // the interaction listener is attached, then the ad is shown at once on the context cast
        // to Activity.
        mTTAdNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Unlike the reward path, onSkip here passes ylAd.getAdSource().getAlli().
                if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                if (listener != null)
                    listener.onSuccess(ylAd.getAdSource().getAlli(), false, null, ylAd);
                // Close and skip both reach the listener; onVideoComplete and
                // onFullScreenVideoCached do not.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null)
                            listener.onShow(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        if (listener != null)
                            listener.onClick(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null)
                            listener.onClose(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {
                        if (listener != null)
                            listener.onSkip(ylAd.getAdSource().getAlli(), false, ylAd);
                    }
                });
                ttFullScreenVideoAd.showFullScreenVideoAd((Activity) context);
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
    }

    /**
     * 横幅广告
     */
    public void requestBanner(final YLAdListener listener, final AdEntity ylAd, AdSlot slot) {
        // Unlike the full-screen paths, success is reported only after render() finishes, together
        // with the rendered view.
        mTTAdNative.loadBannerExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Uses only the first ad, which matches setAdCount(1); an empty list is an error.
                if (list == null || list.isEmpty()) {
                    if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, "no ad");
                    return;
                }
                TTNativeExpressAd ttNativeExpressAd = list.get(0);
                // Passes 30 * 1000 = 30000 as the slide interval.
                ttNativeExpressAd.setSlideIntervalTime(30 * 1000);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null)
                            listener.onClick(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (listener != null)
                            listener.onShow(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure goes to onError, so a banner that loaded can still end
                        // as an error.
                        if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        if (listener != null) listener.onSuccess(ylAd.getAdSource().getAlli(), false, view, ylAd);
                    }
                });
                // render() leads to onRenderSuccess or onRenderFail, and those callbacks decide
                // between onSuccess and onError.
                ttNativeExpressAd.render();
            }
        });
    }

    /**
     * Loads an interstitial express ad. Like the banner it is rendered first, and it is then shown
     * on the context cast to Activity.
     */
    public void requestInteraction(final YLAdListener listener, final AdEntity ylAd, AdSlot slot) {
        mTTAdNative.loadInteractionExpressAd(slot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty list is reported as an error, since only the first ad is used.
                if (list == null || list.isEmpty()) {
                    if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, "no ad");
                    return;
                }
                // Declared final so the render callback can show this ad.
                final TTNativeExpressAd ttNativeExpressAd = list.get(0);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null)
                            listener.onClick(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if (listener != null)
                            listener.onShow(ylAd.getAdSource().getAlli(), false, ylAd);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        if (listener != null) listener.onError(ylAd.getAdAlli(), ylAd, s);
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        // The ad is shown only when a listener is set, just before onSuccess,
                        // which gets a null view because the ad displays itself.
                        if (listener != null) {
                            ttNativeExpressAd.showInteractionExpressAd((Activity) context);
                            listener.onSuccess(ylAd.getAdSource().getAlli(), false, null, ylAd);
                        }
                    }
                });
                ttNativeExpressAd.render();
            }
        });
    }

}
