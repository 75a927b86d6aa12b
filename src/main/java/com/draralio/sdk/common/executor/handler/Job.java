package com.draralio.sdk.common.executor.handler;

/**
 * A piece of work given to YLCoroutineScope; once cancelled it doesn't run again.
 */
public class Job {
    private volatile boolean cancelled;
    /**
     * Set by YLCoroutineScope before the Job is returned.
     */
    private Runnable onCancel;

    Job() {
    }

    void setOnCancel(Runnable onCancel) {
        this.onCancel = onCancel;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        // Each call runs onCancel again, removing or cancelling the scheduled work.
        if (onCancel != null) onCancel.run();
    }
}
