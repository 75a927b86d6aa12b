/*
 * Ties a media engine, a view controller, user callbacks and a reporter together around one
 * PlayData. setSource resets the flags and shows loading. prepare then either holds at the
 * mobile-network prompt or starts asynchronous loading, and the engine's onPrepared starts play
 * unless a pause was asked; onCompletion or onError ends it. Views send button codes through
 * sendMessage, which become pause, resume, seek, layout or callback events. A main-looper handler
 * runs a one-second position ticker and the delayed hiding of the controls, and each reporter tick
 * covers the seconds played since mTickStart.
 */
package com.draralio.sdk.player.controller;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.report.PlayerReporter.TickEndReason;
import com.draralio.sdk.player.views.IViewController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's state machine. It drives the media engine, shows each state on the view controller
 * (0 loading, 1 prepared, 2 playing, 3 pause, 4/5 buffering start/end, 6 done, 8 error, 9 mobile
 * network), answers the views' messages, tells the user callbacks (codes in UserCallback) and feeds
 * the reporter.
 */
public class PlayerController implements IPlayerController, IMessageController {
    private static final int LAYOUT_NORMAL = 0;
    private static final int LAYOUT_FULL = 100;
    /**
     * Milliseconds the controls stay up after a tap or a seek before mHideController hides them.
     */
    private static final long HIDE_DELAY = 3000;

    /** When false a prepared video waits for resume() instead of starting. */
    public boolean needPlay = true;

