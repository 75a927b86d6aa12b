/*
 * A FrameLayout that records each touch event it dispatches into one Touch object and hands that
 * object out through getTouch. Because a new event overwrites the stored one, a reader sees the
 * most recent down and up, for example when filling click macros.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A FrameLayout that records the last down and up touch on it (AdContainerView). */
public class AdFrameLayout extends FrameLayout implements AdContainerView {
    /**
     * One Touch per view, reused for every event, so each new touch replaces what was stored.
     */
    private final Touch touch = new Touch();

    public AdFrameLayout(Context context) {
        super(context);
    }

    public AdFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded before dispatch, so the touch is kept even when a child ad view consumes the
        // event.
        touch.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Touch getTouch() {
        return touch;
    }
}
