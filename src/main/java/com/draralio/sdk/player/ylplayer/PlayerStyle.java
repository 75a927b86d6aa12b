package com.draralio.sdk.player.ylplayer;

/**
 * How YLPlayerView draws itself over the video: STYLE_UGC adds the short-video UI (play icon and
 * progress), STYLE_NONE shows the video alone.
 */
public enum PlayerStyle {
    STYLE_NONE, STYLE_UGC
}
