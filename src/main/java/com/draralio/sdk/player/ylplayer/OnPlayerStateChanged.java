/*
 * Listener told of YLPlayerView state changes, with old and new state.
 */
package com.draralio.sdk.player.ylplayer;

public interface OnPlayerStateChanged {
    void onStateChanged(YLPlayerView view, PlayerState oldState, PlayerState newState);
}
