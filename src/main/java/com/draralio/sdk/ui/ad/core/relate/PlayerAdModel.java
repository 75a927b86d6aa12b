/*
 * Builds an AdPlayerEngine over the player container and the still view, and switches the stub's
 * visibility around playback: play hides it before starting, and release shows it again after
 * stopping. pause, resume and isPlaying pass straight to the engine.
 */
package com.draralio.sdk.ui.ad.core.relate;

import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.engine.player.AdPlayerEngine;

/** Plays the video of an ad row inline: the player in its container, the stub hidden meanwhile. */
public class PlayerAdModel {
    private final ViewGroup stub;
    private final AdPlayerEngine engine;

    public PlayerAdModel(ViewGroup player, ViewGroup stub, View still) {
        this.stub = stub;
        engine = new AdPlayerEngine(player, still);
    }

    public void play(AdEntity entity, boolean mute) {
        // A null stub is allowed; playback then starts without hiding anything.
        if (stub != null) stub.setVisibility(View.GONE);
        engine.play(entity, mute);
    }

    public boolean isPlaying(AdEntity entity) {
        return engine.isPlaying(entity);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void release() {
        engine.release();
        // The stub reappears only after the engine has been released.
        if (stub != null) stub.setVisibility(View.VISIBLE);
    }
}
