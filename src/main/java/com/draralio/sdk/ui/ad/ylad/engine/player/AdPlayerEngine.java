/*
 * Plays one video ad inside a container supplied by the caller and passes player events on to an
 * OnPlayerListener. The constructor builds a single UserCallback that every PlayerView created by
 * play() shares. That callback switches on the event code and calls the matching listener method
 * with the current mAdEntity, so setOnPlayerListener can swap the listener at any time. play()
 * checks the ad, tears down any earlier PlayerView, swaps the still view for the container and
 * starts the first material's video through HttpProxy; release() reverses that swap. pause, resume
 * and getCurrentPosition do nothing, or return 0, while no player exists.
 */
package com.draralio.sdk.ui.ad.ylad.engine.player;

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
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

public class AdPlayerEngine {
    private final String TAG = AdPlayerEngine.class.getSimpleName();
    /**
     * PlayData built by the latest play() call; a new object replaces it on each valid call.
     */
    public PlayData data;
    private final ViewGroup mPlayerContainer;
    /**
     * Optional view shown while no video plays; it may be null, so showPlayer and hidePlayer check
     * it before use.
     */
    private final View mViewStill;
    private PlayerView mPlayerView;
    /**
     * Ad of the current play() call; it is passed to every listener callback and compared by
     * identity in isPlaying.
     */
    private AdEntity mAdEntity;
    private UserCallback mUserCallback;
    private final Context mContext;
    /**
     * Read at each event rather than captured, so a null listener simply drops events and a later
     * setOnPlayerListener takes effect at once.
     */
    OnPlayerListener playerListener;

    public AdPlayerEngine(ViewGroup player, View view) {
        // The container is required because its Context creates each PlayerView and it hosts the
        // views; a null still view is allowed.
        if (player == null) throw new RuntimeException("player must have a container");
        mPlayerContainer = player;
        mViewStill = view;
        mContext = mPlayerContainer.getContext();

        mUserCallback = new UserCallback() {
            @Override
            public boolean event(int eventCode, PlayData uiData, int player) {
                // Codes not listed here have no effect, and the callback returns false in every
                // case.
                switch (eventCode) {
                    case 6: //播放完成
                        if (playerListener != null)
                            playerListener.onComplete(mAdEntity, uiData);
                        break;
                    case 1: //播放准备就绪
                        if (playerListener != null) {
                            playerListener.onPrepared(mAdEntity, uiData);
                        }
                        break;
                    case 11:
                        if (playerListener != null) {
                            playerListener.onTimePosition(mAdEntity, uiData);
                        }
                        break;
                    case 3:
                        if (playerListener != null)
                            playerListener.onPause(mAdEntity, uiData);
                        break;
                    case 12:
                        if (playerListener != null)
                            playerListener.onResume(mAdEntity, uiData);
                        break;
                    case 8:
                        if (playerListener != null)
                            playerListener.onError(mAdEntity, uiData);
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
        if (mPlayerView != null && mPlayerView.getPlayer() != null) {
            // Returns 0 not only when there is no player but also while paused or finished, since
            // the position is read only during playback.
            if (mPlayerView.getPlayer().isPlaying()){
                return mPlayerView.getPlayer().getCurrentPosition();
            }
        }
        return 0;
    }

    public AdPlayerEngine play(AdEntity adEntity, boolean mute, ViewGroup.LayoutParams params) {
        // Rejects a null ad, a null or empty materials list, or an empty video URL on the first
        // material; it logs and returns this without touching the current player, so any playback
        // in progress continues.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().isEmpty() || TextUtils.isEmpty(adEntity.getMaterials().get(0).getVideo())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }

        if (mPlayerView != null) {
            mPlayerView.release();
            mPlayerContainer.removeView(mPlayerView);
        }
        // Set before the new player is created so that callbacks from it report this ad.
        mAdEntity = adEntity;
        showPlayer();
        // A fresh PlayerView is added on every call; any previous one is released and removed
        // above, and release() or hidePlayer() is what clears the container.
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(mUserCallback);
        mPlayerView.setControllerStyle(5);
        // With null params the container applies its own default layout params to the new child.
        if (params != null) {
            mPlayerContainer.addView(mPlayerView, params);
        } else {
            mPlayerContainer.addView(mPlayerView);
        }
        data = new PlayData(adEntity.getAdPos());
        data.setMute(mute);
        List<Play> playList = new ArrayList<>();
        Play play = new Play();
        String videoUrl = mAdEntity.getMaterials().get(0).getVideo();
        // The video URL is passed through HttpProxy.get, and the value it returns becomes the play
        // URI, so playback goes through that proxy.
        play.setUri(HttpProxy.getInstance().get(videoUrl));
        playList.add(play);
        data.setPlayList(playList);
        data.setAllowMobilePlay(true);
        mPlayerView.playDirect(data);
        return this;
    }

    /**
     * Convenience overload that uses the container's default layout params and drops the returned
     * engine.
     */
    public void play(AdEntity adEntity, boolean mute) {
        play(adEntity, mute, null);
    }

    public void pause() {
        if (mPlayerView != null)
            mPlayerView.pause();
    }

    public void resume() {
        if (mPlayerView != null)
            mPlayerView.resume();
    }

    public boolean isComplete() {
        return mPlayerView.isComplete();
    }

    public void release() {
        // If PlayerView.release() returns false, the still view and the container stay as they
        // are; only a successful release restores the still view and empties and hides the
        // container.
        if (mPlayerView == null || !mPlayerView.release()) {
            return;
        }
        hidePlayer();
    }

    private void showPlayer() {
        if (mViewStill != null)
            mViewStill.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);
    }

    private void hidePlayer() {
        if (mViewStill != null)
            mViewStill.setVisibility(View.VISIBLE);
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    /**
     * True only for the very same AdEntity object (identity, not equals) while the current player
     * view still has children.
     */
    public boolean isPlaying(AdEntity adEntity) {
        return mAdEntity != null
                && mAdEntity == adEntity
                && mPlayerView != null
                && mPlayerView.getChildCount() > 0;
    }


    public boolean isMediaPlaying() {
        return mPlayerView.isPlaying();
    }
}
