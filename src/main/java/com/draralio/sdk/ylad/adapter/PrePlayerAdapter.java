/*
 * Renders a pre-roll ad from the entity's first material: a video gets a player plus an optional
 * cover image, and an image-only ad gets a single image view. Both are sized to a 16:9 band as
 * wide as the screen. A header view on top counts down the total seconds and the seconds left
 * until the ad can be closed. A timed job on the main dispatcher decrements both counters on each
 * run. When the total reaches zero, or the header is tapped after the skip count ends, the
 * listener is told and the engine is destroyed. The time and skip fields carry the countdown
 * across onPause and onResume.
 */
package com.draralio.sdk.ylad.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

/**
 * 描述： 带有播放器的广告，最基本的播放
 */
public class PrePlayerAdapter extends AdPlayerAdapter {

    public PrePlayerAdapter(YLInnerAdListener listener) {
        super(listener);
    }

    @Override
    public void onRender(ViewGroup parent, YLAdEntity entity) {
        // At least one material is required; otherwise it only logs and returns, leaving the
        // parent's old children and visibility untouched.
        if (entity.getMaterials() != null && !entity.getMaterials().isEmpty()) {
            parent.removeAllViewsInLayout();
            parent.setVisibility(View.VISIBLE);
        } else {
            FSLogcat.e(TAG, "没有广告素材，渲染失败 has no material");
            return;
        }
        AdRelativeLayout viewParent = new AdRelativeLayout(parent.getContext());
        parent.addView(viewParent);
        final YLAdEntity.Material material = entity.getMaterials().get(0);
        RelativeLayout.LayoutParams vLPs = null;
        if (material.getVideoUrl() != null) {
            ImageView bgView = null;
            //如果播放后还能显示图片
            if (!TextUtils.isEmpty(material.getImgUrl())) {
                bgView = new ImageView(viewParent.getContext());
            }
            // The height is screen width × 9 / 16 in integer math, so a 1080 px wide screen gives
            // 9720 / 16 = 607 px.
            vLPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(parent.getContext()) * 9 / 16);
            //构建播放器，并播放
            createAdPlayer(viewParent, bgView).play(entity, false, vLPs);
            if (bgView != null) {
                viewParent.addView(bgView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(parent.getContext()) * 9 / 16));
                ImageLoader.load(bgView, material.getImgUrl());
            }
            // Both branches add the same countdown header; conf values below 1 are replaced by
            // defaults inside addTimeView.
            addTimeView(viewParent, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
        } else {
            if (TextUtils.isEmpty(material.getImgUrl())) {
                FSLogcat.e(TAG, "没有广告素材，渲染失败 has no image");
                return;
            }
            vLPs = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.getScreenWidth(parent.getContext()) * 9 / 16);
            ImageView view = new ImageView(viewParent.getContext());
            viewParent.addView(view, vLPs);
            ImageLoader.load(view, material.getImgUrl());
            addTimeView(viewParent, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
        }
    }

    @Override
    public void onPrepared(YLAdEntity entity, PlayData data) {
        super.onPrepared(entity, data);
        // With no server total, the countdown is reset to the real media length in whole seconds,
        // or 15 if the duration is not positive (30500 ms becomes 30); skip keeps its value.
        if (entity.getExtraData().getConf().getVideo_total() < 1) {
            time = (int) ((data.getDuration() > 0 ? data.getDuration() : 15 * 1000) / 1000);
        }
    }

    /**
     * time is the remaining total in seconds and skip is the seconds until closing is allowed; the
     * tick, the header click and pause/resume all read or change them.
     */
    private int time, skip;
    private TextView totalText, skipText;
    private Job job;

    private void addTimeView(RelativeLayout viewParent, int video_total, final int service_skip) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = FSScreen.dip2px(viewParent.getContext(), 10);
        params.setMargins(0, margin, margin, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        View headerView = LayoutInflater.from(viewParent.getContext()).inflate(R.layout.yl_ad_layout_pre, viewParent, false);
        viewParent.addView(headerView, params);

        totalText = headerView.findViewById(R.id.ad_total_time);
        skipText = headerView.findViewById(R.id.ad_skip_time);
        // A total below 1 becomes 15 seconds and a skip below 1 becomes 5 seconds.
        startTimeTask(video_total < 1 ? 15 : video_total, service_skip < 1 ? 5 : service_skip);//可跳过和总时间


        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the skip count reaches zero do nothing; onSkip is reported only
                // while a job is live, but the engine is destroyed either way.
                if (skip <= 0) {//可跳过时间已经过期
                    if (job != null) listener.onSkip(202, true, entity);
                    engine.onDestroy();
                }
            }
        });
    }

    private void startTimeTask(int total, int skip) {
        this.time = total;
        this.skip = skip;

        totalText.setText(time + "s");
        // Once skip reaches zero the number is dropped and only the close label shows.
        String skipStr = skip > 0 ? skip + "" : "";
        skipText.setText(String.format("%s  关闭广告", skipStr));

        // Any earlier job is cancelled so that a resume or re-render never runs two countdowns
        // that would each decrement the shared counters.
        if (job != null) job.cancel();

        job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
            @Override
            public void run() {
                time--;
                PrePlayerAdapter.this.skip--;
                totalText.setText(time + "s");
                String skipStr = PrePlayerAdapter.this.skip > 0 ? PrePlayerAdapter.this.skip + "" : "";
                skipText.setText(String.format("%s  关闭广告", skipStr));
                // The job check stops completion from being reported once onDestroy or onPause has
                // cleared the job.
                if (time <= 0 && job != null) {
                    // Completion is reported to the player callback only when a player with data
                    // exists; an image-only ad skips straight to onTimeOver.
                    if (getAdPlayer() != null && getAdPlayer().data != null) {
                        onComplete(entity, getAdPlayer().data);
                    }
                    listener.onTimeOver(202, true, entity);
                    engine.onDestroy();
                }
            }
        }, 990);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (job != null) {
            job.cancel();
            job = null;
        }
        // Zeroing time keeps a later onResume from restarting the countdown.
        this.time = 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The job is cancelled only while time remains, so the counters freeze at their current
        // values for onResume.
        if (job != null && time > 0) {
            job.cancel();
            job = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown restarts from the frozen values; pausing at 8 s total and 2 s skip resumes
        // at exactly those numbers.
        if (time > 0) {
            startTimeTask(time, skip);
        }
    }
}
