package com.draralio.sdk.ui.configs;

import android.app.Activity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.ui.configs.callback.CommentCallback;
import com.draralio.sdk.ui.configs.callback.LikeCallback;
import com.draralio.sdk.ui.configs.callback.OnRelateVideoListener;
import com.draralio.sdk.ui.configs.callback.ShareCallback;

/**
 * Settings of the video pages (detail and feed): set through YLUIConfig, read by the pages.
 */
public class FeedConfig {

    /**
     * One shared instance. YLUIConfig writes the package-private fields directly, and pages read
     * them through the getters.
     */
    private static final FeedConfig INSTANCE = new FeedConfig();

    private int playerStyle;
    /**
     * All display flags default to true until YLUIConfig changes them.
     */
    boolean likeShow = true;
    boolean shareShow = true;
    boolean followShow = true;
    boolean avatarClickable = true;
    boolean swipeRefreshEnable = true;
    private CommentCallback commentCallback;
    private LikeCallback likeCallback;
    private OnRelateVideoListener onRelateVideoListener;
    private UserCallback callback;

    public static FeedConfig getInstance() {
        return INSTANCE;
    }

    public void setPlayerStyle(int playerStyle) {
        this.playerStyle = playerStyle;
    }

    public boolean isLikeShow() {
        return likeShow;
    }

    public boolean isShareShow() {
        return shareShow;
    }

    public boolean getFollowShow() {
        return followShow;
    }

    public boolean getAvatarClickable() {
        return avatarClickable;
    }

    /** Whether the feed may be pulled down to refresh. */
    public boolean isSwipeRefreshEnable() {
        return swipeRefreshEnable;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }

    public LikeCallback getLikeCallback() {
        return likeCallback;
    }

    public OnRelateVideoListener getOnRelateVideoListener() {
        return onRelateVideoListener;
    }

    /** The host's player event hook; returning true from it skips the SDK's own handling. */
    public UserCallback getCallback() {
        return callback;
    }

    /** The player's share button: handed to the video page's share callback. */
    public void onShare(Activity activity, MediaInfo mediaInfo) {
        // Sharing goes through PlayerConfig's share callback, not one held here; with none set the
        // tap does nothing.
        ShareCallback shareCallback = PlayerConfig.getInstance().getShareCallback();
        if (shareCallback != null) {
            shareCallback.onShare(activity, mediaInfo);
        }
    }
}
