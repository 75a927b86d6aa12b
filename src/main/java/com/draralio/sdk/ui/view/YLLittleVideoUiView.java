/*
 * Inflates the overlay layout into itself, keeps references to its parts, and shows or hides the
 * like, share and comment entries once, at construction, from LittleVideoConfig. The accessors
 * hand out the clickable views so the host can attach its own listeners; this class sets none
 * itself. updateUserInfo fills everything from one MediaInfo, and the smaller setters update
 * single parts after a like, a count change or a follow.
 */
package com.draralio.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.configs.CommentConfig;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.uibase.ui.widget.LikeView;
import com.draralio.sdk.uibase.util.ImageLoader;

/**
 * Overlay of one short video: creator avatar and follow, like, comment and share entries, title,
 * and the full-size double-tap like area.
 */
public class YLLittleVideoUiView extends FrameLayout {
    private ImageView avatar;
    private View follow;
    private View likeContainer;
    private ImageView likeIcon;
    private TextView likeCount;
    private View commentContainer;
    private TextView commentCount;
    private View shareContainer;
    private TextView cpName;
    private TextView title;
    private LikeView likeGesture;

    public YLLittleVideoUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this view as the root adds the layout's children directly to this
        // FrameLayout.
        inflate(context, R.layout.yl_layout_little_ui, this);
        avatar = findViewById(R.id.ic_head);
        follow = findViewById(R.id.iv_follow);
        likeContainer = findViewById(R.id.ll_like);
        likeIcon = findViewById(R.id.ic_like);
        likeCount = findViewById(R.id.tv_like);
        commentContainer = findViewById(R.id.ll_comment);
        commentCount = findViewById(R.id.tv_comment);
        shareContainer = findViewById(R.id.ll_share);
        cpName = findViewById(R.id.cpname);
        title = findViewById(R.id.title);
        likeGesture = findViewById(R.id.like_view);
        // Visibility is decided only here, so a config change later does not affect overlays
        // already built.
        likeContainer.setVisibility(LittleVideoConfig.getInstance().isLikeShow() ? VISIBLE : GONE);
        shareContainer.setVisibility(LittleVideoConfig.getInstance().isShareShow() ? VISIBLE : GONE);
        // The comment entry shows only when the comment type's value is at least that of
        // SHOW_COMMENT_LIST; lower types hide it.
        commentContainer.setVisibility(LittleVideoConfig.getInstance().getCommentType().getValue()
                >= CommentConfig.CommentType.SHOW_COMMENT_LIST.getValue() ? VISIBLE : GONE);
    }

    public View avatarView() {
        return avatar;
    }

    public View followView() {
        return follow;
    }

    public View likeView() {
        return likeContainer;
    }

    public View commentView() {
        return commentContainer;
    }

    public View shareView() {
        return shareContainer;
    }

    public View likeGestureView() {
        return likeGesture;
    }

    public void setLikeGestureListener(LikeView.OnGestureListener listener) {
        // The double-tap like area reports its gestures to the listener given here.
        likeGesture.setOnGestureListener(listener);
    }

    public void updateUserInfo(MediaInfo info) {
        title.setText(info.getTitle());
        // With a provider the name and round avatar are set; without one only the name is cleared
        // and the avatar is left as it was.
        if (info.getProvider() != null) {
            cpName.setText(info.getProvider().getName());
            ImageLoader.loadCpRound(avatar, info.getProvider().getAvatar());
        } else {
            cpName.setText("");
        }
        // Like state and counts come straight from the MediaInfo, so after a like the caller can
        // refresh them with the single setters instead.
        setLike(info.isLike());
        setLikeCount(info.getLike_num());
        setCommentCount(info.getComment_num());
        // The follow button shows only when the feed config allows it, the user is logged in, the
        // provider is known and not yet followed; if any of these fails, it is hidden.
        updateFollow(FeedConfig.getInstance().getFollowShow() && YLUser.getInstance().isLogin()
                && info.getProvider() != null && !info.getProvider().isFollowd());
    }

    public void setLike(boolean isLike) {
        likeIcon.setImageResource(isLike ? R.drawable.yl_ui_ic_video_praised : R.drawable.yl_ui_ic_video_praise);
    }

    public void setLikeCount(int count) {
        // Counts are shown through YLMathUtil.toRoundString, the same formatting as the comment
        // count.
        likeCount.setText(YLMathUtil.toRoundString(count));
    }

    public void setCommentCount(int count) {
        commentCount.setText(YLMathUtil.toRoundString(count));
    }

    public void updateFollow(boolean needFollow) {
        // GONE rather than INVISIBLE, so a hidden button takes no space.
        follow.setVisibility(needFollow ? VISIBLE : GONE);
    }
}
