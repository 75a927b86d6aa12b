package com.draralio.sdk.ui.little;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-down refresh of the short-video page.
 */
public class YLLittleRefreshLayout extends SwipeRefreshLayout {

    public YLLittleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ends a refresh in progress. */
    public void close() {
        // Hides the refresh spinner, so the next pull can start another refresh.
        setRefreshing(false);
    }
}