    private final Context mContext;
    /**
     * Bound to the main looper, so the ticker and the hide runnable run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<UserCallback> mCallbacks = new ArrayList<>();
    private IMediaPlayer mPlayer;
    private IViewController mViewController;
    private PlayerReporter mReporter;
    private ShowMobileStrategy mMobileStrategy = ShowMobileStrategy.ALWAYS;
    private PlayData mData;
    /**
     * -1 until the first setState, so init on a fresh controller leaves the view's state alone.
     */
    private int mState = -1;
    private int mLayoutState = LAYOUT_NORMAL;
    /**
     * mPrepared means the engine is ready; mComplete means playback reached the end; mUserPaused
     * records a pause request, even one made before prepare; mWaitMobile means playback is held at
     * the mobile-network prompt.
     */
    private boolean mPrepared, mComplete, mUserPaused, mWaitMobile;
    /**
     * Start of the current played stretch in whole seconds; tick reports from here to now and then
     * moves it forward.
     */
    private long mTickStart;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling once the player or data is gone.
            if (mPlayer == null || mData == null) return;
            mData.setCurrentPos(mPlayer.getCurrentPosition());
            if (mViewController != null) mViewController.setData(mData);
            dispatch(11, mData, 0);
            mHandler.postDelayed(this, 1000);
        }
    };

    private final Runnable mHideController = new Runnable() {
        @Override
        public void run() {
            if (mViewController != null) mViewController.hideController();
        }
    };

    public PlayerController(Context context) {
        mContext = context;
    }

    @Override
    public void setPlayer(IMediaPlayer player) {
        mPlayer = player;
    }

    @Override
    public void addUserCallback(UserCallback callback) {
        // Null and duplicate callbacks are ignored, so each registered callback gets an event at
        // most once.
        if (callback != null && !mCallbacks.contains(callback)) mCallbacks.add(callback);
    }

    @Override
    public void setViewController(IViewController viewController) {
        mViewController = viewController;
    }

    @Override
    public void setPlayerReporter(PlayerReporter reporter) {
        mReporter = reporter;
    }

    @Override
    public void setShowMobileStrategy(ShowMobileStrategy strategy) {
        mMobileStrategy = strategy;
    }

    @Override
    public void init() {
        if (mViewController == null) return;
        mViewController.setLayoutState(mLayoutState);
        if (mData != null) mViewController.setData(mData);
        if (mState >= 0) mViewController.setPlayerState(mState);
    }

    @Override
    public IMessageController getMessageController() {
        return this;
    }

    @Override
    public void setSource(PlayData data) {
        mData = data;
        // Progress flags are cleared, but mUserPaused and the layout carry over to the new source.
        mPrepared = false;
        mComplete = false;
        mWaitMobile = false;
        mTickStart = 0;
        if (mViewController != null) {
            mViewController.reset();
            mViewController.setData(data);
        }
        setState(0);
        // Marks the start of loading; onPrepared sends the matching buffer(true, 0, "load").
        if (mReporter != null) mReporter.buffer(data, false, 0, "load");
    }

    @Override
    public void prepare() {
        if (mData == null || mPlayer == null) return;
        // Playback holds only when the strategy is ALWAYS, the data does not allow mobile play and
        // the active network is a connected mobile one; state 9 shows the prompt, and message
        // 66316 continues from here.
        if (mMobileStrategy == ShowMobileStrategy.ALWAYS && !mData.isAllowMobilePlay() && isMobileNetwork()) {
            mWaitMobile = true;
            setState(9);
            return;
        }
        Play play = mData.getSelectedPlay();
        try {
            // Data with no selected play passes null; anything the engine throws here becomes an
            // unknown-error onError.
            mPlayer.setDataSource(play == null ? null : play.getUri());
            // Muted data plays at zero volume on both channels.
            if (mData.isMute()) mPlayer.setVolume(0, 0);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service or no active network counts as not mobile, so playback goes ahead.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    @Override
    public void pause() {
        // Recorded even when nothing is playing, so a pause before prepared stops onPrepared from
        // starting playback.
        mUserPaused = true;
        if (!mPrepared || mComplete || mPlayer == null || !mPlayer.isPlaying()) return;
        mPlayer.pause();
        mHandler.removeCallbacks(mTicker);
        tick(TickEndReason.PAUSE);
        if (mReporter != null) mReporter.pauseReport(mData);
        setState(3);
        dispatch(3, mData, 0);
    }

    @Override
    public void resume() {
        mUserPaused = false;
        // Does nothing before prepared, after completion, or while held at the mobile prompt;
        // mUserPaused is cleared first, so a later onPrepared will start playback.
        if (!mPrepared || mComplete || mWaitMobile || mPlayer == null || mPlayer.isPlaying()) return;
        start();
        dispatch(12, mData, 0);
    }

    private void start() {
        mPlayer.start();
        // Whole seconds: 12345 ms becomes 12. The STARTED tick reports a zero-length stretch at
        // that point.
        mTickStart = mPlayer.getCurrentPosition() / 1000;
        if (mReporter != null) mReporter.tick(mData, mTickStart, mTickStart, TickEndReason.STARTED);
        setState(2);
        mHandler.removeCallbacks(mTicker);
        // Removing the ticker before posting keeps a single ticker chain even if start runs twice.
        mHandler.post(mTicker);
    }

    /** Reports the played stretch since the last start or seek, in seconds. */
    private void tick(TickEndReason reason) {
        if (mReporter == null || mData == null) return;
        long now = mData.getCurrentPos() / 1000;
        // On COMPLETE the position comes from the data, which onCompletion set to the duration;
        // otherwise the engine's live position is used. For example, a stretch started at 12 s and
        // paused at 47.9 s reports 12 to 47, and mTickStart becomes 47.
        if (mPlayer != null && reason != TickEndReason.COMPLETE) now = mPlayer.getCurrentPosition() / 1000;
        mReporter.tick(mData, mTickStart, now, reason);
        mTickStart = now;
    }

    @Override
    public boolean isComplete() {
        return mComplete;
    }

    @Override
    public int getLayoutState() {
        return mLayoutState;
    }

    @Override
    public boolean onBackBtnPress() {
        if (mLayoutState != LAYOUT_FULL) return false;
        setLayout(LAYOUT_NORMAL);
        return true;
    }

    @Override
    public void onSmall() {
        // Going back to small size does the same as a back press in full screen, and is a no-op
        // otherwise.
        onBackBtnPress();
    }

    private void setLayout(int layout) {
        mLayoutState = layout;
        if (mViewController != null) mViewController.setLayoutState(layout);
        dispatch(layout == LAYOUT_FULL ? 100 : 101, mData, 0);
    }

    @Override
    public void reset() {
        // Only the timers, the play flags and the views are reset; mData, mState, the layout and
        // mUserPaused stay.
        mHandler.removeCallbacks(mTicker);
        mHandler.removeCallbacks(mHideController);
        mPrepared = false;
        mComplete = false;
        mWaitMobile = false;
        if (mViewController != null) mViewController.reset();
    }

    @Override
    public void release() {
        // Playback cut short gets its last stretch reported before the reporter is closed.
        if (mPrepared && !mComplete) tick(TickEndReason.RELEASE);
        if (mReporter != null) mReporter.destroy(mData);
        reset();
        mUserPaused = false;
        // With the engine dropped, later prepare, pause, resume and replay calls return early.
        mPlayer = null;
    }

    private void setState(int state) {
        mState = state;
        if (mViewController != null) mViewController.setPlayerState(state);
    }

    private void dispatch(int what, PlayData data, int extra) {
        // Loops over a copy, so a callback may register another callback while an event is
        // running.
        for (UserCallback callback : new ArrayList<>(mCallbacks)) {
            if (callback.event(what, data, extra)) break;
        }
    }

    // ---- messages from the play views ----

    @Override
    public void sendMessage(int what) {
        sendMessage(what, null);
    }

    @Override
    public void sendMessage(int what, Serializable obj) {
        switch (what) {
            case 66301: // pause button
                pause();
                break;
            case 66302: // play button
                // On the done view the play button replays from 0; otherwise it resumes.
                if (mComplete) replay();
                else resume();
                break;
            case 66303: // full screen toggle
                setLayout(mLayoutState == LAYOUT_FULL ? LAYOUT_NORMAL : LAYOUT_FULL);
                break;
            case 66305: // seek bar or slide started: keep the controls up
            // Only cancels the pending hide; the 66306 that ends the seek posts the hide again.
            case 66310:
                mHandler.removeCallbacks(mHideController);
                break;
            case 66306: // seek to the given millisecond
                if (mPrepared && !mComplete && obj instanceof Integer) {
                    // A stretch is reported only while playing, because pause has already reported
                    // its own.
                    if (mPlayer.isPlaying()) tick(TickEndReason.SEEK);
                    int pos = (Integer) obj;
                    mPlayer.seekTo(pos);
                    mData.setCurrentPos(pos);
                    // The seek target starts a new stretch; for example, 90500 ms gives 90 s.
                    mTickStart = pos / 1000;
                    if (mViewController != null) mViewController.setData(mData);
                }
                // Posted even when the seek was ignored, so the controls still hide.
                mHandler.postDelayed(mHideController, HIDE_DELAY);
                break;
            case 66307: // back button
                // In normal layout the back button becomes event 401 for the host.
                if (!onBackBtnPress()) dispatch(401, mData, 0);
                break;
            case 66311: // tap on the video
                if (mViewController == null) break;
                // Any pending hide is cancelled first, so only the newly posted one can run.
                mHandler.removeCallbacks(mHideController);
                if (mViewController.isShowingController()) {
                    mViewController.hideController();
                } else {
                    mViewController.showController();
                    mHandler.postDelayed(mHideController, HIDE_DELAY);
                }
                break;
            case 66312: // retry after an error: PlayerView rebuilds and replays
                dispatch(402, mData, 0);
                break;
            case 66315: // replay on the play-done view
                replay();
                break;
            case 66316: // continue on the mobile network
                if (mWaitMobile) {
                    mWaitMobile = false;
                    mUserPaused = false;
                    // Marks the data as allowed, so this prepare call skips the mobile check.
                    mData.setAllowMobilePlay(true);
                    setState(0);
                    prepare();
                }
                break;
            case 66317: // related video picked
                // obj must be a PlayData; any other type makes the cast throw.
                dispatch(403, (PlayData) obj, 0);
                break;
            case 66318: // share
                dispatch(404, mData, 0);
                break;
        }
    }

    private void replay() {
        // Only runs after completion; clearing mUserPaused means an earlier pause no longer blocks
        // playback.
        if (!mComplete || mPlayer == null) return;
        mComplete = false;
        mUserPaused = false;
        mPlayer.seekTo(0);
        mData.setCurrentPos(0);
        start();
    }

    // ---- media engine callbacks ----

    @Override
    public void onPrepared(IMediaPlayer player) {
        // Callbacks from any engine other than the current one, such as one replaced through
        // setPlayer, are ignored.
        if (player != mPlayer) return;
        mPrepared = true;
        mData.setDuration(player.getDuration());
        if (mReporter != null) {
            mReporter.buffer(mData, true, 0, "load");
            mReporter.tick(mData, 0, 0, TickEndReason.PREPARED);
        }
        setState(1);
        dispatch(1, mData, 0);
        // If needPlay is false or a pause was asked, the view goes from prepared (1) to paused (3)
        // and resume starts playback later.
        if (needPlay && !mUserPaused) {
            start();
        } else {
            setState(3);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        if (player != mPlayer) return;
        mHandler.removeCallbacks(mTicker);
        // The position is set to the duration, so the COMPLETE tick ends exactly at the end.
        mData.setCurrentPos(mData.getDuration());
        tick(TickEndReason.COMPLETE);
        mComplete = true;
        setState(6);
        dispatch(6, mData, 0);
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        if (player != mPlayer) return true;
        mHandler.removeCallbacks(mTicker);
        // With mPrepared false, pause, resume and seek do nothing until a new prepare.
        mPrepared = false;
        setState(8);
        // The engine's what code is passed to callbacks as extra.
        dispatch(8, mData, what);
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer player, int what, int extra) {
        if (player != mPlayer) return false;
        // Buffering start and end become states 4 and 5, with paired stall reports to the
        // reporter.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setState(4);
            if (mReporter != null) mReporter.buffer(mData, false, 1, "stuck");
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setState(5);
            if (mReporter != null) mReporter.buffer(mData, true, 1, "stuck");
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        // The percent is only stored; views see it the next time the ticker calls setData.
        if (player == mPlayer && mData != null) mData.setBufferPercent(percent);
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
        if (player != mPlayer) return;
        // The new size is stored in the data before event 10, so callbacks read it from there.
        mData.setVideoWidth(width);
        mData.setVideoHeight(height);
        dispatch(10, mData, 0);
    }
}
