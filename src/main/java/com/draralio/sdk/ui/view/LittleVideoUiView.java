/*
 * Shows the right-hand control column of the short-video player together with an inline ad card.
 * The like, share and comment rows are shown or hidden from LittleVideoConfig when the view
 * inflates. setAdEntity picks a text card or an image card, reports the show, and fades the card
 * in. upAdToImage can later swap a text ad for the image card, once per binding. setAdView instead
 * hosts a view taken from the entity's load. Each call that starts a fade cancels a running one
 * first, and setAdEntity re-arms the isUp flag.
 */
package com.draralio.sdk.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleVideoUiView extends FrameLayout {
    private View commentContainer;
    private AdRelativeLayout textAdContainer;
    private TextView textAdContent;
    private ImageView likeView;
    private View likeContainer;
    private View shareContainer;
    private FrameLayout thirdTextAdContainer;
    private AdRelativeLayout imageAdContainer;
    private ImageView adImage;
    private TextView imageAdDes;
    private TextView imageAdTitle;
    private ObjectAnimator animator;
    private ImageView imageAdCancel;
    private AdEntity adEntity;
    private boolean isUp = false;

    public LittleVideoUiView(Context context) {
        super(context);
        initView(context);
    }

    public LittleVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LittleVideoUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.yl_layout_little_right, this);
        commentContainer = findViewById(R.id.ll_comment);
        textAdContainer = (AdRelativeLayout) findViewById(R.id.little_text_ad_container);
        thirdTextAdContainer = (FrameLayout) findViewById(R.id.little_text_third_ad_container);
        textAdContent = (TextView) findViewById(R.id.little_text_ad);
        likeView = (ImageView) findViewById(R.id.ic_like);
        likeContainer = findViewById(R.id.ll_like);
        shareContainer = findViewById(R.id.ll_share);
        imageAdContainer = (AdRelativeLayout) findViewById(R.id.ad_image_container);
        adImage = (ImageView) findViewById(R.id.ad_image);
        imageAdDes = (TextView) findViewById(R.id.text_image_ad_des);
        imageAdTitle = (TextView) findViewById(R.id.text_image_ad_title);
        imageAdCancel = (ImageView) findViewById(R.id.image_cancel);
        imageAdCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the fade before hiding the image card. The entity and container then go to
                // AdUtils.setXY, and the close is reported with false.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                imageAdContainer.setVisibility(GONE);
                AdUtils.setXY(adEntity, imageAdContainer);
                AdReport.getInstance().reportClose(adEntity, false);
            }
        });
        if (!LittleVideoConfig.getInstance().isLikeShow()) {
            likeContainer.setVisibility(GONE);
        } else {
            likeContainer.setVisibility(VISIBLE);
        }
        if (!LittleVideoConfig.getInstance().isShareShow()) {
            shareContainer.setVisibility(GONE);
        } else {
            shareContainer.setVisibility(VISIBLE);
        }

        // The comment row is shown for any configured comment type whose value is at least
        // SHOW_COMMENT_LIST's.
        if (LittleVideoConfig.getInstance().getCommentType().getValue() >=
                CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue()) {
            commentContainer.setVisibility(VISIBLE);
        } else {
            commentContainer.setVisibility(GONE);
        }
        textAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity != null){
                    // A direct click is reported only while the entity's click state is below 1,
                    // but the jump happens on every tap.
                    if (adEntity.getReportEvent().getClick().getState() < 1){
                        ReporterEngine.instance().reportAdClick(adEntity.getAdSlotId(),adEntity.getAdPos(),
                                adEntity.getPosition(),adEntity.getReqId(),AdConstants.ALLI_DIRECT);
                    }
                    Adjump.jumpOld(v.getContext(),v,adEntity,textAdContainer);
                }
            }
        });
        imageAdContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adEntity != null) {
                    // Same rule as the text card: report only while the click state is below 1,
                    // then jump through the image container.
                    if (adEntity.getReportEvent().getClick().getState() < 1){
                        ReporterEngine.instance().reportAdClick(adEntity.getAdSlotId(),adEntity.getAdPos(),
                                adEntity.getPosition(),adEntity.getReqId(),AdConstants.ALLI_DIRECT);
                    }
                    Adjump.jumpOld(v.getContext(), v, adEntity, imageAdContainer);
                }
            }
        });
    }

    /**
     * Only swaps the heart icon; unlike LittleAdVideoUiView, no count is kept here.
     */
    public void setLike(boolean isLike) {
        if (isLike) {
            likeView.setImageResource(R.drawable.icon_heart_red);
        } else {
            likeView.setImageResource(R.drawable.icon_heart_white);
        }
    }

    public void setAdEntity(AdEntity entity) {
        // Resetting isUp lets upAdToImage act once for the new entity. A null entity hides both
        // cards; an entity without materials leaves the cards as they were.
        adEntity = entity;
        isUp = false;
        if (entity == null){
            textAdContainer.setVisibility(GONE);
            imageAdContainer.setVisibility(GONE);
        } else if (entity.getMaterials() != null && entity.getMaterials().size() > 0) {
            // The show is reported only while the entity's show state is below 1; reportShowOld is
            // still called below each time.
            if (entity.getReportEvent().getShow().getState() < 1) {
                ReporterEngine.instance().reportAdShow(entity.getAdSlotId(), entity.getAdPos(),
                        entity.getPosition(), entity.getReqId(), AdConstants.ALLI_DIRECT);
            }
            // Style "8" selects the image card, using the first material's img with a 5 dp left
            // rounding. Any other or missing style uses the text card with the material's title.
            if (entity.getAdSource() != null && "8".equals(entity.getAdSource().getStyle())) {
                textAdContainer.setVisibility(GONE);
                imageAdContainer.setVisibility(VISIBLE);
                // A running fade is cancelled first, so two animators never drive alpha at the
                // same time.
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                ImageLoader.loadRoundLeft(adImage, entity.getMaterials().get(0).getImg(), FSScreen.dip2px(adImage.getContext(), 5));
                imageAdDes.setText(entity.getMaterials().get(0).getTitle());
                // The subtitle is followed by two spaces and the ad label.
                imageAdTitle.setText(entity.getMaterials().get(0).getSubTitle() + "  广告");
                animator = ObjectAnimator.ofFloat(imageAdContainer, "alpha", 0f, 1f);
                animator.setDuration(1000);
                animator.start();
                AdReport.getInstance().reportShowOld(adEntity, imageAdContainer);
            } else {
                imageAdContainer.setVisibility(GONE);
                textAdContainer.setVisibility(VISIBLE);
                textAdContent.setText(entity.getMaterials().get(0).getTitle());
                if (animator != null && animator.isRunning()) {
                    animator.cancel();
                }
                animator = ObjectAnimator.ofFloat(textAdContainer, "alpha", 0f, 1f);
                animator.setDuration(1000);
                animator.start();
                AdReport.getInstance().reportShowOld(adEntity, textAdContainer);
            }
        }
    }

    public void upAdToImage() {
        // The checks run in order: already upgraded, then no usable materials. isUp is set before
        // the visibility check, so an entity already showing the image card is marked done and
        // left unchanged.
        if (isUp) {
            return;
        }
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty()) {
            return;
        }
        isUp = true;
        if (imageAdContainer.getVisibility() == VISIBLE) {
            return;
        }
        textAdContainer.setVisibility(GONE);
        imageAdContainer.setVisibility(VISIBLE);
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
        // The image comes from the conf thumbnail or, if that is empty, a bundled ad icon. The
        // fade lasts 500 ms, half of setAdEntity's, and no show is reported here.
        if (TextUtils.isEmpty(adEntity.getExtraData().getConf().getThumbnail())) {
            adImage.setImageResource(R.drawable.yl_ic_ad_icon);
        } else {
            ImageLoader.loadRoundLeft(adImage, adEntity.getExtraData().getConf().getThumbnail(), FSScreen.dip2px(adImage.getContext(), 5));
        }
        imageAdDes.setText(adEntity.getMaterials().get(0).getTitle());
        imageAdTitle.setText(adEntity.getMaterials().get(0).getSubTitle() + "  广告");
        animator = ObjectAnimator.ofFloat(imageAdContainer, "alpha", 0f, 1f);
        animator.setDuration(500);
        animator.start();
    }

    public void setAdView(AdEntity adview) {
        // A null adview hides the container. A load that is not a View leaves the container
        // visible with its earlier content.
        if (thirdTextAdContainer == null) {
            return;
        }
        if (adview == null) {
            thirdTextAdContainer.setVisibility(GONE);
            return;
        }
        thirdTextAdContainer.setVisibility(VISIBLE);
        Object load = adview.getLoad();
        if (load instanceof View) {
            thirdTextAdContainer.removeAllViewsInLayout();
            View view = (View) load;
            // A View may have only one parent, and addView throws IllegalStateException if it
            // still has one. That is why the view is first removed from wherever it was attached
            // before.
            ViewParent parent = view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(view);
            }
            thirdTextAdContainer.addView(view);
        }
    }
}
