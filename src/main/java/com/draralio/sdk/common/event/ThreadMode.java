package com.draralio.sdk.common.event;

/**
 * The thread a @YLSubscribe method is called on: the poster's, the main thread, or a background
 * thread.
 */
public enum ThreadMode {
    /**
     * MAIN and BACKGROUND also run inline when the poster is already on that kind of thread.
     */
    POSTING, MAIN, BACKGROUND
}
