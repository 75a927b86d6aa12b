package com.draralio.sdk.reprotlib.body;

/**
 * What the user did, in a user-action report.
 */
public enum UserEvent {
    ALBUM_CLICK("album_click");

    /**
     * Lower-case text kept apart from the constant name, so renaming the constant leaves it
     * unchanged.
     */
    public final String value;

    UserEvent(String value) {
        this.value = value;
    }
}
