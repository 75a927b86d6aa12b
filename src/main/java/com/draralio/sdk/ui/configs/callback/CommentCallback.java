package com.draralio.sdk.ui.configs.callback;

/**
 * The host's hooks on a video's comment entry.
 */
public interface CommentCallback {

    /**
     * Receives the id of the video whose comment entry was tapped.
     */
    void onCommentClick(String videoId);

    /** true: the host shows its own comments and the SDK's list stays closed. */
    boolean onCommentShow(String videoId);

    void onCommentHide(String videoId);
}
