package com.draralio.sdk.player;

import com.draralio.sdk.data.entity.PlayData;

/**
 * Player events for the host: 1 prepared, 3 pause, 6 complete, 8 error, 10 video size, 11 position,
 * 12 resume, 100/101 full screen in/out, 401 close, 402 rebuild and replay, 403 related video, 404 share.
 * Returning true stops the event from reaching later callbacks.
 */
public interface UserCallback {
    /**
     * extra carries the engine's error code for event 8 and is 0 for every other event.
     */
    boolean event(int what, PlayData data, int extra);
}
