/*
 * Binds one full-screen ad item in a vertically paged feed list and manages its overlays (the
 * cover image, a "look" end panel, a slide-in ad window and like gestures). onBindViewHolder
 * resets a recycled holder, fills its texts and images from the first material, and then branches
 * on the loaded ad object. Third-party ad objects register their own interaction views through the
 * entity's ad view. Direct ads report a show, attach like gestures and keep the cover clickable.
 * The host list drives the holder afterwards through setViewAttach, onResume/onPause,
 * showWindow/hideWindow and the two listener setters, which are read at tap time rather than at
 * bind time.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.view.LittleAdVideoUiView;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Item delegate that creates and binds InnerViewHolder rows for AdEntity items; its two listener
 * fields are shared by every holder it creates.
 */
public class LittleVideoAdViewHolder extends ItemViewHolder<AdEntity, LittleVideoAdViewHolder.InnerViewHolder> {
    /**
     * Receives replay taps with the tapped holder and its adapter position; a null value makes
     * replay only hide the look panel and play icon.
     */
    public OnLookListener onClickListener;

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the item itself; the
        // layout params cast below relies on this.
        View view = inflater.inflate(R.layout.yl_item_ad_videoview, container, false);
        InnerViewHolder holder = new InnerViewHolder(view);
        // The cover listener is created once per holder and reads holder.adEntity at tap time, so
        // it follows whatever entity was bound last.
        holder.cover.setOnClickListener(new VideoOnClickListener(holder));

