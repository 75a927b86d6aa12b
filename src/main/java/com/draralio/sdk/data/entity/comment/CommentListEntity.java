/*
 * Response wrapper for one page of comments. data is null when the response has none, so callers
 * check getData() before reading the total and the list.
 */
package com.draralio.sdk.data.entity.comment;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a video's comments: {code, msg, data: {comment_num, comments: [...]}}.
 */
public class CommentListEntity extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int comment_num;
        private List<VideoCommentEntity> comments;

        public int getComment_num() {
            return comment_num;
        }

        public List<VideoCommentEntity> getComments() {
            // Returns a new empty list when comments is absent, so callers can iterate with no
            // null check; adding to that list stores nothing.
            return comments == null ? new ArrayList<VideoCommentEntity>() : comments;
        }
    }
}
