package com.norvivel.pig.little.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView as tall as all its rows, for lists inside a scrolling page.
 */
public class MySelfRecycleView extends RecyclerView {

    public MySelfRecycleView(Context context) {
        super(context);
    }

    public MySelfRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The largest size a MeasureSpec can carry (the top two bits hold the mode) with AT_MOST.
        // The list therefore lays out every row at full height rather than only the visible ones.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
