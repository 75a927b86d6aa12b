package com.draralio.sdk.ylad.config;

import com.draralio.sdk.ylad.YLAdListener;

/**
 * Ad settings of the host: the listener that hears every ad event.
 */
public class YLAdConfig {
    /**
     * One process-wide instance. setAdListener returns it so calls can chain.
     */
    private static final YLAdConfig instance = new YLAdConfig();
    private YLAdListener adListener;

    public static YLAdConfig getInstance() {
        return instance;
    }

    public YLAdListener getAdListener() {
        return adListener;
    }

    /**
     * Replaces any earlier listener; passing null leaves none set.
     */
    public YLAdConfig setAdListener(YLAdListener adListener) {
        this.adListener = adListener;
        return this;
    }
}
