package com.draralio.sdk.ui.configs.callback;

/**
 * Tells the host that a related video was opened.
 */
public interface OnRelateVideoListener {

    /**
     * Only the id is passed; anything else about the video is the host's to fetch.
     */
    void onRelateClick(String videoId);
}
