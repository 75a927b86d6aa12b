/*
 * Builds IMediaPlayer engines on top of android.media.MediaPlayer. The adapter registers itself as
 * every MediaPlayer listener and forwards each event to its PlayerCallback, passing itself as the
 * player. After release it stops forwarding and answers getters with neutral values.
 */
package com.draralio.sdk.player.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;

/**
 * Makes the player engine; every type is played by android.media.MediaPlayer.
 */
public class PlayerFactory {

    /**
     * The type argument is not read; each call returns a new SystemPlayer.
     */
    public static IMediaPlayer createPlayer(int type) {
        return new SystemPlayer();
    }

    /**
     * Is both the IMediaPlayer and the listener of its own MediaPlayer, so every event passes
     * through here before it reaches mCallback.
     */
    private static class SystemPlayer implements IMediaPlayer, MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
        private final MediaPlayer mPlayer = new MediaPlayer();
        private PlayerCallback mCallback;
        /**
         * Once true, setSurface does nothing, isPlaying answers false and the position and
         * duration answer 0, so nothing is asked of the released MediaPlayer.
         */
        private boolean mReleased;

        SystemPlayer() {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
        }

        @Override
        public void setPlayerCallback(PlayerCallback callback) {
            mCallback = callback;
        }

        @Override
        public void setDataSource(String uri) throws Exception {
            mPlayer.setDataSource(uri);
        }

        @Override
        public void prepareAsync() {
            mPlayer.prepareAsync();
        }

        @Override
        public void setSurface(Surface surface) {
            if (!mReleased) mPlayer.setSurface(surface);
        }

        @Override
        public void start() {
            mPlayer.start();
        }

        @Override
        public void pause() {
            mPlayer.pause();
        }

        @Override
        public void seekTo(int millis) {
            mPlayer.seekTo(millis);
        }

        @Override
        public void setVolume(float left, float right) {
            mPlayer.setVolume(left, right);
        }

        @Override
        public boolean isPlaying() {
            return !mReleased && mPlayer.isPlaying();
        }

        @Override
        public long getCurrentPosition() {
            return mReleased ? 0 : mPlayer.getCurrentPosition();
        }

        @Override
        public long getDuration() {
            return mReleased ? 0 : mPlayer.getDuration();
        }

        @Override
        public void release() {
            // A second release returns here, so MediaPlayer.release runs only once.
            if (mReleased) return;
            mReleased = true;
            // Clearing the callback first means events arriving after release reach no caller.
            mCallback = null;
            mPlayer.release();
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            if (mCallback != null) mCallback.onPrepared(this);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mCallback != null) mCallback.onCompletion(this);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // With no callback this returns false, so MediaPlayer treats the error as unhandled
            // and goes on to call onCompletion.
            return mCallback != null && mCallback.onError(this, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return mCallback != null && mCallback.onInfo(this, what, extra);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mCallback != null) mCallback.onBufferingUpdate(this, percent);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mCallback != null) mCallback.onVideoSizeChanged(this, width, height);
        }
    }
}
