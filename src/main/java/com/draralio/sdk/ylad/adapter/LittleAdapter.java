/*
 * Short-video ad adapter that binds a manager-supplied holder into viewParent with the same attach
 * and detach recycling as the feed adapter. It also picks a player engine, starts playback when
 * the ad view straddles the screen's vertical midline, and toggles pause or resume on a single
 * tap. A double tap records one like. Player start and complete events drive the
 * LittleViewHolder's animation, progress window and full-window states, and the holder is given a
 * back-reference to this adapter so it can call replay.
 */
package com.draralio.sdk.ylad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.viewholder.BaseViewHolder;
import com.draralio.sdk.ylad.adapter.viewholder.LittleViewHolder;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.player.YLAdPlayerEngine;

/*
 * 小视频adapter
 * */
public class LittleAdapter extends RenderAdAdapter implements LikeView.OnGestureListener {

  public LittleAdapter(YLInnerAdListener listener) {
    super(listener);
  }

  /**
   * The placeholder background set here stays only until onRender clears it.
   */
  @Override
  public void initContainer(ViewGroup container) {
    super.initContainer(container);
    if (viewParent != null) {
      this.viewParent.setBackgroundResource(R.drawable.yl_ad_little_bg);
    }
  }

  private BaseViewHolder holder;

  @Override
  public void onRender(ViewGroup adContainer, YLAdEntity entity) {
    if (holder == null) {
      if (engine.getManager()!=null) {
        holder = engine.getManager().getViewHolder(style);
        FSLogcat.d("YL_AD_ADAPTER","AdManager holder 1获取："+entity.getPid() + "   " + entity.hashCode() + "   "+engine.hashCode()+"  " + hashCode());
      }
    }
    // viewParent is dereferenced without a null check, so onRender must run after initContainer
    // has set it.
    this.viewParent.setBackground(null);
    bindViewHolder(holder, viewParent,entity);
  }

  /**
   * setAdapter runs before the null checks, so the holder gets its back-reference even when
   * binding is skipped.
   */
  private void bindViewHolder(BaseViewHolder holder,ViewGroup adContainer,YLAdEntity entity) {
    if (holder instanceof LittleViewHolder) {
      ((LittleViewHolder) holder).setAdapter(this);
    }
    if (adContainer==null||entity==null) return;
    if (holder!=null) {
      holder.bindData(viewParent,this.entity);
    }else {
      if (listener!=null) {
        listener.onError(this.entity.getAlli(),this.entity,2002,"style error，please check config");
      }
    }
  }

  /**
   * With no engine, no manager or a container id of 0, the activity-wide engine is used with
   * looping on. Otherwise the engine bound to the container found by that id is used without
   * setting loop. Both paths cast viewParent's context to Activity, so the ad must live in an
   * Activity context.
   */
  @Override
  protected YLAdPlayerEngine getPlayerEngine() {
    if (engine == null || engine.getManager() == null || engine.getManager().getPlayerContainer() == 0) {
      YLAdPlayerEngine playerEngine =
          YLAdPlayerEngine.getEngineByActivity((Activity) viewParent.getContext())
              .setLoop(true)
              .setStyle(PlayerStyle.STYLE_UGC)
              .coverID(R.id.cover);
      return playerEngine;
    } else {
      return YLAdPlayerEngine.getEngineByContainer(
          (ViewGroup) ((Activity) viewParent.getContext()).findViewById(engine.getManager().getPlayerContainer())
              ).coverID(R.id.cover)
          .setStyle(PlayerStyle.STYLE_UGC);
    }
  }

  @Override
  protected void checkToPlay(View v) {
    // Plays only when attached, the view crosses the screen midline, and the first material has a
    // video URL. Example: screen 1920 gives midline 960. A view at top 800 with height 0 is
    // treated as 200 tall, ends at 1000 and plays; at top 1000 it does not. viewLocation is read
    // as filled by the superclass.
    if (isViewAttach) {
      int height = v.getHeight() == 0 ? 200 : v.getHeight();
      int screenHeight = FSScreen.getScreenHeight(v.getContext());
      int top = viewLocation[1];
      if (top < screenHeight / 2 &&  (top + height) > screenHeight / 2) {
        if (this.entity!=null&&this.entity.getMaterials()!=null &&!this.entity.getMaterials().isEmpty()&&!TextUtils.isEmpty(this.entity.getMaterials().get(0).getVideoUrl())) {
          getPlayerEngine().play(entity, false, this.viewParent, listener, this);
        }
      }
    }
  }

