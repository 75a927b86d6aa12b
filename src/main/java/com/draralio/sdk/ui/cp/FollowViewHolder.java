/*
 * Shows one provider row with an avatar, a name, a description and a follow toggle icon, and
 * forwards taps on that icon to a listener together with the row's adapter position. The listener
 * is read at tap time, so it can be set after construction through the chaining setter. bindData
 * fills all the views, and updateFollow can flip the icon on its own once the follow state
 * changes.
 */
package com.draralio.sdk.ui.cp;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.ui.listener.OnTimeClickListener;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

public class FollowViewHolder extends RecyclerView.ViewHolder {

    private ImageView avatar, follow;
    private TextView nickname, desc;
    private OnItemViewClickListener clickListener;

    public FollowViewHolder(View itemView) {
        super(itemView);
        avatar = (ImageView) itemView.findViewById(R.id.image_avatar);
        nickname = (TextView) itemView.findViewById(R.id.tv_nickName);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        follow = (ImageView) itemView.findViewById(R.id.iv_follow);
        follow.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                // The position comes from getAdapterPosition, which is RecyclerView.NO_POSITION
                // (-1) when the holder has no current adapter position.
                if (clickListener != null) clickListener.onClick(view, getAdapterPosition());
            }
        });
    }

    public static FollowViewHolder createViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.yl_follow_viewholder, null);
        return new FollowViewHolder(view);
    }

    public FollowViewHolder setOnClickListener(OnItemViewClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public void bindData(Provider media) {
        ImageLoader.loadCpRound(avatar, media.getAvatar());
        nickname.setText(media.getName());
        // Null or empty text falls back to a fixed placeholder line.
        if (TextUtils.isEmpty(media.getAword())) {
            desc.setText("这个人很懒，什么都没有留下～");
        } else {
            desc.setText(media.getAword());
        }
        updateFollow(media.isFollowd());
    }

    public void updateFollow(boolean followd) {
        // The icon shows the action a tap would take, so a followed provider gets the unfollow
        // icon.
        if (followd) {
            follow.setImageResource(R.drawable.yl_icon_unfollow);
        } else {
            follow.setImageResource(R.drawable.yl_icon_follow);
        }
    }

    public interface OnItemViewClickListener {
        void onClick(View view, int position);
    }

}
