/*
 * Runs one inline video player inside a container view, swapping it with a placeholder view. play
 * hides the placeholder and shows the container. It then creates a new PlayerView, adds it, starts
 * it and records the item and its video id. release reverses this: it shows the placeholder,
 * releases the player, then empties and hides the container. pause, resume, isPlaying and canBack
 * act only once a player has been created.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;

public class PlayerModel {

    private final Context mContext;
    private final ViewGroup mViewStub;
    private final ViewGroup mPlayerContainer;
    private PlayerView mPlayerView;
    private MediaInfo mLastMediaInfo;
    private String mVideoId;

    /**
     * Only the container is checked, but viewStub must also be non-null, since play and release
     * set its visibility.
     */
    public PlayerModel(ViewGroup playerContainer, ViewGroup viewStub) {
        if (playerContainer == null) {
            throw new RuntimeException("player must have a container");
        }
        mPlayerContainer = playerContainer;
        mViewStub = viewStub;
        mContext = playerContainer.getContext();
    }
    public void play(MediaInfo mediaInfo, UserCallback userCallback) {
        if (mediaInfo == null) {
            return;
        }
        mViewStub.setVisibility(View.GONE);
        mPlayerContainer.setVisibility(View.VISIBLE);

        mLastMediaInfo = mediaInfo;
        mPlayerView = new PlayerView(mContext);
        mPlayerView.addUserCallback(userCallback);
        mPlayerView.setControllerStyle(3);
        mPlayerContainer.addView(mPlayerView);
        mPlayerView.play(mediaInfo);
        mVideoId = mediaInfo.getVideo_id();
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
        mViewStub.setVisibility(View.VISIBLE);

        if (mPlayerView != null) {
            mPlayerView.release();
        }
        mPlayerContainer.removeAllViews();
        mPlayerContainer.setVisibility(View.GONE);
    }

    public boolean isPlaying() {
        return mPlayerView != null && mPlayerView.isPlaying();
    }

    public boolean checkPlaying(String videoId) {
        // TextUtils.equals is null-safe, so before any play a null id matches null and nothing
        // else.
        return TextUtils.equals(mVideoId, videoId);
    }

    //是否处理返回键
    public boolean canBack() {
        return mPlayerView != null && mPlayerView.canBack();
    }
}
