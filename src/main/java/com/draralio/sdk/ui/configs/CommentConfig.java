package com.draralio.sdk.ui.configs;

/**
 * How much of the comments a page offers.
 */
public class CommentConfig {

    public enum CommentType {
        /** No comment entry. */
        DISMISS_COMMENT(0),
        /** The comment list only. */
        SHOW_COMMENT_LIST(1),
        /** The list and the entry to add a comment. */
        SHOW_COMMENT_ALL(2);

        /**
         * This is what PlayerConfig.getCommentType returns and CommentUtil compares with >=. The
         * values must therefore rise with how much is shown.
         */
        private final int value;

        CommentType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
