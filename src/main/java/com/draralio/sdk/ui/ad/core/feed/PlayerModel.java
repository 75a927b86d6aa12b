/*
 * Swaps a placeholder layout for a PlayerView inside a container and forwards pause, resume and
 * back handling to that player. Each call to play builds a new player and adds it to the
 * container. release restores the placeholder and empties the container only when the player
 * reports a successful release. Before play, pause and resume do nothing and canBack answers true.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * Feed 流广告自有播放器
 */
public class PlayerModel {
    private final ViewGroup mPlayerContainer;
    private final ViewGroup mViewStub;
    private final Context mContext;
    private PlayerView mPlayerView;
    private String mVideoId;

    /**
     * A null container fails at construction, because the context is taken from it; the
     * placeholder layout is not checked.
     */
    public PlayerModel(ViewGroup mViewPlayer, ViewGroup mResetLayout) {
        if (mViewPlayer == null) {
            throw new RuntimeException("player must have a container");
        }
        this.mPlayerContainer = mViewPlayer;
        this.mViewStub = mResetLayout;
        this.mContext = mViewPlayer.getContext();
    }


    public void play(AdEntity item, UserCallback callback) {
        if (item == null) {
            return;
        }
        mViewStub.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(callback);
        mPlayerView.setControllerStyle(4);
        mPlayerContainer.addView(mPlayerView);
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

    public void release() {
        // Returns early when there is no player or when its release returns false, leaving the
        // container and placeholder unchanged.
        if (mPlayerView != null ? !mPlayerView.release():true) {
            return;
        }
        mViewStub.setVisibility(View.VISIBLE);
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    /**
     * TextUtils.equals counts two nulls as equal, so a null id matches a null mVideoId.
     */
    public boolean checkPlaying(String videoId) {
        return TextUtils.equals(mVideoId, videoId);
    }

    public boolean canBack() {
        if (mPlayerView == null) return true;
        return mPlayerView.canBack();
    }
}
