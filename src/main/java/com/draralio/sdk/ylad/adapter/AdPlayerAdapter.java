/*
 * Abstract adapter that owns one lazily created AdPlayerEngine and turns its playback callbacks
 * into ad reports and listener events. A subclass calls createAdPlayer while rendering. That call
 * registers this adapter as the engine's listener, so prepare, progress, pause, resume, complete
 * and error events come back here with the entity and the player's PlayData. Most callbacks copy
 * durations and positions into the entity's report params, timestamp them, report through the
 * AdReport singleton, then notify the listener with code 202. The screen lifecycle methods pause,
 * resume or release the same engine.
 */
package com.draralio.sdk.ylad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.AdPlayerEngine;
import com.draralio.sdk.ylad.player.OnPlayerListener;
import com.draralio.sdk.ylad.report.AdReport;

public abstract class AdPlayerAdapter extends RenderAdAdapter implements OnPlayerListener {

  /**
   * Null until the first createAdPlayer call and again after onDestroy, which is why every
   * lifecycle method checks it first.
   */
  private AdPlayerEngine adPlayerEngine;

  public AdPlayerAdapter(YLInnerAdListener listener) {
    super(listener);
  }

  /**
   * A repeat call returns the existing engine, so a different container or cover passed later is
   * ignored until onDestroy clears the field.
   */
  protected AdPlayerEngine createAdPlayer(ViewGroup container, View cover) {
    if (adPlayerEngine == null) {
      adPlayerEngine = new AdPlayerEngine(container, cover);
      adPlayerEngine.setOnPlayerListener(this);
    }
    return adPlayerEngine;
  }

  protected AdPlayerEngine getAdPlayer() {
    return adPlayerEngine;
  }

  /**
   * Sets begin-free fields to the full duration, so the finish report describes a play to the end.
   * Returns silently without PlayData or play extra data; entity itself is dereferenced unchecked
   * and must be non-null.
   */
  @Override
  public void onComplete(YLAdEntity entity, PlayData playData) {
    //总时长
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null) {
      return;
    }
    entity.getAdReportParams().videoTime = playData.getDuration();
    entity.getAdReportParams().endTimeMill = playData.getDuration();
    entity.getAdReportParams().currentMill = playData.getDuration();
    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    AdReport.getInstance().reportVideoFinish(entity,false);
    if (listener!=null) {
      listener.onVideoComplete(202,true,entity);
    }
  }

  /**
   * Progress is reported only when the entity also carries buffer extra data. currentMill takes
   * the live position while endTimeMill stays the duration, and no listener event is sent.
   */
  @Override
  public void onTimePosition(YLAdEntity entity, PlayData playData) {
    //当前播放时长
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null ||
        entity.getExtraData().getBuffer() == null) {
      return;
    }
    entity.getAdReportParams().videoTime = playData.getDuration();
    entity.getAdReportParams().endTimeMill = playData.getDuration();
    entity.getAdReportParams().currentMill = playData.getCurrentPos();
    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    AdReport.getInstance().reportVideoBuffer(entity,false);
  }

  /**
   * Preparation counts as the start of play: the range is 0 to duration, position 0, playType 1,
   * followed by onVideoStart.
   */
  @Override
  public void onPrepared(YLAdEntity entity, PlayData playData) {
    //视频预加载
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null) {
      return;
    }
    entity.getAdReportParams().videoTime = playData.getDuration();
    entity.getAdReportParams().beginTimeMill = 0;
    entity.getAdReportParams().endTimeMill = playData.getDuration();
    entity.getAdReportParams().currentMill = 0;
    entity.getAdReportParams().playType = 1;
    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    AdReport.getInstance().reportVideoBegin(entity,false);
    if (listener!=null) {
      listener.onVideoStart(202,true,entity);
    }
  }

  /**
   * A resume reports playType 3, with the segment beginning at the current position.
   */
  @Override
  public void onResume(YLAdEntity entity, PlayData playData) {
    //播放恢复
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null) {
      return;
    }
    entity.getAdReportParams().videoTime = playData.getDuration();
    entity.getAdReportParams().beginTimeMill = playData.getCurrentPos();
    entity.getAdReportParams().endTimeMill = playData.getDuration();
    entity.getAdReportParams().currentMill = playData.getCurrentPos();
    entity.getAdReportParams().playType = 3;
    entity.getAdReportParams().timeStamp=System.currentTimeMillis();
    AdReport.getInstance().reportVideoResume(entity);
    if (listener!=null) {
      listener.onVideoResume(202,true,entity);
    }
  }

  /**
   * A pause reports playType 2 with endTimeMill set to the current position rather than the
   * duration, so the segment ends where playback stopped.
   */
  @Override
  public void onPause(YLAdEntity entity, PlayData playData) {
    //播放暂停
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null) {
      return;
    }
    entity.getAdReportParams().videoTime = playData.getDuration();
    entity.getAdReportParams().endTimeMill = playData.getCurrentPos();
    entity.getAdReportParams().currentMill = playData.getCurrentPos();
    entity.getAdReportParams().playType = 2;
    entity.getAdReportParams().timeStamp = System.currentTimeMillis();
    AdReport.getInstance().reportVideoPause(entity);
    if (listener!=null) {
      listener.onVideoPause(202,true,entity);
    }
  }

  /**
   * Errors report a failure without refreshing report params, so values from the last event are
   * sent as they were left.
   */
  @Override
  public void onError(YLAdEntity entity, PlayData playData) {
    //播放错误
    if (playData == null
        || entity.getExtraData() == null
        || entity.getExtraData().getPlay() == null) {
      return;
    }
    AdReport.getInstance().reportVideoFail(entity,false);
    if (listener!=null) {
      listener.onVideoError(202,true,entity);
    }
  }

  /**
   * Nulling the field after release lets a later createAdPlayer build a fresh engine instead of
   * returning the released one.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (adPlayerEngine != null) {
      adPlayerEngine.release();
      adPlayerEngine=null;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pauses only when media is actually playing, so a paused or unprepared player is left as it
    // is.
    if (adPlayerEngine != null && adPlayerEngine.isMediaPlaying()) {
      adPlayerEngine.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (adPlayerEngine != null) {
      adPlayerEngine.resume();
    }
  }


}
