/*
 * Loads a self-rendered native ad (NativeUnifiedADData) through the com.qq.e SDK and builds its
 * view from a MediaView, an inflated side layout, a like toggle and a timed highlight animation.
 * request() stores the entity and starts the load. On success it keeps the first data item,
 * preloads its video and wires the item's events to the YLInnerAdListener. onRender() builds the
 * NativeAdContainer once, binds the data and MediaView to it, and places it as the host's only
 * child; each video start runs startAnimation(). The ad, view references, animator and delayed job
 * are shared fields that onDestroy() tears down together.
 */
package com.draralio.sdk.gdtlib.request;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.VideoPreloadListener;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.adlib.R;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

public class NativeRequest extends BaseGDTRequest {
    @Override
    public void onDestroy(AdBottom adBottom) {
        // ad and adEntity are cleared together, so onRender's guard stops any further binding
        // after destroy.
        if (ad != null) {
            ad.destroy();
            ad = null;
            adEntity = null;
        }
        // Cancelling the pending job and the animator keeps them from changing the views of a
        // destroyed ad.
        if (job != null) {
            job.cancel();
            job = null;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // With these references null, any later startAnimation call returns at its first check.
        lookContainer = null;
        animationContainer = null;
        // The built container is detached from its host so that the host's view tree no longer
        // holds it.
        if (container != null && container.getParent() != null) {
            ((ViewGroup) container.getParent()).removeViewInLayout(container);
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {
        // Pausing needs both a loaded ad and a built container; before the first onRender there is
        // no bound media view.
        if (ad == null || container == null) {
            return;
        }
        ad.pauseVideo();
    }

    @Override
    public void onResume(AdBottom adBottom) {
        if (ad == null || container == null) {
            return;
        }
        // resume() runs before resumeVideo(), and both are skipped until onRender has built the
        // container.
        ad.resume();
        ad.resumeVideo();
    }

    /**
     * Both views come from the inflated side layout in initYLView and are used only by
     * startAnimation and its delayed job.
     */
    private ViewGroup animationContainer;
    private ViewGroup lookContainer;

    /**
     * The first data item of the last successful load; onRender only proceeds when it is set.
     */
    private NativeUnifiedADData ad;
    /**
     * Built on the first onRender and reused afterwards, so the binding below happens once per
     * instance.
     */
    private NativeAdContainer container;
    /**
     * The entity passed to the latest request(). The like toggle changes its like flag and count
     * directly, so the changes stay on that entity object.
     */
    private YLAdEntity adEntity;
    /**
     * At most one animator and one delayed job are kept; startAnimation cancels the earlier ones
     * before starting new ones.
     */
    private Animator animator;
    private Job job;

    public NativeRequest(String appID) {
        super(appID);
    }

    @Override
    public void onRender(final AdBottom adBottom, ViewGroup viewContainer, final YLInnerAdListener innerAdListener) {
        if (viewContainer == null) {
            return;
        }
        if (ad == null || adEntity == null) {
            return;
        }
        // Sound is switched on before binding, and the media options below also turn off muted
        // autoplay.
        ad.setVideoMute(false);
        // The container, media view, side layout and listeners are built and bound only here.
        // Later renders only move the existing container.
        if (container == null) {
            container = new NativeAdContainer(viewContainer.getContext());
            final MediaView mediaView = new MediaView(viewContainer.getContext());
            container.addView(mediaView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // initYLView inflates the side layout into the same container after the media view, so
            // it is drawn above it. The views it returns become the clickable views passed to
            // bindAdToView.
            ArrayList<View> clickableViews = initYLView(ad, container);
            ad.bindAdToView(viewContainer.getContext(), container, null, clickableViews);
            // The media view plays unmuted, shows no user controls, uses a cover image and allows
            // the detail page; its listener forwards video events tagged with the stored entity.
            ad.bindMediaView(mediaView, new VideoOption.Builder()
                    .setAutoPlayMuted(false)
                    .setEnableUserControl(false)
                    .setDetailPageMuted(false)
                    .setNeedCoverImage(true)
                    .setEnableDetailPage(true)
                    .setAutoPlayPolicy(1)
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

                // Each video start restarts the highlight animation from its initial state.
                @Override
                public void onVideoStart() {
                    innerAdListener.onVideoStart(adBottom.getAlli(), false, adEntity);
                    startAnimation();
                }

                @Override
                public void onVideoPause() {
                    innerAdListener.onVideoPause(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoCompleted() {
                    // On completion the video is started again, so it loops. The null check covers
                    // a completion that arrives after onDestroy.
                    if (ad != null) {
                        ad.startVideo();
                    }
                    innerAdListener.onVideoComplete(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoError(AdError adError) {
                    innerAdListener.onVideoError(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoResume() {
                    innerAdListener.onVideoResume(adBottom.getAlli(), false, adEntity);
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {
                    innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
                }
            });
        }

        // As with the express ad, the container is detached from any other parent before being
        // added here.
        if (container.getParent() != null && container.getParent() != viewContainer) {
            ((ViewGroup) container.getParent()).removeViewInLayout(container);
        }
        viewContainer.setVisibility(View.VISIBLE);
        // Keeps the container as the host's only child at index 0, filling it, and skips re-adding
        // when it is already there.
        if (viewContainer.getChildCount() == 0) {
            viewContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else if (viewContainer.getChildAt(0) != container) {
            viewContainer.removeAllViewsInLayout();
            viewContainer.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * 填充右侧广告布局到容器中，并返回可点击的视图
     */
    private ArrayList<View> initYLView(NativeUnifiedADData data, ViewGroup container) {

        String adDesc = data.getTitle();
        final String title = data.getTitle();
        String iconUrl = data.getIconUrl();

        ArrayList<View> clickableViews = new ArrayList<>();
        // Passing container as root attaches the layout to it, and View.inflate then returns that
        // root. w_layout is therefore the container itself, and the lookups below search the whole
        // container.
        ViewGroup w_layout = (ViewGroup) View.inflate(container.getContext(), R.layout.layout_native_right, container);

        TextView tvTextTitle = w_layout.findViewById(R.id.cpname);
        tvTextTitle.setText(adDesc);
        clickableViews.add(tvTextTitle);
        TextView tvTextBrief = w_layout.findViewById(R.id.title);
        tvTextBrief.setText(title);
        clickableViews.add(tvTextBrief);
        ImageView imagePortrait = w_layout.findViewById(R.id.ic_head);
        ImageLoader.loadCpRound(imagePortrait, iconUrl);
        clickableViews.add(imagePortrait);
        final TextView tvLike = w_layout.findViewById(R.id.tv_like);
        // The like count is shown only when an entity was passed to request().
        if (adEntity != null) {
            tvLike.setText(adEntity.getLikeCount() + "");
        }
        final ImageView imageLike = w_layout.findViewById(R.id.ic_like);
        View view = w_layout.findViewById(R.id.ll_like);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adEntity != null) {
                    // The tap flips the entity's state. For example, liked with count 12 becomes
                    // unliked with 11 and a white heart, and tapping again gives liked, 12 and a
                    // red heart. The icon only mirrors the entity.
                    if (adEntity.isLike()) {
                        adEntity.setLike(false);
                        adEntity.setLikeCount(adEntity.getLikeCount() - 1);
                        imageLike.setImageResource(R.drawable.icon_native_heart_white);
                    } else {
                        adEntity.setLike(true);
                        adEntity.setLikeCount(adEntity.getLikeCount() + 1);
                        imageLike.setImageResource(R.drawable.icon_native_heart_red);
                    }
                    tvLike.setText(adEntity.getLikeCount() + "");
                }
            }
        });
        // Stored for startAnimation; if the layout lacks either view, startAnimation does nothing.
        lookContainer = w_layout.findViewById(R.id.ad_look_container);
        animationContainer = w_layout.findViewById(R.id.ll_animation);

        return clickableViews;
    }

    public void startAnimation() {
        // Returns early until initYLView has found both views.
        if (lookContainer == null || animationContainer == null) {
            return;
        }
        // Cancelling the earlier animator and job makes repeated video starts restart the sequence
        // instead of overlapping it.
        if (animator != null) {
            animator.cancel();
        }
        if (job != null) {
            job.cancel();
            job = null;
        }
        // Resets to the starting state: the look view is faded to 0.4 alpha, and the animated
        // group is pushed 63dp below its place.
        lookContainer.setAlpha(0.4f);
        lookContainer.setBackgroundResource(R.drawable.yl_native_look);
        animationContainer.setTranslationY(FSScreen.dip2px(animationContainer.getContext(), 63));
        animationContainer.setTranslationX(0);
        if (animationContainer != null) {
            animationContainer.setVisibility(View.VISIBLE);
            animationContainer.setTranslationX(0);
            // Timeline: after a 2000 ms delay the group slides up from 63dp to 0 over 1500 ms,
            // ending at 3500 ms. At 5500 ms the delayed job makes the look view fully opaque with
            // the yellow background.
            animator = ObjectAnimator.ofFloat(animationContainer, "translationY", FSScreen.dip2px(animationContainer.getContext(), 63), 0);
            animator.setDuration(1500);
            animator.setStartDelay(2000);
            animator.start();
        }
        if (lookContainer != null) {
            job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                @Override
                public void run() {
                    // The field is cleared first, so onDestroy or the next startAnimation does not
                    // cancel a job that has already run.
                    job = null;
                    if (lookContainer != null) {
                        lookContainer.setAlpha(1.0f);
                        lookContainer.setBackgroundResource(R.drawable.yl_native_look_yellow);
                    }
                }
            }, 5500);
        }
    }


    @Override
    public void request(final YLInnerAdListener innerAdListener,
                        final AdBottom adBottom,
                        final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        try {
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }
        // The entity is stored before loading starts, so the later render, the like toggle and the
        // callbacks all see it.
        this.adEntity = adEntity;
        final NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(context, appID, adBottom.getPsid(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (list == null || list.isEmpty()) {
                    innerAdListener.onAdEmpty(adBottom.getAlli(), false, adEntity);
                    return;
                }
                // Only the first item is kept. onSuccess is sent before the video preload
                // finishes, so onVideoError can still follow a success.
                ad = list.get(0);
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
                ad.preloadVideo(new VideoPreloadListener() {
                    @Override
                    public void onVideoCached() {

                    }

                    @Override
                    public void onVideoCacheFailed(int i, String s) {
                        innerAdListener.onVideoError(adBottom.getAlli(), false, adEntity);
                    }
                });
                // Exposure, click and error events of the data item are forwarded; clicks on the
                // video also arrive through onVideoClicked.
                ad.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADError(AdError adError) {
                        String tip = "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg();
                        innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, tip);
                    }

                    @Override
                    public void onADExposed() {
                        innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onADClicked() {
                        innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {

                String tip = "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg();
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, tip);
            }
        });
        // A VAST adapter class name is set, along with video duration bounds of 5 and 300.
        // Whatever list comes back, onADLoaded keeps only its first item.
        nativeUnifiedAD.setVastClassName("com.qq.e.union.demo.adapter.vast.unified.ImaNativeDataAdapter");
        nativeUnifiedAD.setMinVideoDuration(5);
        nativeUnifiedAD.setMaxVideoDuration(300);
        nativeUnifiedAD.setVideoPlayPolicy(1);
        nativeUnifiedAD.setVideoADContainerRender(1);
        nativeUnifiedAD.loadData(1);
    }

}
