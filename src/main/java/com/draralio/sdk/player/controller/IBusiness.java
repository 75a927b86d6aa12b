package com.draralio.sdk.player.controller;

import com.draralio.sdk.data.entity.PlayData;

import java.util.List;

/**
 * Only holds the nested listener interface.
 */
public interface IBusiness {
    /**
     * Supplies the related videos shown on the play-done view and plays the one picked there.
     */
    interface RelateListener {
        List<PlayData> getRelate();

        void play(PlayData data);
    }
}
