package com.draralio.sdk.ui.comment;

import android.view.View;

import com.draralio.sdk.ui.configs.PlayerConfig;

/**
 * Shows a video page's comment entry only when its configured comment type reaches the given
 * level.
 */
public class CommentUtil {

    public static void check(View view, int minType) {
        if (view == null) return;
        // minType is a CommentType value: 2 shows the entry only for SHOW_COMMENT_ALL, while 1
        // shows it for the list or all. This reads the detail page's setting.
        view.setVisibility(PlayerConfig.getInstance().getCommentType() >= minType ? View.VISIBLE : View.GONE);
    }
}
