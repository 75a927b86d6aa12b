package com.draralio.sdk.ylad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The layer an adapter draws an ad into; it records the last touch down and up.
 */
public class AdRelativeLayout extends RelativeLayout implements AdContainerView {
    private final Touch touch = new Touch();

    public AdRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is recorded before dispatch, so it is kept even when a child consumes the
        // event.
        touch.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Touch getTouch() {
        return touch;
    }
}
