package com.draralio.sdk.player.ylplayer;

/**
 * Media info events of YLPlayerView (MediaPlayer.MEDIA_INFO_* codes).
 */
public class OnPlayerViewCallBack {
    /**
     * Empty so that subclasses override only what they need; only events of the current
     * MediaPlayer arrive.
     */
    public void onInfo(YLPlayerView view, int what, int extra) {
    }
}
