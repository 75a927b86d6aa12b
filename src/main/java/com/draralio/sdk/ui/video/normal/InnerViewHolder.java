/*
 * Holds the views of one related-video row, looked up once when the row is created so that each
 * bind only sets values. MediaDetailViewHolder fills these views and sets mMediaInfo on every
 * bind.
 */
package com.draralio.sdk.ui.video.normal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;

/**
 * Views of one related video row; mMediaInfo is the video last bound to it.
 */
public class InnerViewHolder extends RecyclerView.ViewHolder {
    public MediaInfo mMediaInfo;
    public final ImageView cover;
    public final TextView title;
    public final TextView cpName;
    public final TextView duration;

    public InnerViewHolder(View itemView) {
        super(itemView);
        cover = itemView.findViewById(R.id.iv_media_cover);
        title = itemView.findViewById(R.id.tv_media_title);
        cpName = itemView.findViewById(R.id.tv_cp_name);
        duration = itemView.findViewById(R.id.tv_duration);
    }
}
