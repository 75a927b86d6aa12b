package com.draralio.sdk.common.download;

import java.io.Serializable;

/**
 * State of one file download: its URL and target path, state and progress (0-100).
 */
public class Download implements Serializable {
    /**
     * A new Download starts at STATE_WAIT; YLDownloadManager moves it through the other states.
     */
    public static final int STATE_WAIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_COMPLETE = 3;
    public static final int STATE_ERROR = 4;

    private final String url;
    private final String path;
    /**
     * Volatile because the download thread writes state and progress while other threads read
     * them.
     */
    volatile int state = STATE_WAIT;
    volatile int progress;

    public Download(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    /** The id notifications are keyed by. */
    public int getIntID() {
        // The same URL always gives the same id, since it is the URL's String.hashCode.
        return url.hashCode();
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}
