/*
 * Plays one data source in a MediaPlayer drawn on a TextureView and lays the UI of the chosen
 * style over it. Settings such as looping and volume are kept in fields and applied to each
 * MediaPlayer that prepareAndPlay builds. Every state change goes through setState, which tells
 * the UI, then the listener, and runs a 500 ms progress ticker while playing. A pause asked for
 * during preparation is held in mHoldAtPrepared, so onPrepared either starts playback or stays at
 * PREPARED.
 */
package com.draralio.sdk.player.ylplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import com.draralio.sdk.player.ylplayer.ui.IYLPlayerUI;
import com.draralio.sdk.player.ylplayer.ui.LittlePlayerUI;
import com.draralio.sdk.reprotlib.body.player.PlayData;

/**
 * A view that plays one data source with android.media.MediaPlayer, lays the UI of its style over
 * the video and reports each state change and media info event.
 */
public class YLPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnVideoSizeChangedListener {

    private final TextureView mTexture;
    /**
     * Created when the texture becomes available and released when it is destroyed; null in
     * between.
     */
    private Surface mSurface;
    private MediaPlayer mPlayer;
    private String mSource;
    private boolean mLooping;
    /**
     * Kept here because each prepareAndPlay builds a new MediaPlayer that must get them again.
     */
    private float mLeftVolume = 1f, mRightVolume = 1f;
    /** A pause or stop asked for while preparing: the video then stops at PREPARED. */
    private boolean mHoldAtPrepared;
    private PlayerState mState = PlayerState.RESET;
    private OnPlayerViewCallBack mCallBack;
    private OnPlayerStateChanged mStateChanged;
    private IYLPlayerUI mUI;
    private View mUIView;
    /**
     * One object reused for every progress call; its fields are overwritten each time, so a
     * receiver that keeps it sees later values.
     */
    private final PlayData mProgress = new PlayData();

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // The ticker ends itself once playback leaves START or RESUME; setState posts it again
            // on return.
            if (mState != PlayerState.START && mState != PlayerState.RESUME) return;
            if (mUI != null) mUI.onProgress(progress());
            postDelayed(this, 500);
        }
    };

    public YLPlayerView(Context context) {
        super(context);
        mTexture = new TextureView(context);
        mTexture.setSurfaceTextureListener(this);
        addView(mTexture, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setPlayerCallback(OnPlayerViewCallBack callBack) {
        mCallBack = callBack;
    }

    public void setOnPlayerStateChanged(OnPlayerStateChanged stateChanged) {
        mStateChanged = stateChanged;
    }

    public void setStyle(PlayerStyle style) {
        // Any earlier UI is removed first, so a style other than STYLE_UGC leaves the video alone.
        if (mUIView != null) removeView(mUIView);
        mUI = null;
        mUIView = null;
        if (style == PlayerStyle.STYLE_UGC) {
            mUI = new LittlePlayerUI();
            mUIView = mUI.createView(this);
            addView(mUIView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setDataSource(String uri) {
        mSource = uri;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mPlayer != null) mPlayer.setVolume(left, right);
    }

    /** Plays the data source from its start, dropping whatever played before. */
    public void prepareAndPlay() {
        if (mSource == null) return;
        // Releases any earlier player and cancels its ticker before the new one is built.
        releasePlayer();
        mHoldAtPrepared = false;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);
        try {
            mPlayer.setDataSource(mSource);
            mPlayer.setLooping(mLooping);
            mPlayer.setVolume(mLeftVolume, mRightVolume);
            // With no surface yet, onSurfaceTextureAvailable attaches it later.
            if (mSurface != null) mPlayer.setSurface(mSurface);
            mPlayer.prepareAsync();
            setState(PlayerState.PREPARING);
        } catch (Exception e) {
            // Any exception from setting up or preparing leaves the view in ERROR with no
            // PREPARING step.
            setState(PlayerState.ERROR);
        }
    }

    /** Starts a prepared video, or resumes a paused one. */
    public void start() {
        if (mState == PlayerState.PREPARING) {
            // During preparation, clearing the hold is enough: onPrepared then calls start itself.
            mHoldAtPrepared = false;
        } else if (mState == PlayerState.PREPARED || mState == PlayerState.PAUSE
                || mState == PlayerState.COMPLETE) {
            mPlayer.start();
            // Only a paused video becomes RESUME; starting from PREPARED or COMPLETE gives START.
            setState(mState == PlayerState.PAUSE ? PlayerState.RESUME : PlayerState.START);
        }
    }

    public void pause() {
        if (mState == PlayerState.PREPARING) {
            // The player cannot pause yet, so the hold keeps onPrepared from starting it.
            mHoldAtPrepared = true;
        } else if (mState == PlayerState.START || mState == PlayerState.RESUME) {
            mPlayer.pause();
            setState(PlayerState.PAUSE);
        }
    }

    /** Stops playing and goes back to the start; start() plays it again from there. */
    public void stop() {
        pause();
        // State values 2 to 6, PREPARED to COMPLETE, pass; RESET, PREPARING and ERROR have no
        // media to seek. The state itself stays as pause left it.
        if (mPlayer != null && mState.value >= PlayerState.PREPARED.value && mState != PlayerState.ERROR) {
            mPlayer.seekTo(0);
        }
    }

    /** Drops the media player and the data source. */
    public void reset() {
        releasePlayer();
        mSource = null;
        setState(PlayerState.RESET);
    }

    public PlayerState getState() {
        return mState;
    }

    public long getCurrentPosition() {
        return hasMedia() ? mPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return hasMedia() ? mPlayer.getDuration() : 0;
    }

    private boolean hasMedia() {
        // Same range as stop: the player is only asked for position or duration once it has
        // prepared and has not failed.
        return mPlayer != null && mState.value >= PlayerState.PREPARED.value && mState != PlayerState.ERROR;
    }

    private PlayData progress() {
        mProgress.duration = getDuration();
        mProgress.pos = getCurrentPosition();
        return mProgress;
    }

    private void releasePlayer() {
        // The ticker goes first so no tick reads a released player.
        removeCallbacks(mTicker);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void setState(PlayerState state) {
        PlayerState old = mState;
        // Repeating a state notifies no one and leaves the ticker running.
        if (old == state) return;
        mState = state;
        if (mUI != null) mUI.onPlayStateChange(progress(), old, state);
        if (mStateChanged != null) mStateChanged.onStateChanged(this, old, state);
        removeCallbacks(mTicker);
        // Any earlier ticker was removed just above, so at most one is posted.
        if (state == PlayerState.START || state == PlayerState.RESUME) post(mTicker);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Events from a player other than the current one are dropped.
        if (mp != mPlayer) return;
        setState(PlayerState.PREPARED);
        if (!mHoldAtPrepared) start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mPlayer) return;
        setState(PlayerState.COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer) setState(PlayerState.ERROR);
        // Returning true marks the error handled, so MediaPlayer does not follow it with
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mPlayer && mCallBack != null) mCallBack.onInfo(this, what, extra);
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Fits the video inside the view, keeping its aspect ratio.
        if (width == 0 || height == 0 || getWidth() == 0 || getHeight() == 0) return;
        // The smaller ratio wins so the whole video fits: a 1080x1920 view and a 1920x1080 video
        // give min(0.5625, 1.78) = 0.5625, so the texture is 1080x607.
        float scale = Math.min(getWidth() / (float) width, getHeight() / (float) height);
        mTexture.setLayoutParams(new LayoutParams((int) (width * scale), (int) (height * scale), Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        mSurface = new Surface(st);
        if (mPlayer != null) mPlayer.setSurface(mSurface);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // The player is detached before the surface is released so it never draws to a released
        // surface.
        if (mPlayer != null) mPlayer.setSurface(null);
        if (mSurface != null) mSurface.release();
        mSurface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
    }
}
