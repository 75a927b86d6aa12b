/*
 * Loads native ads through the ad SDK into an AdEntity and later attaches the loaded ad to views.
 * request stores the activity, entity and listener in fields, then dispatches on the source's alli
 * value to requestNative (ad data the app lays out itself) or requestExpress (a view the SDK
 * renders). Both load callbacks fill the entity's materials and load object, mark it successful,
 * and report through success or fail. The static methods showNative, resumeNativeGDT,
 * pauseNativeGDT and destroyNativeGDT work only on the NativeUnifiedADData that requestNative
 * stores as the load, and do nothing for any other load type. Exposure, click and video events go
 * to ReporterEngine and to the global listener held by YLAdConfig, and a show is reported at most
 * once per entity through its reported flag.
 */
package com.draralio.sdk.adlib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.video.VideoActivity;
import com.draralio.sdk.ylad.config.YLAdConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Each instance holds the state of one request in its fields. The anonymous SDK listeners read
 * those fields when they fire, not when they are created, so reusing an instance for a second
 * request makes earlier pending callbacks write to the newer entity and listener.
 */
public class GdtAdNativeRequest {
    private static final String TAG = GdtAdNativeRequest.class.getSimpleName();

    protected AdEntity mAdEntity;
    protected AdRequestListener mAdListener;
    /**
     * Passed to the SDK constructors; requestExpress also checks it for VideoActivity to pause or
     * resume that activity's video around overlays.
     */
    protected Activity mActivity;

    /**
     * The fields are set before check runs so that success and fail, called later, see this
     * request's entity and listener. Sources with alli 21 go to requestNative, and 22 and 29 both
     * go to requestExpress. Any other value returns without calling the listener at all.
     */
    public void request(Activity activity, AdEntity adEntity, AdRequestListener listener) {
        mAdEntity = adEntity;
        mActivity = activity;
        mAdListener = listener;
        if (!check()) {
            //请求检查失败
            return;
        }
        if (mAdEntity != null && mAdEntity.getAdSource() != null) {
            if (mAdEntity.getAdSource().getAlli() == 21) {
                requestNative();
            } else if (mAdEntity.getAdSource().getAlli() == 22) {
                requestExpress();
            } else if (mAdEntity.getAdSource().getAlli() == 29) {
                requestExpress();
            }
        }
    }

    /**
     * Rejects a null entity or an entity with no ad source; request then returns silently, with no
     * onFail callback.
     */
    private boolean check() {
        return mAdEntity != null && mAdEntity.getAdSource() != null;
    }

