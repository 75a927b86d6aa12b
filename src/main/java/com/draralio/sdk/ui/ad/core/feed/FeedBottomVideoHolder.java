package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.R;

/**
 * An ad row whose video the host plays inline (PlayerAdModel): layoutPlayer holds the player,
 * layoutStub is hidden while it plays, layoutStill is the cover.
 */
public class FeedBottomVideoHolder extends FeedRightImageHolder {
    public ViewGroup layoutStub;
    public View layoutStill;

    public FeedBottomVideoHolder(View itemView) {
        super(itemView);
        // Either lookup gives null if the layout lacks the id; PlayerAdModel skips a null stub.
        layoutStub = itemView.findViewById(R.id.layout_player_stub);
        layoutStill = itemView.findViewById(R.id.layout_content);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        // Built on the right-image layout, which must hold the player ids looked up above.
        return new FeedBottomVideoHolder(View.inflate(parent.getContext(), R.layout.yl_item_right_img_ad, null));
    }
}
