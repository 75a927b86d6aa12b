/*
 * A FrameLayout that feeds every touch to a GestureDetector and reports single and double taps to
 * an OnGestureListener. onDown claims each gesture so the detector sees it to the end. A single
 * tap is reported only after the double-tap timeout passes without a second tap, so a double tap
 * never also fires onSingleClick. With no listener set, taps are consumed and dropped.
 */
package com.draralio.sdk.uibase.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A touch area that tells a single tap from a double tap (the double tap likes the item).
 */
public class LikeView extends FrameLayout {

    private OnGestureListener mOnGestureListener;
    private final GestureDetector mDetector;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Without claiming the down event, the view would not receive the following move
                // and up events, and no tap could be detected.
                return true;
            }

            // Called only after the double-tap timeout, so single taps arrive later than a plain
            // click would.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnGestureListener != null) {
                    mOnGestureListener.onSingleClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnGestureListener != null) {
                    mOnGestureListener.onDoubleClick();
                }
                return true;
            }
        });
    }

    public void setOnGestureListener(OnGestureListener listener) {
        mOnGestureListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is not called, so an OnClickListener set on this view does not fire;
        // taps go only through the gesture listener.
        return mDetector.onTouchEvent(event);
    }

    public interface OnGestureListener {
        void onSingleClick();

        void onDoubleClick();
    }
}
