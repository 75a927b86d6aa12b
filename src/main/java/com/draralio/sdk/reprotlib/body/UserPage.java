package com.draralio.sdk.reprotlib.body;

/**
 * Where the user was, in a user-action report.
 */
public enum UserPage {
    FEED("feed");

    /**
     * Lower-case text kept apart from the constant name, so renaming the constant leaves it
     * unchanged.
     */
    public final String value;

    UserPage(String value) {
        this.value = value;
    }
}
