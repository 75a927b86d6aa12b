/*
 * Renders a pre-roll ad from the first material, either as video with an optional cover image or
 * as a static image, sized to 16:9 of the screen width. It then overlays a countdown showing the
 * total seconds left and the seconds until closing is allowed. The countdown runs as a main-thread
 * job that decrements both numbers on each run. When the total reaches zero, it reports completion
 * and time-over and destroys the engine; a click on the overlay once the skip count is zero or
 * less skips the ad. Pause cancels the job and resume restarts it from the remaining values.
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
import com.draralio.sdk.ylad.player.AdPlayerEngine;
import com.draralio.sdk.ylad.view.AdRelativeLayout;

/**
 * 前贴片
 */
public class PostPlayerAdapter extends AdPlayerAdapter {

  public PostPlayerAdapter(YLInnerAdListener listener) {
    super(listener);
  }

  @Override
  public void onRender(ViewGroup adContainer, YLAdEntity entity) {
    // Without materials nothing is drawn and the container's visibility is left unchanged.
    if (entity.getMaterials() == null || entity.getMaterials().isEmpty()) {
      FSLogcat.e("YL_AD_ADAPTER", "has no ad info");
      return;
    }
    adContainer.setVisibility(View.VISIBLE);
    // Removing old children keeps a repeated render from stacking covers.
    adContainer.removeAllViewsInLayout();
    AdRelativeLayout cover = new AdRelativeLayout(adContainer.getContext());
    adContainer.addView(cover);
    YLAdEntity.Material material = entity.getMaterials().get(0);
    ImageView coverImg = null;
    // The branch depends only on the video URL being non-null, so an empty URL still takes the
    // video path. A cover image is created only when an image URL exists.
    if (material.getVideoUrl() != null) {
      //视频
      if (!TextUtils.isEmpty(material.getImgUrl())) {
        coverImg = new ImageView(cover.getContext());
      }
      // Height is width × 9 / 16 in integer maths, e.g. 1080 gives 9720 / 16 = 607.
      RelativeLayout.LayoutParams videoParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              FSScreen.getScreenWidth(adContainer.getContext()) * 9 / 16);
      // createAdPlayer returns an existing engine unchanged, so on a repeat render the new cover
      // views are not handed to it.
      AdPlayerEngine adPlayerEngine = createAdPlayer(cover, coverImg);
      adPlayerEngine.play(entity, false, videoParams);
      if (coverImg != null) {
        cover.addView(coverImg,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,FSScreen.getScreenWidth(adContainer.getContext()) * 9 / 16));
        ImageLoader.load(coverImg, material.getImgUrl());
      }
      addTimeView(cover, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
    } else {
      //图片
      if (TextUtils.isEmpty(material.getImgUrl())) {
        FSLogcat.e("YL_AD_ADAPTER", "has no ad img");
        return;
      }
      RelativeLayout.LayoutParams videoParams =
          new RelativeLayout.LayoutParams(
              RelativeLayout.LayoutParams.MATCH_PARENT,
              FSScreen.getScreenWidth(adContainer.getContext()) * 9 / 16);
      coverImg = new ImageView(cover.getContext());
      cover.addView(coverImg, videoParams);
      ImageLoader.load(coverImg, material.getImgUrl());
      addTimeView(cover, entity.getExtraData().getConf().getVideo_total(), entity.getExtraData().getConf().getFront_skip());
    }
  }

  /**
   * Seconds left in the countdown; onPrepared may replace it with the media's duration.
   */
  private int time;    //广告时长
  /**
   * Seconds until the overlay accepts a close click; it keeps counting below zero.
   */
  private int skip;    //跳过时间
  private TextView totalText, skipText;
  /**
   * The running countdown task; non-null only while a countdown is scheduled.
   */
  private Job job;

  /**
   * When the configured total is below 1, the count becomes the media duration in whole seconds,
   * e.g. 30500 ms gives 30, or 15 if the duration is unknown. This overwrites whatever the running
   * countdown had reached.
   */
  @Override
  public void onPrepared(YLAdEntity entity, PlayData playData) {
    super.onPrepared(entity, playData);
    if (entity.getExtraData().getConf().getVideo_total() < 1) {
      time = (int) (playData.getDuration() > 0 ? playData.getDuration() / 1000 : 15000/1000);
    }
  }

  /**
   * The overlay is pinned top-right with 10 dp margins. Config values below 1 fall back to 15 s
   * total and 5 s skip.
   */
  private void addTimeView(RelativeLayout cover, int time, int skip) {
    RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    int padding = FSScreen.dip2px(cover.getContext(), 10);
    adParams.setMargins(0, padding, padding, 0);
    adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    View preView = LayoutInflater.from(cover.getContext()).inflate(R.layout.yl_ad_layout_pre, cover, false);
    cover.addView(preView, adParams);
    totalText = preView.findViewById(R.id.ad_total_time);
    skipText = preView.findViewById(R.id.ad_skip_time);
    startTimeTask(time < 1 ? 15 : time, skip < 1 ? 5 : skip);
    preView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clicks do nothing until the skip count is at or below zero. onSkip is sent only while a
        // job exists, but the engine is destroyed either way.
        if (PostPlayerAdapter.this.skip <= 0) {
          if (job!=null) {
            listener.onSkip(202, true, entity);
          }
          engine.onDestroy();
        }
      }
    });
  }

  /**
   * Any previous job is cancelled first, so only one countdown updates the texts at a time. The
   * skip number shows as empty once it is zero or less.
   */
  private void startTimeTask(int time, int skip) {
    this.time = time;
    this.skip = skip;
    totalText.setText(this.time + "s");
    String skipTime = this.skip > 0 ? (this.skip + "") : "";
    skipText.setText(String.format("%s  关闭广告", skipTime));
    if (job != null) {
      job.cancel();
    }
    // Scheduled on the main dispatcher with 990, so each run can touch the TextViews directly.
    job = YLCoroutineScope.instance.executeTime(Dispatcher.MAIN, new Runnable() {
      @Override
      public void run() {
        // Both counters fall together. Example: total 15 and skip 5 allow closing after 5 runs and
        // end the ad after 15.
        PostPlayerAdapter.this.time--;
        PostPlayerAdapter.this.skip--;
        totalText.setText(PostPlayerAdapter.this.time + "s");
        String skipTime = PostPlayerAdapter.this.skip > 0 ? (PostPlayerAdapter.this.skip + "") : "";
        skipText.setText(String.format("%s  关闭广告", skipTime));

        // On expiry, completion is reported through onComplete only if the player holds PlayData.
        // onTimeOver and the engine teardown follow regardless.
        if (PostPlayerAdapter.this.time <= 0) {
          if (job!=null) {
            if (getAdPlayer() != null && getAdPlayer().data != null) {
              PostPlayerAdapter.this.onComplete(entity, getAdPlayer().data);
            }
            listener.onTimeOver(202, true, entity);
            engine.onDestroy();
          }
        }
      }
    }, 990);
  }


  /**
   * Resetting time to 0 keeps a later onResume from restarting the countdown.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (job != null) {
      job.cancel();
      job = null;
    }
    time = 0;
  }

  /**
   * The countdown is cancelled only while time remains; the remaining time and skip values are
   * kept for onResume.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (job != null) {
      if (time > 0) {
        job.cancel();
        job = null;
      }
    }
  }

  /**
   * Restarts from the remaining values without the 15/5 defaults, so a skip count already at or
   * below zero keeps closing enabled.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (time > 0) {
      startTimeTask(time, this.skip);
    }
  }
}
