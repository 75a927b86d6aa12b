package com.draralio.sdk.common.util;

/**
 * The keys the SDK keeps in its preferences.
 */
public enum Item {
    PREF_AD_CONFIG("pref_ad_config"),
    LITTLE_LAST_MEDIA("little_last_media"),
    PREF_PLAY_CONFIG_WATERMARK("pref_play_config_watermark");

    /**
     * The stored key. Renaming it orphans values already saved under the old one.
     */
    public final String key;

    Item(String key) {
        this.key = key;
    }
}
