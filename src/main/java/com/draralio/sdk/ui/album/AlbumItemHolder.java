/*
 * Binds one album entry into a list row: initView looks up the row's image, title, duration and
 * like-count views, and onBindViewHolder fills them from a MediaInfo that carries album info.
 * setStyle can enlarge the cover image for the PGC style, and it only acts once initView has found
 * the image view. STYLE_PGC and STYLE_UGC are the two values the Style annotation allows.
 */
package com.draralio.sdk.ui.album;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntDef;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralio.sdk.common.ui.recycle.BaseViewHolder;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class AlbumItemHolder extends BaseViewHolder<MediaInfo> {

    private ImageView mImageView;
    private TextView mTitle;
    private TextView mTime;
    private TextView mLikeNumber;

    private RelativeLayout mRoot;


    /**
     * Allowed values for setStyle, checked at compile time through the Style annotation; only
     * STYLE_PGC changes the layout.
     */
    public static final int STYLE_PGC = 1;
    public static final int STYLE_UGC = 2;

    public AlbumItemHolder(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);

    }


    @IntDef({STYLE_PGC, STYLE_UGC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {

    }


    /**
     * Mutates the image view's existing layout params in place to 120 by 68 dp for STYLE_PGC; any
     * other style leaves the size from the layout file untouched.
     */
    public void setStyle(@Style int style) {
        if (mImageView == null) {
            return;
        }

        if (style == STYLE_PGC) {

            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.width = FSScreen.dip2px(mImageView.getContext(), 120);
            layoutParams.height = FSScreen.dip2px(mImageView.getContext(), 68);

        }

    }


    @Override
    protected void initView() {
        mRoot = itemView.findViewById(R.id.item_root);
        mImageView = itemView.findViewById(R.id.img_album_item);
        mTitle = itemView.findViewById(R.id.item_album_title);
        mTime = itemView.findViewById(R.id.item_album_time);
        mLikeNumber = itemView.findViewById(R.id.item_album_likenum);
    }

    @Override
    public void onBindViewHolder(MediaInfo item, List<MediaInfo> datas) {
        // A row without album info keeps whatever it showed before, since the order label used for
        // the title comes from the album info.
        if (item == null || item.getAlbumInfo() == null) {
            return;
        }

        // Cover corners are rounded with a 3 dp radius converted to pixels for this device.
        ImageLoader.loadRound(mImageView,item.getImage(),FSScreen.dip2px(mImageView.getContext(),3));

        // The album's order label is prefixed directly to the video title with no separator
        // between them.
        mTitle.setText(item.getAlbumInfo().getOrder_desc() + item.getTitle());
        // Duration is truncated to whole seconds before it is formatted.
        mTime.setText(YLMathUtil.secondTimeToString((int) item.getDuration()));
        mLikeNumber.setText(YLMathUtil.toRoundString(item.getLike_num()));


        if (isSelect(item)) {
            mRoot.setBackgroundColor(Color.parseColor("#33ffffff"));
        } else {
            mRoot.setBackgroundColor(Color.parseColor("#00000000"));
        }
    }

    private boolean isSelect(MediaInfo item) {

        return false;
    }
}
