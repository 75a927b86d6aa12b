/*
 * Schedules Runnables on the main Handler or on a shared two-thread scheduled pool, and returns a
 * Job whose cancel hook removes or cancels whatever was scheduled. execute and executeDelay run
 * the work once, while executeTime repeats it and uses the period as the first delay too. The task
 * wrappers check isCancelled before each run, so a run already dequeued when cancel is called is
 * still skipped.
 */
package com.draralio.sdk.common.executor.handler;

import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.common.executor.Dispatcher;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on the main thread or on background threads: at once, after a delay, or again and
 * again every period (first after one period) until its Job is cancelled.
 */
public class YLCoroutineScope {
    public static final YLCoroutineScope instance = new YLCoroutineScope();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ScheduledExecutorService io = Executors.newScheduledThreadPool(2);

    /**
     * The Job is discarded, so this work can't be cancelled.
     */
    public void execute(Dispatcher dispatcher, Runnable runnable) {
        executeDelay(dispatcher, runnable, 0);
    }

    public Job executeDelay(Dispatcher dispatcher, final Runnable runnable, long delayMillis) {
        return schedule(dispatcher, runnable, delayMillis, 0);
    }

    public Job executeTime(Dispatcher dispatcher, Runnable runnable, long periodMillis) {
        return schedule(dispatcher, runnable, periodMillis, periodMillis);
    }

    private Job schedule(Dispatcher dispatcher, final Runnable runnable, long delay, final long period) {
        final Job job = new Job();
        if (dispatcher == Dispatcher.MAIN) {
            final Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (job.isCancelled()) return;
                    runnable.run();
                    // On the main thread the task reposts itself after it runs, so the period
                    // counts from the end of each run. For example, a 1000 ms period and a run
                    // taking 200 ms put the runs 1200 ms apart.
                    if (period > 0 && !job.isCancelled()) main.postDelayed(this, period);
                }
            };
            job.setOnCancel(new Runnable() {
                @Override
                public void run() {
                    main.removeCallbacks(task);
                }
            });
            main.postDelayed(task, delay);
        } else {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (!job.isCancelled()) runnable.run();
                }
            };
            // The IO side uses a fixed rate instead, counted from the start of each run. Per the
            // executor's contract, a throw from the runnable stops any further repeats.
            final Future<?> future = period > 0
                    ? io.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS)
                    : io.schedule(task, delay, TimeUnit.MILLISECONDS);
            job.setOnCancel(new Runnable() {
                @Override
                public void run() {
                    // Passing false lets a run already in progress finish.
                    future.cancel(false);
                }
            });
        }
        return job;
    }
}