    /**
     * Public and callable without request, so it repeats the null guard. The fields must already
     * be set, because the callbacks read mAdEntity and mAdListener.
     */
    public void requestNative() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null) {
            return;
        }

        NativeUnifiedAD nad = new NativeUnifiedAD(mActivity, mAdEntity.getAdSource().getAppid(), mAdEntity.getAdSource().getPsid(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty result is reported to the listener as a failure.
                if (list == null || list.isEmpty()) {
                    fail("no ad");
                    return;
                }
                // Only the first element is used, and loadData(1) below asks for a single ad.
                NativeUnifiedADData nativeUnifiedADData = list.get(0);
                AdEntity.Material material = new AdEntity.Material();
                material.setImg(nativeUnifiedADData.getImgUrl());
                material.setTitle(nativeUnifiedADData.getTitle());
                material.setSubTitle(nativeUnifiedADData.getDesc());
                material.setIcon(nativeUnifiedADData.getIconUrl());

                // Video is muted only when the ad position equals "feed_vertical" exactly; a
                // position of "feed", or a null position, leaves the sound on.
                nativeUnifiedADData.setVideoMute("feed_vertical".equals(mAdEntity.getAdPos()));
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                mAdEntity.setMaterials(materials);
                // The raw SDK object is stored as the load so that showNative and the static
                // lifecycle helpers can later cast it back.
                mAdEntity.setLoad(nativeUnifiedADData);
                mAdEntity.setSuccess(true);
                // Preloading starts, but its callbacks are empty, so success is sent without
                // waiting for the video to be cached.
                nativeUnifiedADData.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onVideoCacheFailed(int i, String s) {

                    }
                });
                success();
            }

            @Override
            public void onNoAD(AdError adError) {
                // The global listener gets the SDK error with position, request id and slot id
                // before the request listener gets the combined code and message string.
                if (YLAdConfig.getInstance().getAdListener() != null && mAdEntity != null) {
                    YLAdConfig.getInstance().getAdListener().onError(mAdEntity.getAdPos(), mAdEntity.getReqId(), adError.getErrorCode(), adError.getErrorMsg(), mAdEntity.getAdSlotId());
                }
                fail("code:" + adError.getErrorCode() + " msg:" + adError.getErrorMsg());
            }
        });

        nad.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        // Sets the SDK's minimum and maximum video duration bounds to 5 and 300.
        nad.setMinVideoDuration(5);
        nad.setMaxVideoDuration(300);
        nad.setVideoPlayPolicy(1);
        nad.setVideoADContainerRender(1);
        nad.loadData(1);
    }

    /**
     * A parent that already has children is taken to hold the bound ad, so only the ad and its
     * video are resumed. An empty parent, for example one whose views were cleared, gets a full
     * rebuild through showNative.
     */
    public static void resumeNativeGDT(Context context, AdEntity adEntity, ViewGroup parentViewGroup, List<View> viewList) {
        if (adEntity.getLoad() instanceof NativeUnifiedADData) {
            if (parentViewGroup.getChildCount() > 0) {
                ((NativeUnifiedADData) adEntity.getLoad()).resume();
                ((NativeUnifiedADData) adEntity.getLoad()).resumeVideo();
            } else {
                showNative(context, adEntity, parentViewGroup, viewList);
            }
        }
    }

    /**
     * Releases only unified native data; express views and NativeADDataRef loads are left
     * untouched.
     */
    public static void destroyNativeGDT(AdEntity adEntity) {
        if (adEntity.getLoad() instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adEntity.getLoad()).destroy();
        }
    }

    public static void pauseNativeGDT(AdEntity adEntity) {
        if (adEntity.getLoad() instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) adEntity.getLoad()).pauseVideo();
        }
    }


    /**
     * Builds the view tree: the parent holds a NativeAdContainer, which holds a MediaView that
     * fills it and a RelativeLayout with a bottom-aligned FrameLayout. It then binds the ad to the
     * container, binds the media view, and installs the event listeners. The caller's clickViews
     * are copied into a new list, so appending lookContainer does not change the caller's list.
     */
    public static void showNative(final Context context, final AdEntity nativePage, final ViewGroup parentViewGroup, final List<View> clickViews) {
        if (nativePage.getLoad() instanceof NativeUnifiedADData) {
            final NativeAdContainer container = new NativeAdContainer(context);
            // Clearing the parent first keeps repeated calls from stacking containers. It also
            // keeps the child count that resumeNativeGDT checks down to the one bound container.
            parentViewGroup.removeAllViewsInLayout();
            List<View> clickableViews = new ArrayList<>();
            if (clickViews != null) {
                clickableViews.addAll(clickViews);
            }
            parentViewGroup.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            MediaView mediaView = new MediaView(context);

            container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FrameLayout lookContainer = new FrameLayout(context);
            RelativeLayout rl = new RelativeLayout(context);
            // The bottom box is the screen width minus 90 dp wide and 130 dp high. If FSScreen
            // reports a width of 1080 and dip2px returns 270 and 390, the box is 810 by 390.
            RelativeLayout.LayoutParams rl_params = new RelativeLayout.LayoutParams(FSScreen.getScreenWidth(context) - FSScreen.dip2px(context, 90), FSScreen.dip2px(context, 130));
            rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addView(lookContainer, rl_params);

            container.addView(rl);

            // lookContainer joins the clickable list before bindAdToView receives that list.
            clickableViews.add(lookContainer);
            //广点通允许添加自定义布局
            ((NativeUnifiedADData) nativePage.getLoad()).bindAdToView(context, container, null, clickableViews);

            // onShow fires right after binding, separately from the SDK exposure callback that
            // drives ReporterEngine.reportAdShow below.
            if (YLAdConfig.getInstance().getAdListener() != null) {
                YLAdConfig.getInstance().getAdListener().onShow(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
            }

            ((NativeUnifiedADData) nativePage.getLoad()).bindMediaView(mediaView, new VideoOption.Builder()
                    .setAutoPlayMuted(false)//自动播放视频时是否静音
                    .setEnableUserControl(false)//是否支持用户控制
                    .setDetailPageMuted(false)//用户点击进入详情页后的视频播放是否静音
                    .setNeedCoverImage(true)//是否需要视频暂停时需要封面蒙层
                    .setEnableDetailPage(true)//是否支持视频点击时跳转详情页
                    .setAutoPlayPolicy(1)//每次进入大图模式是否自动播放
                    .build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                }

                @Override
                public void onVideoStart() {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onVideoStart(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }

                @Override
                public void onVideoPause() {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onVideoPause(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoResume() {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onVideoResume(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }

                // After each completion the video is restarted and then onVideoComplete is sent,
                // so a looping ad reports completion once per pass.
                @Override
                public void onVideoCompleted() {
                    //播放结束后自动启动下一轮
                    ((NativeUnifiedADData) nativePage.getLoad()).startVideo();

                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onVideoComplete(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onError(nativePage.getAdPos(), nativePage.getReqId(), adError.getErrorCode(), adError.getErrorMsg(), nativePage.getAdSlotId());
                    }
                }

                // Video clicks reach only the global listener; ReporterEngine counts clicks in
                // onADClicked below.
                @Override
                public void onVideoClicked() {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onClick(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }
            });

            ((NativeUnifiedADData) nativePage.getLoad()).setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {
                    // The flag lives on the entity. A later exposure, including one after a
                    // rebuild through resumeNativeGDT, reports no second show unless something
                    // clears the flag.
                    if (!nativePage.isReported()) {
                        FSLogcat.d("AdReport", " show gdt" + nativePage.getAdSlotId());
                        ReporterEngine.instance().reportAdShow(nativePage.getAdSlotId(), nativePage.getAdPos(), nativePage.getPosition(), nativePage.getReqId(), 1);
                        nativePage.setReported(true);
                    }
                }

                @Override
                public void onADClicked() {
                    // Unlike exposure, every click is reported, with no flag.
                    ReporterEngine.instance().reportAdClick(nativePage.getAdSlotId(), nativePage.getAdPos(), nativePage.getPosition(), nativePage.getReqId(), 1);
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onClick(nativePage.getAdPos(), nativePage.getReqId(), nativePage.getAdSlotId());
                    }
                }

                @Override
                public void onADError(AdError error) {
                    if (YLAdConfig.getInstance().getAdListener() != null) {
                        YLAdConfig.getInstance().getAdListener().onError(nativePage.getAdPos(), nativePage.getReqId(), error.getErrorCode(), error.getErrorMsg(), nativePage.getAdSlotId());
                    }
                }

                @Override
                public void onADStatusChanged() {

                }
            });
        }
    }

    /**
     * Requests one SDK-rendered view of full width and automatic height. The stored material has
     * no fields set, so callers reading a title or image get nothing from this path. The usable
     * object is the NativeExpressADView stored as the load.
     */
    public void requestExpress() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null) {
            return;
        }
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(mActivity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), mAdEntity.getAdSource().getAppid(), mAdEntity.getAdSource().getPsid(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError error) {
                fail(error.getErrorCode() + " " + error.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                if (adList == null || adList.isEmpty()) {
                    fail("no ad");
                    return;
                }
                AdEntity.Material material = new AdEntity.Material();
                List<AdEntity.Material> materials = new ArrayList<>();
                materials.add(material);
                mAdEntity.setMaterials(materials);
                mAdEntity.setLoad(adList.get(0));
                mAdEntity.setSuccess(true);
                // The listener is notified before render is called, and the render callbacks are
                // empty. A caller may therefore receive the view before it has finished rendering,
                // and gets no notice if rendering fails.
                success();
                adList.get(0).render();
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {

            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {

            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                // Follows the same once-per-entity rule as the exposure handler in showNative,
                // reading mAdEntity at the moment the exposure arrives.
                if (!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show gdt" + mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 1);
                    mAdEntity.setReported(true);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                // Each click is reported to ReporterEngine only; unlike the unified path, the
                // global listener gets no onClick here.
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 1);
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // Closing removes every child of the ad view's parent, not just the ad view, so
                // any sibling in that container is cleared too.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                // While the SDK shows an overlay, a hosting VideoActivity is paused, and it is
                // resumed when the overlay closes. Other activities are left alone.
                if (mActivity != null && mActivity instanceof VideoActivity) {
                    ((VideoActivity) mActivity).pauseVideo();
                }
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView adView) {
                if (mActivity != null && mActivity instanceof VideoActivity) {
                    ((VideoActivity) mActivity).resumeVideo();
                }
            }
        });
        // Express video autoplay is muted, and loadAD(1) requests a single view.
        nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }

    /**
     * Reads mAdEntity and its source without the null guard used by the public request, so the
     * fields must already be set. The SDK is asked for up to 10 ads and one is chosen at random:
     * with 3 ads, nextInt(3) returns 0, 1 or 2, and that element goes to updateEntity.
     */
    protected void request() {
        NativeAD adManager = new NativeAD(mActivity, mAdEntity.getAdSource().getAppid(), mAdEntity.getAdSource().getPsid(), new NativeAD.NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                int size = list.size();
                Random rand = new Random();
                NativeADDataRef adDataRef = list.get(rand.nextInt(size));
                updateEntity(adDataRef);
                success();
            }

            @Override
            public void onNoAD(AdError error) {
                fail("code:" + error.getErrorCode() + " msg:" + error.getErrorMsg());
            }

            @Override
            public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
            }

            @Override
            public void onADError(NativeADDataRef nativeADDataRef, AdError error) {
                // Both the no-ad case and errors on a single ad become onFail with the code and
                // the message.
                fail("code:" + error.getErrorCode() + " msg: " + error.getErrorMsg());
            }
        });

        // 点击后的落地页使用应用内完整浏览器
        adManager.setBrowserType(BrowserType.Inner);
        // 载入广告
        adManager.loadAD(10);
    }

    /**
     * The SDK object here needs manual exposure and click calls, so the entity's listeners wrap
     * them. On exposure, the show is reported at most once, then onExposured is forwarded on every
     * call. Each click is logged, reported and forwarded to onClicked.
     */
    private void updateEntity(final NativeADDataRef adDataRef) {
        AdEntity.Material material = new AdEntity.Material();
        material.setIcon(adDataRef.getIconUrl());
        material.setImg(adDataRef.getImgUrl());
        material.setTitle(adDataRef.getTitle());
        material.setSubTitle(adDataRef.getDesc());
        List<AdEntity.Material> materials = new ArrayList<>();
        materials.add(material);
        mAdEntity.setMaterials(materials);
        mAdEntity.setLoad(adDataRef);
        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View view) {
                if (!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show gdt" + mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 1);
                    mAdEntity.setReported(true);
                }

                adDataRef.onExposured(view);
            }
        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View clickView) {
                FSLogcat.d("AdReport", " click gdt" + mAdEntity.getAdSlotId());
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(), mAdEntity.getAdPos(), mAdEntity.getPosition(), mAdEntity.getReqId(), 1);
                adDataRef.onClicked(clickView);
            }
        });
    }

    /**
     * A null listener drops the result silently; onSuccess receives the filled entity itself.
     */
    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    /**
     * The failure carries only the slot id and the message text. mAdEntity is read when the SDK
     * callback arrives, so the entity must still be set at that time.
     */
    private void fail(String msg) {
        if (mAdListener != null) {
            mAdListener.onFail(mAdEntity.getAdSlotId(), msg);
        }
    }
}
