package com.norvivel.pig.little.widget;

import android.content.Context;

/**
 * The list divider of the game and search lists: the support library's divider (the theme's
 * listDivider) in the given orientation.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        // Orientation is the support class's HORIZONTAL or VERTICAL.
        super(context, orientation);
    }
}
