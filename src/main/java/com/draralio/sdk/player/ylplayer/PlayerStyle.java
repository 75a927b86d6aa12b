package com.draralio.sdk.player.ylplayer;

/**
 * How YLPlayerView draws itself over the video: STYLE_UGC adds the short-video UI (play icon and
 * progress); with no style set the video shows alone.
 */
public enum PlayerStyle {
    /**
     * The only style; setStyle with anything else, null included, removes the overlay.
     */
    STYLE_UGC
}
