package com.draralio.sdk.common.ui.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets through one click per interval, so a quick second tap does nothing.
 */
public abstract class OnTimeClickListener implements View.OnClickListener {
    private static final long INTERVAL = 500;
    /**
     * Starting at -INTERVAL lets the first click through even when elapsedRealtime is still below
     * 500.
     */
    private long last = -INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Each listener instance keeps its own time, so separate views don't block one another.
        if (now - last < INTERVAL) return;
        last = now;
        onTimeClick(v);
    }

    public abstract void onTimeClick(View view);
}
