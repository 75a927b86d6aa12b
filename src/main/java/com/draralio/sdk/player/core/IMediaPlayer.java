/*
 * Abstracts the media engine so callers drive playback through one set of calls, with events
 * coming back through the single PlayerCallback set on it.
 */
package com.draralio.sdk.player.core;

import android.view.Surface;

/**
 * The media engine behind PlayerView; it reports to one PlayerCallback.
 */
public interface IMediaPlayer {
    void setPlayerCallback(PlayerCallback callback);

    void setDataSource(String uri) throws Exception;

    void prepareAsync();

    void setSurface(Surface surface);

    void start();

    void pause();

    void seekTo(int millis);

    void setVolume(float left, float right);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void release();

    interface PlayerCallback {
        void onPrepared(IMediaPlayer player);

        void onCompletion(IMediaPlayer player);

        /**
         * As with MediaPlayer listeners, the boolean tells the engine whether the callback handled
         * the error or info event.
         */
        boolean onError(IMediaPlayer player, int what, int extra);

        boolean onInfo(IMediaPlayer player, int what, int extra);

        void onBufferingUpdate(IMediaPlayer player, int percent);

        void onVideoSizeChanged(IMediaPlayer player, int width, int height);
    }
}
