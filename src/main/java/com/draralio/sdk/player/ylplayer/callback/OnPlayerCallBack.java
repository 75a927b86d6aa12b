package com.draralio.sdk.player.ylplayer.callback;

/**
 * What the host hears of the short-video player: each call names the page, the video and the
 * host's task id.
 */
public interface OnPlayerCallBack {

    /**
     * Every event carries the page name, the video id and the host's task id.
     */
    void onStart(String pager, String videoID, String taskID);

    /**
     * Each event has its own method; none of them returns a value.
     */
    void onStop(String pager, String videoID, String taskID);

    void onError(String pager, String videoID, String taskID);

    void onPause(String pager, String videoID, String taskID);

    void onResume(String pager, String videoID, String taskID);

    void onStuckStart(String pager, String videoID, String taskID);

    void onStuckEnd(String pager, String videoID, String taskID);

    void onComplete(String pager, String videoID, String taskID);

    /** A looping video came round again; loopCount counts the rounds. */
    void onLoopComplete(String pager, String videoID, String taskID, int loopCount);
}
