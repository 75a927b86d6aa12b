package com.norvivel.pig.little.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager as tall as its pages' content (the pager itself wraps); resetHeight measures again
 * after the page changed.
 */
public class MySelfViewPage extends ViewPager {

    public MySelfViewPage(Context context) {
        super(context);
    }

    public MySelfViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void resetHeight(int position) {
        // The position is not used: a new layout pass re-runs onMeasure over the current pages.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // adds the pages' views first (they come in without a new layout pass)
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each page report its natural height. The tallest of all
            // attached pages, including offscreen ones, wins.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or all of height 0, the original height spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        // The second measure fixes the pager at the tallest page's height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
