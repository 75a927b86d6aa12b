/*
 * Holds the detail page's comment level, which defaults to the full level, and its share callback.
 * YLUIConfig writes commentType through package access, and CommentUtil compares getCommentType
 * against the level a view needs.
 */
package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.configs.callback.ShareCallback;

/**
 * Settings of the video detail page: set through YLUIConfig.
 */
public class PlayerConfig {

    private static final PlayerConfig INSTANCE = new PlayerConfig();

    CommentConfig.CommentType commentType = CommentConfig.CommentType.SHOW_COMMENT_ALL;
    private ShareCallback shareCallback;

    public static PlayerConfig getInstance() {
        return INSTANCE;
    }

    /** A CommentConfig.CommentType value. */
    public int getCommentType() {
        return commentType.getValue();
    }

    public ShareCallback getShareCallback() {
        return shareCallback;
    }
}
