/*
 * Passes every touch event dispatched to this layout into its Touch object before normal dispatch,
 * so getTouch reflects the gesture whichever view handles it.
 */
package com.draralio.sdk.ui.ad.ylad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/** A RelativeLayout that records the last down and up touch on it (AdContainerView). */
public class AdRelativeLayout extends RelativeLayout implements AdContainerView {
    private final Touch touch = new Touch();

    public AdRelativeLayout(Context context) {
        super(context);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs before super, so the event is recorded even when a child consumes it.
        touch.record(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Touch getTouch() {
        return touch;
    }
}
