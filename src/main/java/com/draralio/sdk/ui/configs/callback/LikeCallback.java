package com.draralio.sdk.ui.configs.callback;

/**
 * Tells the host that a video is being liked (isLike true) or unliked.
 */
public interface LikeCallback {

    /**
     * isLike is the state being set, not the state before the tap.
     */
    void onLike(String videoId, boolean isLike);
}
