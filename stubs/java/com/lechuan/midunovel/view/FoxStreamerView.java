// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import standin.StandIns;

/** A banner view from a layout: loadAd shows the placeholder in it (nothing without a slot id). */
public class FoxStreamerView extends FrameLayout {

    public FoxStreamerView(Context context) {
        super(context);
    }

    public FoxStreamerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final int slotId, String userId) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                if (slotId > 0) {
                    addView(StandIns.placeholder(getContext()));
                }
            }
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
