/*
 * Renders a feed ad by taking a view holder for the current style from the engine's manager and
 * binding the adapter's entity into viewParent. On detach the container is emptied, the holder
 * goes back to the manager and the cached reference is dropped. A later attach fetches and binds a
 * new holder; if that is not possible, only the bottom bar is re-rendered. Download progress
 * updates are forwarded to the bound holder.
 */
package com.draralio.sdk.ylad.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.viewholder.BaseViewHolder;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * description ： 信息流Adapter
 */
public class FeedAdapter extends RenderAdAdapter {

  public FeedAdapter(YLInnerAdListener listener) {
    super(listener);
  }

  /**
   * Cached between renders; null until the manager supplies one, and reset on every detach.
   */
  private BaseViewHolder holder;

  /**
   * A holder is fetched only when none is cached and a manager exists; otherwise a null holder
   * reaches bindViewHolder and is reported as a style error.
   */
  @Override
  public void onRender(ViewGroup adContainer, YLAdEntity entity) {
    if (holder == null) {
      if (engine.getManager()!=null) {
        holder = engine.getManager().getViewHolder(style);
        FSLogcat.d("YL_AD_ADAPTER","AdManager holder 1获取："+entity.getPid() + "   " + entity.hashCode() + "   "+engine.hashCode()+"  " + hashCode());
      }
    }
    bindViewHolder(holder, adContainer,entity);
  }

  /**
   * The parameters only gate the call; binding uses the fields viewParent and this.entity. A null
   * holder reports error 2002 to the listener.
   */
  private void bindViewHolder(BaseViewHolder holder,ViewGroup adContainer,YLAdEntity entity) {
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
   * Clears the children before handing the holder back, so the view does not keep the recycled
   * holder's content.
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
   * Rebinding needs no cached holder, non-empty materials, a parent and a manager. Otherwise only
   * the ad bottom is redrawn, if the entity has one.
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

}
