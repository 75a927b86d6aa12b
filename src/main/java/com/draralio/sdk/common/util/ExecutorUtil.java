/*
 * Shared single instance that pairs a cached thread pool for background work with a main-looper
 * Handler for posting, delaying and cancelling main-thread runnables.
 */
package com.draralio.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool, or on the main thread (now or after a delay).
 */
public class ExecutorUtil {
    public static final ExecutorUtil instance = new ExecutorUtil();

    /**
     * Threads are created as needed and reused when idle, so bursts of tasks run in parallel with
     * no fixed cap.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void execute(Runnable runnable) {
        pool.execute(runnable);
    }

    public void executeInMain(Runnable runnable) {
        main.post(runnable);
    }

    public void executeInMain(Runnable runnable, long delayMillis) {
        main.postDelayed(runnable, delayMillis);
    }

    /**
     * Cancels only pending main-thread posts of this same Runnable object; tasks already given to
     * the pool cannot be removed here.
     */
    public void removeTask(Runnable runnable) {
        main.removeCallbacks(runnable);
    }
}
