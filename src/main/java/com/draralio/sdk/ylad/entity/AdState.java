package com.draralio.sdk.ylad.entity;

/**
 * Load state of an engine. ERROR and DESTROY rank below SUCCESS, so a failed or destroyed ad is
 * requested again instead of rendered again.
 */
public enum AdState {
    DESTROY(-2),
    ERROR(-1),
    RESET(0),
    REQUEST(1),
    SUCCESS(2),
    RENDER_SUCCESS(3);

    /**
     * The value orders the states; compare values, not names, to see how far a load got.
     */
    public int value;

    AdState(int value) {
        this.value = value;
    }
}
