package com.draralio.sdk.ui.ad.entity;

/** A spacing range of mark_pos: min and max rows between two ads. */
public class AdNumConfig {
    /**
     * Both bounds stay 0 until set, and the setters accept any int.
     */
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
