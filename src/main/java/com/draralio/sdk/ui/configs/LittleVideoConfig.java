package com.draralio.sdk.ui.configs;

import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.ui.configs.callback.CommentCallback;
import com.draralio.sdk.ui.configs.callback.LikeCallback;
import com.draralio.sdk.ui.configs.callback.ShareCallback;

/**
 * Settings of the short-video feed: set through YLUIConfig; the host registers its player
 * callback here, and the feed fires it.
 */
public class LittleVideoConfig {

    private static final LittleVideoConfig INSTANCE = new LittleVideoConfig();

    /**
     * Defaults: like and share shown, comments with the list and the add entry.
     */
    boolean likeShow = true;
    boolean shareShow = true;
    CommentConfig.CommentType commentType = CommentConfig.CommentType.SHOW_COMMENT_ALL;
    /**
     * 0 unless set.
     */
    private int dpTitleBottom;
    private OnPlayerCallBack playerCallBack;
    private AdVideoCallback adVideoCallback;
    private ShareCallback shareCallback;
    private LikeCallback likeCallback;
    private CommentCallback commentCallback;

    public static LittleVideoConfig getInstance() {
        return INSTANCE;
    }

    /**
     * One callback at a time: a new registration replaces the old one, and null clears it.
     */
    public void registerPlayerCallBack(OnPlayerCallBack callBack) {
        playerCallBack = callBack;
    }

    /** The registered callback, or null. */
    public OnPlayerCallBack getPlayerCallBack() {
        return playerCallBack;
    }

    public AdVideoCallback getAdVideoCallback() {
        return adVideoCallback;
    }

    public boolean isLikeShow() {
        return likeShow;
    }

    public boolean isShareShow() {
        return shareShow;
    }

    public CommentConfig.CommentType getCommentType() {
        return commentType;
    }

    /** Space in dp under the video's title, above the page's bottom. */
    public int getDpTitleBottom() {
        return dpTitleBottom;
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }

    public LikeCallback getLikeCallback() {
        return likeCallback;
    }

    public CommentCallback getCommentCallback() {
        return commentCallback;
    }
}
