/*
 * Drives a card-style ad made of a cover, avatar, like toggle, an info panel with an action
 * button, a side window that slides in, and a full completion overlay. createView caches the views
 * and wires their clicks, which forward to the LittleAdapter set through setAdapter; without an
 * adapter, clicks and likes do nothing. onBindData cancels pending animations and delayed jobs,
 * then fills the panel, side window and overlay from the first material. startAnimation raises the
 * panel and later highlights the button, upToWindow schedules the side window's entry, and
 * cancelWindow reverses it.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.adapter.LittleAdapter;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.AdUtils;

public class LittleViewHolder extends BaseViewHolder implements View.OnClickListener {

    private ImageView cover;
    private ImageView avatar;
    private ImageView likeImg;
    private TextView likeTv;
    private LikeView likeView;
    private TextView name;
    private TextView title;
    private TextView look;
    private View lookContainer;
    /**
     * Pending delayed highlight of the look button scheduled by startAnimation; null when none is
     * pending.
     */
    private Job job;
    /**
     * Pending delayed slide-in scheduled by upToWindow; cancelled and cleared on rebind.
     */
    private Job windowJob;

    /**
     * Rise animation of the info panel, kept so that a rebind or restart can cancel it.
     */
    private Animator animator;

    private ViewGroup animationContainer;

    private View adWindow;
    private TextView windowName, windowDes, windowClick;
    private ImageView windowAvatar;
    private View windowCancel;

    private View completeContainer;
    private ImageView completeAvatar;
    private TextView completeName, completeDes, completeClick, completeReplay;
    private View completeCancel;

    private LittleAdapter adapter;

    public LittleViewHolder(int style) {
        super(style);
    }

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.holder_little_ad, null);
        cover = view.findViewById(R.id.cover);
        avatar = view.findViewById(R.id.ic_head);
        likeImg = view.findViewById(R.id.ic_like);
        likeTv = view.findViewById(R.id.tv_like);
        likeView = view.findViewById(R.id.like_view);
        name = view.findViewById(R.id.cpname);
        title = view.findViewById(R.id.title);
        look = view.findViewById(R.id.ad_look);
        animationContainer = view.findViewById(R.id.ll_animation);
        lookContainer = view.findViewById(R.id.ad_look_container);
        //window view
        adWindow = view.findViewById(R.id.ad_window_view);
        windowCancel = view.findViewById(R.id.ad_window_cancel);
        windowAvatar = view.findViewById(R.id.ad_window_img);
        windowName = view.findViewById(R.id.ad_window_name);
        windowDes = view.findViewById(R.id.ad_window_des);
        windowClick = view.findViewById(R.id.ad_window_click);

        //complete view
        completeContainer = view.findViewById(R.id.look_full_container);
        completeCancel = view.findViewById(R.id.ad_cancel);
        completeAvatar = view.findViewById(R.id.look_icon);
        completeName = view.findViewById(R.id.look_title);
        completeDes = view.findViewById(R.id.look_desc);
        completeClick = view.findViewById(R.id.look);
        completeReplay = view.findViewById(R.id.replay);

        // Toggles the like on the adapter's current entity and shifts the count by one. For
        // example, 10 unliked becomes 11 with a red heart, and a second tap returns it to 10 with
        // a white heart.
        likeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    if (adapter.getAdEntity() != null) {
                        if (adapter.getAdEntity().isLike()) {
                            adapter.getAdEntity().setLikeCount(adapter.getAdEntity().getLikeCount() - 1);
                            adapter.getAdEntity().setLike(false);
                            likeImg.setImageResource(R.drawable.icon_heart_white);
                            likeTv.setText(adapter.getAdEntity().getLikeCount() + "");
                        } else {
                            adapter.getAdEntity().setLikeCount(adapter.getAdEntity().getLikeCount() + 1);
                            adapter.getAdEntity().setLike(true);
                            likeImg.setImageResource(R.drawable.icon_heart_red);
                            likeTv.setText(adapter.getAdEntity().getLikeCount() + "");
                        }
                    }
                }
            }
        });

        windowCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelWindow();
            }
        });

        // Replay runs only when the adapter holds an entity; the overlay is hidden after
        // adapter.replay() is called.
        completeReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter != null) {
                    if (adapter.getAdEntity() != null) {
                        adapter.replay();
                        completeContainer.setVisibility(View.GONE);
                    }
                }
            }
        });

        completeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                completeContainer.setVisibility(View.GONE);
            }
        });

        // All these areas route to onClick below, which forwards the tapped view to the adapter.
        adWindow.setOnClickListener(this);
        completeClick.setOnClickListener(this);
        avatar.setOnClickListener(this);
        lookContainer.setOnClickListener(this);
        name.setOnClickListener(this);
        title.setOnClickListener(this);
        cover.setOnClickListener(this);
        return view;
    }

    public void setAdapter(LittleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onBindData(YLAdEntity adEntity) {
        if(adEntity != null) {
            if(adEntity.getMaterials() != null) {
                if(!adEntity.getMaterials().isEmpty()) {

                    // Stops the previous ad's rise animation and the delayed jobs, so none of them
                    // finish on the new ad's content. The panel is then put back at its start
                    // position, 63dp down.
                    if(animator != null) {
                        animator.cancel();
                    }

                    animationContainer.setTranslationY(FSScreen.dip2px(dataView.getContext(), 63));
                    animationContainer.setTranslationX(0);

                    if(job != null) {
                        job.cancel();
                        job = null;
                    }

                    if(windowJob != null) {
                        windowJob.cancel();
                        windowJob = null;
                    }
                    // The button starts dimmed at 40% alpha on the plain background; the delayed
                    // job in startAnimation later makes it opaque and yellow.
                    lookContainer.setAlpha(0.4f);
                    lookContainer.setBackgroundResource(R.drawable.yl_ad_little_look);

                    YLAdEntity.Material material = adEntity.getMaterials().get(0);
                    ImageLoader.loadWithDefault(cover, material.getImgUrl(), R.drawable.yl_ad_little_bg);


                    // The avatar falls back from cp_head to the material icon. If both are empty,
                    // the three avatar views keep their previous images.
                    String head = adEntity.getExtraData().getConf().getCp_head();
                    if(TextUtils.isEmpty(head)) {
                        head = adEntity.getMaterials().get(0).getIcon();
                    }

                    if(!TextUtils.isEmpty(head)) {
                        ImageLoader.loadCpRound(avatar, head);
                        ImageLoader.loadCpRound(windowAvatar, head);
                        ImageLoader.loadCpRound(completeAvatar, head);
                    }

                    if(adEntity.isLike()) {
                        likeImg.setImageResource(R.drawable.icon_heart_red);
                        likeTv.setText(adEntity.getLikeCount()+"");
                    } else {
                        likeImg.setImageResource(R.drawable.icon_heart_white);
                        likeTv.setText(adEntity.getLikeCount()+"");
                    }

                    // Gesture events on likeView go to the adapter held at bind time, so
                    // setAdapter must come before binding for them to reach it.
                    likeView.setOnGestureListener(adapter);


                    name.setText(adEntity.getMaterials().get(0).getSubTitle());
                    completeName.setText(adEntity.getMaterials().get(0).getSubTitle());
                    windowName.setText(adEntity.getMaterials().get(0).getSubTitle());

                    title.setText(adEntity.getMaterials().get(0).getTitle());
                    windowDes.setText(adEntity.getMaterials().get(0).getTitle());
                    completeDes.setText(adEntity.getMaterials().get(0).getTitle());
                    look.setText(AdUtils.getButtonText(adEntity));
                    windowClick.setText(AdUtils.getButtonText(adEntity));
                    completeClick.setText(AdUtils.getButtonText(adEntity));

                    // Both overlays are hidden on every bind, which also re-enables upToWindow's
                    // visibility check.
                    adWindow.setVisibility(View.GONE);
                    completeContainer.setVisibility(View.GONE);

                    // Only ads without a video URL start the panel animation here. For video ads
                    // the panel stays 63dp down and the button stays dimmed until startAnimation
                    // is called.
                    if(TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideoUrl())) {
                        startAnimation();
                    }
                }
            }
        }
    }

    /**
     * Only reads the entity's like state and count to refresh the icon and text; it changes
     * nothing on the entity.
     */
    public void onDoubleClick(YLAdEntity adEntity) {
        if(adEntity.isLike()) {
            likeImg.setImageResource(R.drawable.icon_heart_red);
            likeTv.setText(adEntity.getLikeCount()+"");
        } else {
            likeImg.setImageResource(R.drawable.icon_heart_white);
            likeTv.setText(adEntity.getLikeCount()+"");
        }
    }

    /**
     * Timeline: after a 2000ms delay the panel rises from 63dp to 0 over 1500ms, ending at 3500ms,
     * and at 5500ms the job makes the button opaque and yellow. Earlier work is cancelled first,
     * so calling this again restarts both.
     */
    public void startAnimation() {
        if(animator != null) {
            animator.cancel();
        }

        if(job != null) {
            job.cancel();
            job = null;
        }


        // Without a created view the rise animation is skipped, but the delayed highlight is still
        // scheduled.
        if(dataView != null) {
            animationContainer.setVisibility(View.VISIBLE);

            animationContainer.setTranslationX(0);

            animator = ObjectAnimator.ofFloat(animationContainer, "translationY", FSScreen.dip2px(dataView.getContext(), 63), 0);
            animator.setDuration(1500);
            animator.setStartDelay(2000);
            animator.start();
        }

        job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                // Cleared first so that later cancel checks see no pending job.
                job = null;
                lookContainer.setAlpha(1f);
                lookContainer.setBackgroundResource(R.drawable.yl_little_look_yellow);
            }
        }, 5500);
    }

    /**
     * Does nothing while the side window is visible. Otherwise, after 70% of duration, the panel
     * slides left by its width plus 20sp while the window enters from 300sp off the left edge,
     * both over 500ms. For example, duration 10000 shows the window at 7000ms.
     */
    public void upToWindow(long duration) {
        if(adWindow.getVisibility() != View.VISIBLE) {
            if(dataView != null) {
                if(windowJob != null) {
                    windowJob.cancel();
                    windowJob = null;
                }

                windowJob = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        adWindow.setVisibility(View.VISIBLE);
                        ObjectAnimator animator = ObjectAnimator.ofFloat(animationContainer,
                                "translationX", 0, -animationContainer.getWidth() - FSScreen.sp2px(dataView.getContext(), 20));
                        animator.setDuration(500);
                        animator.start();

                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(adWindow, "translationX",
                                -FSScreen.sp2px(dataView.getContext(), 300), 0);
                        animator1.setDuration(500);
                        animator1.start();
                    }
                }, (long) (duration * 0.7f));
            }
        }
    }

    /**
     * Slides the panel back to 0 from wherever it is, and slides the window off to the left by its
     * width plus 20dp over 600ms. Visibility stays VISIBLE, so upToWindow returns early until the
     * next onBindData sets it to GONE.
     */
    public void cancelWindow() {
        {
            ObjectAnimator animator = ObjectAnimator.ofFloat(animationContainer,
                    "translationX", animationContainer.getTranslationX(), 0);
            animator.setDuration(500);
            animator.start();

            ObjectAnimator animator1 = ObjectAnimator.ofFloat(adWindow, "translationX",
                    adWindow.getTranslationX(), -adWindow.getWidth() - FSScreen.dip2px(adWindow.getContext(), 20));
            animator1.setDuration(600);
            animator1.start();
        }
    }

    /**
     * The overlay is also hidden by its cancel and replay buttons and by every onBindData.
     */
    public void showFullWindow() {
        completeContainer.setVisibility(View.VISIBLE);
    }

    public void hideFullWindow() {
        completeContainer.setVisibility(View.GONE);
    }

    /**
     * Forwards the tap only when an adapter with a current entity exists; otherwise the click is
     * ignored.
     */
    @Override
    public void onClick(View to) {
        if(adapter != null) {
            if(adapter.getAdEntity() != null) {
              adapter.onClick(to);
            }
        }
    }
}