        return holder;
    }


    @Override
    public void onBindViewHolder(InnerViewHolder holder, int position, AdEntity adEntity) {
        holder.adEntity = adEntity;
        // Holders are recycled, so the cover, look panel, play icon, ad container and UI view are
        // cleared before any early return below.
        holder.cover.setImageDrawable(null);
        holder.lookContainer.setVisibility(View.GONE);
        holder.play.setVisibility(View.INVISIBLE);

        // Drops views added to the container by the previously bound ad before a new ad registers
        // into it.
        holder.container.removeAllViews();

        holder.littleVideoUiView.reset();

        // The width is always set to the screen width, but setLayoutParams is only reached when
        // the entity has materials.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        layoutParams.width = FSScreen.getScreenWidth(holder.itemView.getContext());
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0) return;
        layoutParams.height = RecyclerView.LayoutParams.MATCH_PARENT;
        holder.rootView.setLayoutParams(layoutParams);

        holder.adEntity = adEntity;
        List<AdEntity.Material> image = adEntity.getMaterials();
        // Only the first material supplies the texts and cover image; any further materials are
        // ignored.
        AdEntity.Material material = image.get(0);

        holder.lookTitle.setText(TextUtils.isEmpty(material.getSubTitle())? "": material.getSubTitle());
        holder.lookDes.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
        // Uses the rounded thumbnail with a 5dp corner when one is configured, otherwise the
        // default ad icon.
        if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getThumbnail())){
            ImageLoader.loadRound(holder.lookImage, adEntity.getExtraData().getConf().getThumbnail(), FSScreen.dip2px(holder.lookImage.getContext(), 5), R.drawable.yl_ic_ad_icon);
        } else {
            holder.lookImage.setImageResource(R.drawable.yl_ic_ad_icon);
        }
        // A show is reported here only if the item is already attached; isViewAttach is kept by
        // the host through setViewAttach.
        if (holder.isViewAttach)
            AdReport.getInstance().reportShowOld(adEntity,holder.itemView);

        // Visible by default for direct ads; each SDK branch below hides it again.
        holder.littleVideoUiView.doubleLike.setVisibility(View.VISIBLE);


        holder.littleVideoUiView.lookContainer.setOnClickListener(holder.littleVideoUiView.onClickListener);

        holder.littleVideoUiView.setAdEntity(adEntity);
        // Defaults to clickable; the NativeUnified branch turns it off because that ad handles
        // clicks on the listed views itself.
        holder.littleVideoUiView.setViewClick(true);
        // whether the cover should be hidden
        boolean isReg = true;

        // isReg ends up as the result of registerInteraction for SDK ads, or false for direct ads,
        // and it decides at the end whether the cover stays over the ad.
        if (adEntity.getAdView() != null) {
            if (adEntity.getLoad() instanceof TTFeedAd) {
                holder.littleVideoUiView.setVisibility(View.VISIBLE);
                holder.littleVideoUiView.doubleLike.setVisibility(View.GONE);
                // TTFeedAd ads render into the plain container and use the UI view's look
                // container as their clickable area.
                isReg =  adEntity.getAdView().registerInteraction(true, adEntity, holder.container, holder.littleVideoUiView.lookContainer);
            } else if (adEntity.getLoad() != null && adEntity.getLoad().getClass().getSimpleName().contains("NativeUnified")) {
                //gdt
                List<View> list = new ArrayList<>();
                // Passed as the list of views the NativeUnified ad should treat as clickable;
                // onResume rebuilds the same list.
                list.add(holder.littleVideoUiView.lookContainer);
                AdGDTView.showNativeGDT(holder.itemView.getContext(), adEntity, holder.container, list);
                holder.littleVideoUiView.setVisibility(View.VISIBLE);
                holder.littleVideoUiView.setViewClick(false);
                holder.littleVideoUiView.doubleLike.setVisibility(View.GONE);

            } else if (adEntity.getLoad() != null && adEntity.getLoad().getClass().getSimpleName().contains("NativeExpress")){
                // NativeExpress ads use the horizontal container as both ad and click view and
                // hide the little-video UI entirely.
                holder.rootView.setBackgroundColor(Color.parseColor("#11ffffff"));
                holder.adHContainer.setBackgroundColor(Color.parseColor("#11ffffff"));
                holder.littleVideoUiView.setVisibility(View.GONE);
                isReg =  adEntity.getAdView().registerInteraction(true, adEntity, holder.adHContainer, holder.adHContainer);
            } else {
                // For alli 23 the loaded object is itself a View and is made visible here,
                // matching onResume and onPause.
                if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlli() == 23 && adEntity.getLoad() instanceof View) {
                    ((View) adEntity.getLoad()).setVisibility(View.VISIBLE);
                }
                holder.littleVideoUiView.setVisibility(View.GONE);
                // Alli 26 and 27 are laid out like NativeExpress ads; every other source registers
                // into the plain container.
                if (adEntity.getAdSource() != null && (adEntity.getAdSource().getAlli() == 26 || adEntity.getAdSource().getAlli() == 27)) {
                    holder.rootView.setBackgroundColor(Color.parseColor("#11ffffff"));
                    holder.adHContainer.setBackgroundColor(Color.parseColor("#11ffffff"));
                    isReg =  adEntity.getAdView().registerInteraction(true, adEntity, holder.adHContainer, holder.adHContainer);
                } else {
                    isReg = adEntity.getAdView().registerInteraction(true, adEntity, holder.container, holder.container);
                }
            }
        } else {
            // With no SDK ad view the ad is direct, so the show is reported here under ALLI_DIRECT
            // and the like gestures are wired up.
            ReporterEngine.instance().reportAdShow(adEntity.getAdSlotId(),adEntity.getAdPos(),adEntity.getPosition(),adEntity.getReqId(), AdConstants.ALLI_DIRECT);
            holder.littleVideoUiView.setVisibility(View.VISIBLE);
            setLittleVideoData(holder, adEntity);
            // False keeps the cover visible, so cover taps on a direct ad go through
            // VideoOnClickListener to report and jump.
            isReg = false;
        }

        // Clears any window left showing or half-animated from the previous binding and re-arms
        // showWindow.
        holder.hideWindowWithOutAnim();
        holder.cover.setVisibility(isReg? View.GONE: View.VISIBLE);
        // The cover image is loaded in every branch, with black as the placeholder while loading
        // or on failure.
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);

        // The window head image gets 8dp rounded corners and falls back to the ad icon.
        ImageLoader.loadRound(holder.windowImg, adEntity.getExtraData().getConf().getCp_head(), FSScreen.dip2px(holder.itemView.getContext(), 8), R.drawable.yl_ic_ad_icon);
        holder.windowClick.setText(AdUtils.getButtonText(adEntity));
        holder.windowTitle.setText(TextUtils.isEmpty(material.getSubTitle())? "" : material.getSubTitle());
        holder.windowDesc.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
    }

    /**
     * Gesture callbacks for direct ads whose first material has a video; for ads without video,
     * taps report and jump instead.
     */
    public interface OnLikeViewListener {
        void onSingleClick(RecyclerView.ViewHolder holder, int position);
        void onDoubleClick(InnerViewHolder holder, int position);
    }

    private OnLikeViewListener onGestureListener;

    /**
     * Only called for direct ads; the gesture listener reads holder.adEntity when it fires, not
     * the entity passed here.
     */
    private void setLittleVideoData(InnerViewHolder holder, AdEntity entity) {
        holder.littleVideoUiView.setDoubleLikeListener(new LikeView.OnGestureListener() {
            @Override
            public void onSingleClick() {
                // Any missing listener, entity or first material ends the tap silently.
                if (onGestureListener == null || holder.adEntity == null ||
                        holder.adEntity.getMaterials() == null ||
                        holder.adEntity.getMaterials().isEmpty() ||
                        holder.adEntity.getMaterials().get(0) == null)
                    return;
                // Example: a material with a non-empty video URL hands the tap to the host; an
                // empty URL reports a direct click and opens the ad's target.
                if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getVideo())) {
                    onGestureListener.onSingleClick(holder, holder.getAdapterPosition());
                } else {
                    ReporterEngine.instance().reportAdClick(holder.adEntity.getAdSlotId(),
                            holder.adEntity.getAdPos(),
                            holder.adEntity.getPosition(),
                            holder.adEntity.getReqId(), AdConstants.ALLI_DIRECT);
                    //点击了视频无视频没点穿
                    Adjump.jumpOld(holder.littleVideoUiView.getContext(), holder.littleVideoUiView, holder.adEntity, holder.itemView);
                }
            }

            @Override
            public void onDoubleClick() {
                // The like state is set before the guard, so a double tap always marks the ad
                // liked even when the tap is then ignored.
                holder.littleVideoUiView.setLike(true);
                if (onGestureListener == null || holder.adEntity == null || holder.adEntity.getMaterials() == null || holder.adEntity.getMaterials().isEmpty() || holder.adEntity.getMaterials().get(0) == null)
                    return;
                if (!TextUtils.isEmpty(holder.adEntity.getMaterials().get(0).getVideo())) {
                    onGestureListener.onDoubleClick(holder, holder.getAdapterPosition());
                } else {
                    ReporterEngine.instance().reportAdClick(holder.adEntity.getAdSlotId(),
                            holder.adEntity.getAdPos(),
                            holder.adEntity.getPosition(),
                            holder.adEntity.getReqId(), AdConstants.ALLI_DIRECT);
                    //点击了视频无视频没点穿
                    Adjump.jumpOld(holder.littleVideoUiView.getContext(), holder.littleVideoUiView, holder.adEntity, holder.itemView);
                }
            }
        });
    }

    /**
     * May be set after binding, since the gesture callbacks read the field each time they fire.
     */
    public void setOnLikeViewListener(OnLikeViewListener onGestureListener) {
        this.onGestureListener = onGestureListener;
    }

    /**
     * Shared click handler for the cover, the look button and the ad window; every tap is reported
     * as a direct click before jumping.
     */
    class VideoOnClickListener implements View.OnClickListener {
        InnerViewHolder holder;
        VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            jumpAd(v);
        }
        private void jumpAd(View v) {
            AdEntity adEntity = holder.adEntity;
            // An unbound holder ignores taps.
            if (adEntity == null) {
                return;
            }
            ReporterEngine.instance().reportAdClick(holder.adEntity.getAdSlotId(),
                    holder.adEntity.getAdPos(),
                    holder.adEntity.getPosition(),
                    holder.adEntity.getReqId(), AdConstants.ALLI_DIRECT);
            Adjump.jumpOld(v.getContext(), v, adEntity, holder.itemView);
        }
    }

    public void setOnLookListener(OnLookListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnLookListener {
        void onClick(View v, InnerViewHolder holder, int position);
    }

    /**
     * Holds the views of one ad page plus the per-binding state: the entity, the attach flag and
     * the window-shown flag.
     */
    public class InnerViewHolder extends RecyclerView.ViewHolder implements IAdRecycleViewHolder {
        public AdEntity adEntity;
        /**
         * Set by the host list as the item attaches or detaches; onBindViewHolder reads it to
         * decide whether to report a show.
         */
        public boolean isViewAttach = false;
        /**
         * True once showWindow has run for the current binding; only hideWindowWithOutAnim clears
         * it.
         */
        private boolean hasShow = false;
        private ImageView cover;
        private View rootView;
        private ViewGroup container;
        private ViewGroup adHContainer;
        public FrameLayout layoutPlayer;
        public View viewStub;
        public ViewGroup viewStill;
        public LittleAdVideoUiView littleVideoUiView;
        public View lookContainer;
        private View lookBt;
        private View rePlay;
        private View cancel;
        public TextView lookTitle;
        public TextView lookDes;
        public ImageView lookImage;

        public ViewGroup adWindow;
        public ImageView windowImg;
        public TextView windowTitle;
        public TextView windowDesc;
        public ImageView windowCancel;
        public ViewGroup windowClickContainer;
        public TextView windowClick;
        public ImageView play;

        public InnerViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
            adHContainer = itemView.findViewById(R.id.ad_horizontal_container);
            layoutPlayer = itemView.findViewById(R.id.layout_player);
            viewStub = itemView.findViewById(R.id.layout_player_stub);
            viewStill = itemView.findViewById(R.id.layout_content);
            littleVideoUiView = itemView.findViewById(R.id.lv_ui);

            // Bottom padding comes from the little-video config in dp and is converted to pixels
            // once, when the holder is created.
            littleVideoUiView.setPadding(0, 0, 0, FSScreen.dip2px(itemView.getContext(), LittleVideoConfig.getInstance().getDpTitleBottom()));
            lookContainer = itemView.findViewById(R.id.look_full_container);
            lookBt = itemView.findViewById(R.id.look);
            rePlay = itemView.findViewById(R.id.replay);
            cancel = itemView.findViewById(R.id.ad_cancel);
            lookTitle = itemView.findViewById(R.id.look_title);
            lookDes = itemView.findViewById(R.id.look_desc);
            lookImage = itemView.findViewById(R.id.look_icon);

            adWindow = itemView.findViewById(R.id.ad_window_view);
            windowImg = itemView.findViewById(R.id.ad_window_img);
            windowTitle = itemView.findViewById(R.id.ad_window_name);
            windowDesc = itemView.findViewById(R.id.ad_window_des);
            windowCancel = itemView.findViewById(R.id.ad_window_cancel);
            windowClickContainer = itemView.findViewById(R.id.ad_window_click_container);
            windowClick = itemView.findViewById(R.id.ad_window_click);
            // Closing the window runs the animated hide, which does not re-arm showWindow.
            windowCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideWindow();
                }
            });
            adWindow.setOnClickListener(new VideoOnClickListener(this));

            // Replay hides the look panel and play icon first, then hands the tap to the outer
            // OnLookListener with the current adapter position.
            rePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InnerViewHolder.this.lookContainer.setVisibility(View.GONE);
                    play.setVisibility(View.GONE);
                    if (onClickListener!=null)
                        onClickListener.onClick(v, InnerViewHolder.this, InnerViewHolder.this.getAdapterPosition());
                }
            });
            lookBt.setOnClickListener(new VideoOnClickListener(this));
            // Cancel only hides the look panel; no report or jump happens.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InnerViewHolder.this.lookContainer.setVisibility(View.GONE);
                }
            });
            // Assigned after the listeners above; the replay listener reads play only when tapped,
            // after construction has finished.
            play = itemView.findViewById(R.id.ic_play);

        }

        public void beginAnim() {
            littleVideoUiView.beginAn();
        }

        public void showLookUI() {
            lookContainer.setVisibility(View.VISIBLE);
        }

        public void hideLookUI() {
            lookContainer.setVisibility(View.GONE);
        }

        public void showCover() {
            viewStill.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean isViewAttach() {
            return isViewAttach;
        }

        @Override
        public void setViewAttach(boolean viewAttach) {
            isViewAttach = viewAttach;
        }

        /**
         * Re-attaches a NativeUnified ad with the same click list used at bind time, or shows the
         * alli 23 view again; other ads are untouched.
         */
        public void onResume() {
            if (adEntity != null && adEntity.getLoad() != null) {
                if (adEntity.getLoad().getClass().getSimpleName().contains("NativeUnified")) {
                    //gdt
                    List<View> list = new ArrayList<>();
                    list.add(littleVideoUiView.lookContainer);
                    AdGDTView.resumeNativeGDT(itemView.getContext(), adEntity, container, list);
                } else if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlli() == 23 && adEntity.getLoad() instanceof View) {
                    ((View) adEntity.getLoad()).setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Mirrors onResume: pauses a NativeUnified ad or hides the alli 23 view.
         */
        public void onPause() {
            if (adEntity != null && adEntity.getLoad() != null) {
                if (adEntity.getLoad().getClass().getSimpleName().contains("NativeUnified")) {
                    //gdt
                    AdGDTView.pauseNativeGDT(adEntity);
                } else if (adEntity.getAdSource() != null && adEntity.getAdSource().getAlli() == 23 && adEntity.getLoad() instanceof View) {
                    ((View) adEntity.getLoad()).setVisibility(View.GONE);
                }
            }
        }

        /**
         * Runs at most once per binding: hasShow is set even when the window is already visible.
         */
        public void showWindow() {
            if (hasShow) return;
            hasShow = true;
            if (adWindow.getVisibility() == View.VISIBLE) return;
            adWindow.setVisibility(View.VISIBLE);
            {
                // Slides the UI's animation container off to the left by its width plus 20sp; for
                // example, a 200px width with 20sp as 60px moves it to -260px.
                ObjectAnimator animator = ObjectAnimator.ofFloat(littleVideoUiView.animationContainer, "translationX", 0, -1 * (littleVideoUiView.animationContainer.getWidth() + FSScreen.sp2px(itemView.getContext(), 20)));
                animator.setDuration(500);
                animator.start();
            }
            {
                // At the same time the window slides in from 300sp to the left back to its
                // laid-out position over 500ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(adWindow, "translationX", -FSScreen.sp2px(itemView.getContext(), 300), 0);
                animator.setDuration(500);
                animator.start();
            }
        }

        /**
         * Returns the animation container to zero only if it has moved, then slides the window
         * out, but leaves it VISIBLE and hasShow still set.
         */
        public void hideWindow() {
            if (littleVideoUiView.animationContainer.getTranslationX() != 0) {
                ObjectAnimator animator = ObjectAnimator.ofFloat(littleVideoUiView.animationContainer, "translationX", littleVideoUiView.animationContainer.getTranslationX(), 0);
                animator.setDuration(500);
                animator.start();
            }
            if (adWindow.getVisibility()!= View.VISIBLE) return;
            {
                // Moves the window left by its width plus 20dp from wherever it is now, over
                // 600ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(adWindow, "translationX", adWindow.getTranslationX(), -(adWindow.getWidth() + FSScreen.dip2px(adWindow.getContext(), 20)));
                animator.setDuration(600);
                animator.start();
            }
        }

        /**
         * Resets the window instantly for a new binding: hidden, both translations zeroed and
         * showWindow re-armed.
         */
        public void hideWindowWithOutAnim() {
            hasShow = false;
            adWindow.setVisibility(View.GONE);
            adWindow.setTranslationX(0);
            littleVideoUiView.animationContainer.setTranslationX(0);
        }
    }

}
