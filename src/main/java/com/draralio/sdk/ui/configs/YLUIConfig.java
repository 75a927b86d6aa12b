package com.draralio.sdk.ui.configs;

import com.draralio.sdk.ui.R;

/**
 * The host's one place to set what the SDK's pages show; each setting lands in the config of the
 * page that reads it (LittleVideoConfig, PlayerConfig, FeedConfig).
 */
public class YLUIConfig {

    private static final YLUIConfig INSTANCE = new YLUIConfig();

    /**
     * Each setter returns this, so settings chain:
     * getInstance().littleLikeShow(false).videoComment(type).
     */
    public static YLUIConfig getInstance() {
        return INSTANCE;
    }

    public YLUIConfig littleLikeShow(boolean show) {
        LittleVideoConfig.getInstance().likeShow = show;
        return this;
    }

    public YLUIConfig littleShareShow(boolean show) {
        LittleVideoConfig.getInstance().shareShow = show;
        return this;
    }

    public YLUIConfig littleComment(CommentConfig.CommentType type) {
        LittleVideoConfig.getInstance().commentType = type;
        return this;
    }

    /**
     * The detail page's comment type lives in PlayerConfig, while its like, share and follow
     * switches live in FeedConfig.
     */
    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        PlayerConfig.getInstance().commentType = type;
        return this;
    }

    public YLUIConfig videoLikeShow(boolean show) {
        FeedConfig.getInstance().likeShow = show;
        return this;
    }

    public YLUIConfig videoShareShow(boolean show) {
        FeedConfig.getInstance().shareShow = show;
        return this;
    }

    public YLUIConfig followAvailable(boolean available) {
        FeedConfig.getInstance().followShow = available;
        return this;
    }

    public YLUIConfig feedAvatarClickable(boolean clickable) {
        FeedConfig.getInstance().avatarClickable = clickable;
        return this;
    }

    public YLUIConfig feedSwipeRefreshEnable(boolean enable) {
        FeedConfig.getInstance().swipeRefreshEnable = enable;
        return this;
    }

    /** Colour resource of a creator's name. */
    public int getCpAuthorColor() {
        // Returns a resource id, not a colour value; it must be resolved through a Context.
        return R.color.yl_color_3;
    }

    /** Colour resource of a creator's description. */
    public int getCpDescColor() {
        return R.color.yl_color_9;
    }
}