  /**
   * Re-runs the midline check rather than forcing playback, so an off-centre view stays silent.
   */
  public void replay() {
    if (this.viewParent != null) {
      checkToPlay(this.viewParent);
    }
  }

  /**
   * Passes the current engine's duration to the holder as playback starts.
   */
  @Override
  public void onStart() {
    super.onStart();
    if (holder instanceof LittleViewHolder) {
      ((LittleViewHolder) holder).startAnimation();
      ((LittleViewHolder) holder).upToWindow(getPlayerEngine().getDuration());
    }
  }

  /**
   * On completion the holder switches to its full-window layout.
   */
  @Override
  public void onComplete() {
    super.onComplete();
    if (holder instanceof LittleViewHolder) {
      ((LittleViewHolder) holder).showFullWindow();
    }
  }

  /**
   * Same recycling as on detach in the feed adapter; the cleared holder is fetched again on the
   * next attach.
   */
  @Override
  public void onViewDetachedFromWindow(View v) {
    super.onViewDetachedFromWindow(v);
    if (v instanceof ViewGroup) {
      ((ViewGroup) v).removeAllViewsInLayout();
      if (engine.getManager()!=null) {
        if (holder != null) {
          engine.getManager().onHolderDetachedFromWindow(holder);
        }
      }
      holder = null;
    }
  }

  /**
   * Rebinding also re-attaches this adapter to the new holder through bindViewHolder.
   */
  @Override
  public void onViewAttachedToWindow(View v) {
    super.onViewAttachedToWindow(v);
    if (holder == null && entity != null && entity.getMaterials() != null && !entity.getMaterials().isEmpty() && viewParent!=null && engine.getManager()!=null) {
      holder = engine.getManager().getViewHolder(style);
      FSLogcat.d("YL_AD_ADAPTER","AdManager holder 2获取："+entity.getPid() + "   " + entity.hashCode() + "   "+engine.hashCode()+"  " + hashCode());
      bindViewHolder(holder, viewParent,entity);
      engine.getManager().onHolderAttachedToWindow(holder);
    }else {
      if (entity != null && entity.getAdBottom()!=null) {
        if (viewParent != null) {
          renderAdBottom(entity, this.viewParent);
        }
      }
    }
  }

  /**
   * Assumes extra data and its download info are present whenever a holder and entity exist.
   */
  @Override
  protected void updateProgress() {
    super.updateProgress();
    if (holder!=null&&entity!=null) {
      holder.updateProgress(entity.getExtraData().getDown().getState(),entity.getExtraData().getDown().getProgress());
    }
  }

  /**
   * START or RESUME pauses, and PAUSE or PREPARED resumes; any other state ignores the tap. Each
   * getPlayerEngine call looks the engine up again.
   */
  @Override
  public void onSingleClick() {
    if (entity != null) {
      if (getPlayerEngine().getState() == PlayerState.START
          || getPlayerEngine().getState() == PlayerState.RESUME) {
        getPlayerEngine().checkPause(entity);
      } else if (getPlayerEngine().getState() == PlayerState.PAUSE
          || getPlayerEngine().getState() == PlayerState.PREPARED) {
        getPlayerEngine().checkResume(entity);
      }
    }
  }

  /**
   * Only the first double tap counts: after isLike is set, later double taps change nothing, so
   * the count rises by exactly one.
   */
  @Override
  public void onDoubleClick() {
    if (holder instanceof LittleViewHolder) {
      if (entity != null && !entity.isLike()) {
        entity.setLike(true);
        entity.setLikeCount(entity.getLikeCount() + 1);
        ((LittleViewHolder) holder).onDoubleClick(entity);
      }
    }
  }
}
