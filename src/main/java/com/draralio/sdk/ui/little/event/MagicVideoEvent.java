package com.draralio.sdk.ui.little.event;

/**
 * Posted when a magic-video ad slot of the feed was turned into a playable video item.
 */
public class MagicVideoEvent {
    /**
     * Position of the slot in the feed that now holds the video.
     */
    public final int position;

    public MagicVideoEvent(int position) {
        this.position = position;
    }
}
