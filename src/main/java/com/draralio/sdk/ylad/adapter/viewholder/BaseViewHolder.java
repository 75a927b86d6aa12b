/*
 * Base holder that builds one ad view per holder on first bind and keeps it attached to whichever
 * container is bound next. bindData creates the view through createView, moves it between
 * containers when needed, then calls the subclass's onBindData and finally updateProgress with the
 * entity's download state and progress. Subclasses can therefore rely on their child views
 * existing before either hook runs.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.entity.YLAdEntity;

public abstract class BaseViewHolder implements IAdViewHolder {

    protected final String TAG = "YL_AD_HOLDER";
    protected int style = -1;
    protected View dataView;

    public BaseViewHolder(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public void bindData(ViewGroup parent, YLAdEntity adEntity) {
        if (dataView == null) {
            dataView = createView(parent.getContext());
            parent.removeAllViewsInLayout();
            parent.addView(dataView);
        } else {
            // A view already inside this same parent is left in place. A view inside another
            // container is detached first, because addView needs a view with no parent. Whatever
            // else the target parent holds is cleared.
            if (dataView.getParent() != null) {
                ViewGroup parentView = (ViewGroup) dataView.getParent();
                if (parentView != parent) {
                    parentView.removeViewInLayout(dataView);
                    parent.removeAllViewsInLayout();
                    parent.addView(dataView);
                }
            } else {
                parent.removeAllViewsInLayout();
                parent.addView(dataView);
            }
        }
        onBindData(adEntity);
        updateProgress(adEntity.getExtraData().getDown().getState(),adEntity.getExtraData().getDown().getProgress());
    }

    public abstract void onBindData(YLAdEntity adEntity);

    public void updateProgress(DownState state, int progress) {

    }

}
