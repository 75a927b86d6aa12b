/*
 * Forwards every vertical scroll change of this ScrollView to one optional listener.
 */
package com.norvivel.pig.little.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position (for a header that sticks once scrolled past).
 */
public class MyScrollView extends ScrollView {
    private OnScrollListener mListener;

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept: a later call replaces it, and null stops the reports.
     */
    public void setOnScrollListener(OnScrollListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            // Passes only the new top offset t in pixels, whether the scroll came from a drag, a
            // fling or a scroll call in code.
            mListener.onScroll(t);
        }
    }
}
