package com.draralio.sdk.ylad.view;

import android.view.MotionEvent;

/**
 * What the ad containers of both ad stacks share: the last touch down and up on the view, kept in
 * a Touch that the view feeds from dispatchTouchEvent, and the view's size.
 */
public interface TouchedView {
    /** The last down and up on a view: screen and view coordinates, and times. */
    final class Touch {
        /**
         * All values are zero until the first touch. A down without an up leaves the previous up
         * values in place.
         */
        float dScreenX, dScreenY, dViewX, dViewY, uScreenX, uScreenY, uViewX, uViewY;
        long downTime, upTime;

        public void record(MotionEvent ev) {
            // Only the first finger down and the last finger up match here. Moves and other
            // pointers' events are ignored.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                dScreenX = ev.getRawX();
                dScreenY = ev.getRawY();
                dViewX = ev.getX();
                dViewY = ev.getY();
                // Wall-clock milliseconds, not the event's uptime-based time.
                downTime = System.currentTimeMillis();
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                uScreenX = ev.getRawX();
                uScreenY = ev.getRawY();
                uViewX = ev.getX();
                uViewY = ev.getY();
                upTime = System.currentTimeMillis();
            }
        }
    }

    Touch getTouch();

    int getWidth();

    int getHeight();

    default float getDScreenX() {
        return getTouch().dScreenX;
    }

    default float getDScreenY() {
        return getTouch().dScreenY;
    }

    default float getDViewX() {
        return getTouch().dViewX;
    }

    default float getDViewY() {
        return getTouch().dViewY;
    }

    default float getUScreenX() {
        return getTouch().uScreenX;
    }

    default float getUScreenY() {
        return getTouch().uScreenY;
    }

    default float getUViewX() {
        return getTouch().uViewX;
    }

    default float getUViewY() {
        return getTouch().uViewY;
    }

    default long getDownTime() {
        return getTouch().downTime;
    }

    default long getUpTime() {
        return getTouch().upTime;
    }

    /**
     * The view's current size, which is 0 before layout.
     */
    default int getAdWith() {
        return getWidth();
    }

    default int getAdHeight() {
        return getHeight();
    }
}
