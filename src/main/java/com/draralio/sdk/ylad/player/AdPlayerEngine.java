/*
 * Plays the first material's video of an ad entity in a PlayerView hosted in a given container,
 * swapping it with an optional still view. The constructor builds one UserCallback that forwards
 * player state codes to OnPlayerListener, passing the current entity and play data. The listener
 * is read on each event, so it can be set before or after play. play replaces any earlier
 * PlayerView and starts playback through HttpProxy. release restores the still view only when
 * PlayerView.release reports true.
 */
package com.draralio.sdk.ylad.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.ArrayList;
import java.util.List;

public class AdPlayerEngine {
    private final String TAG = "YL_AD_PLAYER";
    private final ViewGroup mPlayerContainer;
    private final View mViewStill;
    private final Context mContext;
    private PlayerView mPlayerView;
    private YLAdEntity mAdEntity;
    private UserCallback mUserCallback;
    OnPlayerListener playerListener;

    public AdPlayerEngine(ViewGroup mPlayerContainer, View viewStill) {

        // The container is required because it supplies the Context and hosts the player; the
        // still view may be null.
        if (mPlayerContainer == null) {
            throw new RuntimeException("player must have a container");
        }

        this.mPlayerContainer = mPlayerContainer;
        this.mViewStill = viewStill;
        this.mContext = mPlayerContainer.getContext();

        mUserCallback = new UserCallback() {
            @Override
            public boolean event(int state, PlayData data, int code) {
                // Codes map as 1 to onPrepared, 12 to onResume, 3 to onPause, 6 to onComplete, 11
                // to onTimePosition and 8 to onError; any other code is ignored. The listener is
                // read at event time.
                switch (state) {
                    case 1:
                        if (playerListener != null) {
                            playerListener.onPrepared(mAdEntity, data);
                        }
                        break;
                    case 12:
                        if (playerListener != null) {
                            playerListener.onResume(mAdEntity, data);
                        }
                        break;
                    case 3:
                        if (playerListener != null) {
                            playerListener.onPause(mAdEntity, data);
                        }
                        break;
                    case 6:
                        if (playerListener != null) {
                            playerListener.onComplete(mAdEntity, data);
                        }
                        break;
                    case 11:
                        if (playerListener != null) {
                            playerListener.onTimePosition(mAdEntity, data);
                        }
                        break;
                    case 8:
                        if (playerListener != null) {
                            playerListener.onError(mAdEntity, data);
                        }
                        break;
                }
                return false;
            }
        };


    }

    public void setOnPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public long getCurrentPosition() {
        // Returns 0 when there is no view, no player, or playback is not running, so a paused
        // position also reads as 0.
        if (mPlayerView == null || mPlayerView.getPlayer() == null
                || !mPlayerView.getPlayer().isPlaying()) {
            return 0;
        }

        return mPlayerView.getPlayer().getCurrentPosition();
    }

    public AdPlayerEngine play(YLAdEntity adEntity, boolean muted, ViewGroup.LayoutParams params) {
        // An invalid entity leaves the current player, entity and data untouched, and the method
        // still returns this for chaining.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty() ||
                TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }

        this.mAdEntity = adEntity;
        // The still view is hidden and the container shown before the new PlayerView is added.
        showPlayer();
        // Each call releases and removes an earlier PlayerView before adding a new one.
        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);
        if (params != null)
            mPlayerContainer.addView(mPlayerView, params);
        else
            mPlayerContainer.addView(mPlayerView);
        // The public data field is replaced on every play, with the mute setting carried in the
        // PlayData.
        data = new PlayData(adEntity.getPid());
        data.setMute(muted);

        List<Play> data_ = new ArrayList<>();
        Play play = new Play();
        String videoUrl = adEntity.getMaterials().get(0).getVideoUrl();
        // Only the first material's video is played, as a one-item playlist, and the URI comes
        // from HttpProxy rather than the raw URL.
        play.setUri(HttpProxy.getInstance().get(videoUrl));
        data_.add(play);
        data.setPlayList(data_);
        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);

        return this;
    }

    public void play(YLAdEntity adEntity, boolean muted) {
        // Passing null params makes the container use its default layout params.
        play(adEntity, muted, null);
    }

    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
    }

    public boolean isComplete() {
        // Both this method and isMediaPlaying dereference mPlayerView directly, so call them only
        // after a successful play.
        return mPlayerView.isComplete();
    }

    public void release() {
        // hidePlayer runs only if the PlayerView's release returns true. mPlayerView keeps its
        // reference afterwards, so the next play releases and removes it again.
        if (mPlayerView != null && mPlayerView.release()) {
            hidePlayer();
        }
    }

    private void showPlayer() {
        if (mViewStill != null) {
            mViewStill.setVisibility(View.GONE);
        }

        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {
        if (mViewStill != null) {
            mViewStill.setVisibility(View.VISIBLE);
        }

        // Removes every child of the container, not only the PlayerView.
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    /**
     * Set by play, and holds the play data of the most recent valid call.
     */
    public PlayData data;

    public boolean isMediaPlaying() {
        return mPlayerView.isPlaying();
    }
}
