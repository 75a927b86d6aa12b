package com.draralio.sdk.player;

/**
 * Whether the player stops on a mobile network and asks before playing (ALWAYS), or plays on (NEVER).
 * A PlayData that allows mobile play never asks.
 */
public enum ShowMobileStrategy {
    /**
     * PlayerController starts with ALWAYS; NEVER skips the network check.
     */
    ALWAYS, NEVER
}
