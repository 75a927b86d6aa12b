/*
 * Holds one video comment's id, text, author nickname, avatar and creation time, all as strings.
 * There are only getters and no constructor arguments, so the fields are set by whatever
 * reflectively fills the object.
 */
package com.draralio.sdk.data.entity.comment;

import java.io.Serializable;

/**
 * One comment on a video.
 */
public class VideoCommentEntity implements Serializable {
    private String comment_id;
    private String content;
    private String nickname;
    private String avatar;
    private String create_time;

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }
}
