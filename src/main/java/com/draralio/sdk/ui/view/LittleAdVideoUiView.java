/*
 * Builds the right-hand overlay for an ad in the short-video feed and keeps a local like counter
 * next to it. setAdEntity binds the entity that the heart toggle and the shared click listener
 * read. reset clears that binding and seeds a random count. beginAn slides the animation container
 * up, then schedules a runnable that highlights the look button. Detaching undoes both steps, so
 * the next beginAn starts again from the hidden offset and dim button.
 */
package com.draralio.sdk.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralio.sdk.common.util.ExecutorUtil;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.AdUtils;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;

public class LittleAdVideoUiView extends AdFrameLayout {
    public LinearLayout animationContainer;
    public View lookContainer;
    public LikeView doubleLike;
    public TextView tvLike;
    public ImageView avatar;

    private TextView cpName;
    private TextView title;
    private AdEntity entity;
    private TextView textAdLook;
    private Animator startAnimator;
    private View likeContainer;
    private ImageView likeView;

    private int count;

    public LittleAdVideoUiView(Context context) {
        super(context);
        initView(context);
    }

    public LittleAdVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LittleAdVideoUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this. It inflates the layout into this view and caches the child
     * views; the like row is shown only when LittleVideoConfig allows likes.
     */
    private void initView(Context context) {
        inflate(context, R.layout.yl_layout_little_ad_right, this);
        likeView = (ImageView) findViewById(R.id.ic_like);
        likeContainer = findViewById(R.id.ll_like);
        doubleLike = (LikeView) findViewById(R.id.like_view);
        tvLike = (TextView) findViewById(R.id.tv_like);
        avatar = (ImageView) findViewById(R.id.ic_head);
        cpName = (TextView) findViewById(R.id.cpname);
        title = (TextView) findViewById(R.id.title);
        textAdLook = (TextView) findViewById(R.id.ad_look);
        animationContainer = (LinearLayout) findViewById(R.id.ll_animation);
        lookContainer = findViewById(R.id.ad_look_container);
        if (!LittleVideoConfig.getInstance().isLikeShow()) {
            likeContainer.setVisibility(GONE);
        } else {
            likeContainer.setVisibility(VISIBLE);
        }
        // Tapping the heart flips the bound entity's like state; with no entity bound the tap does
        // nothing.
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entity != null) {
                    setLike(!entity.isLike);
                }
            }
        });
        // These four views share one listener, so a tap on any of them reports and opens the ad in
        // the same way.
        avatar.setOnClickListener(onClickListener);
        lookContainer.setOnClickListener(onClickListener);
        cpName.setOnClickListener(onClickListener);
        title.setOnClickListener(onClickListener);
    }

    /**
     * Covers only the four views wired to onClickListener; the heart and the double-like view keep
     * their own handling.
     */
    public void setViewClick(boolean isClickable) {
        avatar.setClickable(isClickable);
        lookContainer.setClickable(isClickable);
        cpName.setClickable(isClickable);
        title.setClickable(isClickable);
    }

    public void reset() {
        // This runs while the old entity is still bound, so that entity's isLike is cleared;
        // whatever change it makes to count is overwritten on the next line.
        setLike(false);
        this.entity = null;
        // Math.random() lies in [0, 1), so the seed ranges from 300 to 499; for example, 0.5 gives
        // 400.
        count = (int) (300 + Math.random() * 200);
        tvLike.setText("" + count);
    }

    public void setDoubleLikeListener(LikeView.OnGestureListener listener) {
        doubleLike.setOnGestureListener(listener);
    }

    /**
     * 是否喜欢
     * @param isLike
     */
    public void setLike(boolean isLike) {
        // With an entity bound, setting the same value returns early, so count moves only on a
        // real change. With none bound, every call moves it: two setLike(true) calls from 400 give
        // 402.
        if (entity != null) {
            if (entity.isLike == isLike) {
                return;
            }
            entity.isLike = isLike;
        }
        if (isLike) {
            count += 1;
            tvLike.setText("" + count);
            likeView.setImageResource(R.drawable.icon_heart_red);
        } else {
            count -= 1;
            tvLike.setText("" + count);
            likeView.setImageResource(R.drawable.icon_heart_white);
        }
    }

    public void setAdEntity(final AdEntity entity) {
        this.entity = entity;
        if (entity == null) {
            return;
        }
        // The avatar prefers the conf cp_head URL and falls back to the first material's icon, and
        // it is loaded only if one is non-empty. Without materials, the previous avatar and texts
        // stay on screen.
        if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
            String url = entity.getExtraData().getConf().getCp_head();
            if (TextUtils.isEmpty(url)) {
                url = entity.getMaterials().get(0).getIcon();
            }
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.loadCpRound(avatar, url);
            }
            cpName.setText(entity.getMaterials().get(0).getSubTitle());
            title.setText(entity.getMaterials().get(0).getTitle());
        }
        textAdLook.setText(AdUtils.getButtonText(entity));
    }

    public void beginAn() {
        // Moves the container from 63 dp below its layout position up to 0.
        startAnimator = ObjectAnimator.ofFloat(animationContainer, "translationY",
                FSScreen.dip2px(getContext(), 63), 0);
        startAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The highlight fires about 5.5 s after beginAn: a 2 s start delay, 1.5 s of
                // sliding, then 2 s more.
                ExecutorUtil.instance.executeInMain(runnable, 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        startAnimator.setDuration(1500);
        startAnimator.setStartDelay(2000);
        startAnimator.start();
    }

    /**
     * Kept as a field so onDetachedFromWindow can remove the same instance from the executor.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            lookContainer.setAlpha(1);
            lookContainer.setBackgroundResource(R.drawable.yl_ad_little_look_yellow);
        }
    };

    /**
     * Public so that other code can attach the same report-and-jump behaviour. It reports a direct
     * click, then jumps, passing this view to Adjump.
     */
    public OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (entity != null) {
                ReporterEngine.instance().reportAdClick(entity.getAdSlotId(), entity.getAdPos(),
                        entity.getPosition(), entity.getReqId(), AdConstants.ALLI_DIRECT);
                Adjump.jumpOld(v.getContext(), v, entity, LittleAdVideoUiView.this);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling the animator and removing the task stop the highlight from firing after
        // detach. The translation, alpha and background are then put back to the values beginAn
        // starts from.
        if (startAnimator != null) {
            startAnimator.cancel();
        }
        ExecutorUtil.instance.removeTask(runnable);
        animationContainer.setTranslationY(FSScreen.dip2px(getContext(), 63));
        lookContainer.setAlpha(0.4f);
        lookContainer.setBackgroundResource(R.drawable.yl_ad_little_look);
    }
}
