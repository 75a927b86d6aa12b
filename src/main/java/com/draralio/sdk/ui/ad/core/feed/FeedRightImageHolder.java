/*
 * Shows one feed ad as a text row beside a rounded image that is 35% of the screen width wide, and
 * reports the resulting heights through imgLoadCallBack. bindData takes the first material for the
 * title, subtitle and image. When the ad carries its own view, bindData hands the row or the
 * player container to that view. Otherwise it reports the show directly and sets a click that
 * opens the ad through Adjump. needPlayIcon, imgLoadCallBack and adEntity come from AdViewHolder,
 * and bindData reads or writes them.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.uibase.util.UiUtil;

public class FeedRightImageHolder extends AdViewHolder {
    public TextView title;
    public TextView desc;
    public ImageView still;
    public ViewGroup layoutPlayer;
    public ImageView playView;
    private ViewGroup layoutStill;
    private ViewGroup layoutTotal;
    private View rootView;

    public FeedRightImageHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * View.inflate gets a null parent, so the RecyclerView does not apply the XML root's layout
     * params.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FeedRightImageHolder(View.inflate(parent.getContext(), R.layout.yl_item_right_img_ad, null));
    }

    /**
     * bindData relies on every one of these ids being present in the inflated layout.
     */
    public void initView() {
        layoutStill = itemView.findViewById(R.id.layout_content);
        still = itemView.findViewById(R.id.still);
        layoutPlayer = itemView.findViewById(R.id.layout_player);
        title = itemView.findViewById(R.id.tv_ad_title);
        desc = itemView.findViewById(R.id.tv_ad_desc);
        playView = itemView.findViewById(R.id.iv_media_play);
        layoutTotal = itemView.findViewById(R.id.layout_total);
        rootView = itemView.findViewById(R.id.layout_root);
    }

    @Override
    public void onBindViewHolder(int position, Object item) {
        // Any item that is not an AdEntity is skipped, and the holder keeps showing what it was
        // last bound to.
        if (item instanceof AdEntity) {
            bindData((AdEntity) item);
        }
    }

    @Override
    public void bindData(final AdEntity item) {
        // An entity with no materials hides the whole row and reports nothing; a later bind that
        // has materials makes the row visible again.
        if (item == null || item.getMaterials() == null || item.getMaterials().size() == 0) {
            rootView.setVisibility(View.GONE);
            return;
        }
        // The icon is only hidden here, so when needPlayIcon is true it keeps whatever visibility
        // the layout gives it.
        if (!needPlayIcon) {
            playView.setVisibility(View.INVISIBLE);
        }
        rootView.setVisibility(View.VISIBLE);
        adEntity = item;
        // Only the first material is displayed; any others are ignored.
        AdEntity.Material material = adEntity.getMaterials().get(0);
        title.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());

        if (TextUtils.isEmpty(material.getSubTitle())) {
            desc.setText("");
        } else {
            desc.setText(material.getSubTitle());
        }
        // With no image URL, the placeholder is 35% of the screen width and 0 high; on a 1080 px
        // screen that is 378 px wide.
        if (TextUtils.isEmpty(material.getImg())) {//没有图片
            int width = FSScreen.getScreenWidth(title.getContext());
            ViewGroup.LayoutParams layoutParams = still.getLayoutParams();
            layoutParams.width = (int) (width * 0.35);
            layoutParams.height = 0;
            still.setLayoutParams(layoutParams);
            still.setImageResource(R.drawable.yl_ui_bg_video_place_holder);
        } else {
            // The image loads asynchronously with a 10 dp corner radius, and the view is resized
            // only once the source size is known.
            ImageLoader.loadRound(still, material.getImg(), UiUtil.dip2px(still.getContext(), 10), new ImageLoader.Callback() {
                @Override
                public void ready(Drawable resource, int srcW, int srcH) {
                    int width = FSScreen.getScreenWidth(title.getContext());
                    float imgScale = AdSizeUtils.getImageScale(srcW, srcH);
                    ViewGroup.LayoutParams layoutParams = still.getLayoutParams();
                    layoutParams.width = (int) (width * 0.35);
                    // The height divides the width by the image scale; a scale of 1.5 on a 1080 px
                    // screen gives 378 by 252.
                    layoutParams.height = (int) (width * 0.35 / imgScale);
                    still.setLayoutParams(layoutParams);
                    still.setImageDrawable(resource);
                    if (imgLoadCallBack != null) {
                        // Reports the source width and the displayed image height plus 20 dp.
                        imgLoadCallBack.ready(srcW, layoutParams.height + dip2px(still.getContext(), 20));
                    }
                }
            });
        }
        // By default the image row shows and the player area is emptied; the ad-view branch below
        // may change this.
        still.setVisibility(View.VISIBLE);
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();

        // Exposure is reported on every bind, before the interaction check.
        reportShow();
        item.onExpose(itemView);

        boolean adInteraction = false;
        if (item.getAdView() != null) {
            // When the ad source's alli value is 20, the ad plays inside layoutPlayer, so the text
            // row is hidden and the container is handed over empty.
            boolean isSelfPlay = item.getAdSource() != null && item.getAdSource().getAlli() == 20;
            if (isSelfPlay) {
                rootView.setVisibility(View.GONE);
                layoutPlayer.setVisibility(View.VISIBLE);
                layoutPlayer.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutPlayer.setVisibility(View.GONE);
            }
            // A true result means the ad view handles show and click itself; false falls through
            // to the direct handling below.
            adInteraction = item.getAdView().registerInteraction(isSelfPlay, item, layoutPlayer, itemView);

            // When the ad declares its size, the height scales to the screen width; a 640x360 ad
            // on a 1080 px screen gives 1080*360/640 = 607.
            if (imgLoadCallBack != null && item.getWith() != 0 && item.getHeight() != 0) {
                int width = FSScreen.getScreenWidth(title.getContext());
                imgLoadCallBack.ready(width, (int) (width * item.getHeight() / item.getWith()));
            }
        } else {
            rootView.setVisibility(View.VISIBLE);
        }
        if (!adInteraction) {
            // isAdShow limits the direct show report to once per entity, even across rebinds.
            if (!item.isAdShow()) {
                ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), AdConstants.ALLI_DIRECT);
                item.setAdShow(true);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReporterEngine.instance().reportAdClick(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), AdConstants.ALLI_DIRECT);
                    Adjump.jumpOld(itemView.getContext(), v, adEntity, itemView);
                }
            });
        }
    }

    @Override
    public int getReqHeight() {
        // The requested height is a fixed 100 dp, whatever content is bound.
        return FSScreen.dip2px(itemView.getContext(), 100);
    }

    /**
     * Converts dp to px, rounding to the nearest pixel; 20 dp at density 2.625 gives 52.5 + 0.5,
     * which becomes 53.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
