package com.draralio.sdk.player.ylplayer;

/**
 * States of YLPlayerView; callers compare value, so PREPARING comes before the playing states,
 * and those before COMPLETE and ERROR.
 */
public enum PlayerState {
    RESET(0), PREPARING(1), PREPARED(2), START(3), PAUSE(4), RESUME(5), COMPLETE(6), ERROR(7);

    /**
     * YLPlayerView compares these with >= PREPARED, so renumbering changes which states count as
     * having media.
     */
    public final int value;

    PlayerState(int value) {
        this.value = value;
    }
}
