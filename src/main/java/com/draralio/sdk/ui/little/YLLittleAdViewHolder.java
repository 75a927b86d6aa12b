/*
 * Binds an ad engine into a list row. A holder rebound to a different engine resets the old one
 * first. For a magic-video engine it installs a render listener that puts the rendered MediaInfo
 * into the row's slot in the shared list and posts a MagicVideoEvent with that position. Then it
 * asks the engine to request its ad into the item view.
 */
package com.draralio.sdk.ui.little;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.little.event.MagicVideoEvent;
import com.draralio.sdk.ylad.engine.MagicVideoEngine;

import java.util.List;

public class YLLittleAdViewHolder extends BaseViewHolder<IAdEngine> {

    @Override
    protected void initView() {
    }

    public YLLittleAdViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    @Override
    public void onBindViewHolder(IAdEngine adEngine, List dataList) {
        // A different engine in the holder's data is reset before the new one is used; rebinding
        // the same engine skips the reset.
        if (data != null && adEngine != data) {
            data.reset();
        }
        if (adEngine instanceof MagicVideoEngine) {
            ((MagicVideoEngine) adEngine).setRenderListener(new MagicVideoEngine.OnMagicVideoRenderListener() {
                @Override
                public void onRender(MediaInfo mediaInfo) {
                    int position = getAdapterPosition();
                    // A negative adapter position means the row no longer maps to an item, so the
                    // list write and the event are skipped.
                    if (position < 0) return;
                    dataList.set(position, mediaInfo);
                    YLEventEngine.getDefault().post(new MagicVideoEvent(position));
                }
            });
        }
        if (adEngine != null) adEngine.request((ViewGroup) itemView);
    }

}
