package com.draralio.sdk.ylad.entity;

/**
 * A range of positions from the config's mark_pos.
 */
public class AdMarkNum {
    /**
     * Both bounds stay 0 until their setter runs.
     */
    private int min;
    private int max;

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
