/*
 * A FeedRightImageHolder subclass that adds nothing and inflates the same right-image layout, so
 * rows made through it bind and look exactly like its parent's.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.ui.R;

/** An ad row drawn as FeedRightImageHolder draws it. */
public class FeedBottomImageHolder extends FeedRightImageHolder {

    public FeedBottomImageHolder(View itemView) {
        super(itemView);
    }

    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedBottomImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_right_img_ad, null));
    }
}
