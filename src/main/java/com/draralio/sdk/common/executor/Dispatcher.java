package com.draralio.sdk.common.executor;

/**
 * Where YLCoroutineScope runs a piece of work: the main thread, or a background thread.
 */
public enum Dispatcher {
    /**
     * IO work runs on a shared pool of two threads, in no fixed order.
     */
    MAIN, IO
}
