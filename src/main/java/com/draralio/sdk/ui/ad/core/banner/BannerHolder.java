/*
 * Binds one ad entity to the banner item layout: title texts, a rounded screen-wide image, any
 * download progress and a container for views that the ad source renders itself. bindData hides
 * the item when there is no material and reports the show. It then either hands interaction to the
 * entity's ad view, with template sources in a separate container, or installs its own click
 * handler that reports the click and jumps. Size flows back to the owner through imgLoadCallBack,
 * at once for entities with an ad view and known dimensions, and again when the image finishes
 * loading.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.download.ITask;
import com.draralio.sdk.common.download.YLDownloadManager;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.AdSizeUtils;
import com.draralio.sdk.ui.ad.core.feed.AdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.uibase.util.ImageLoader;

public class BannerHolder extends AdViewHolder {

    public ImageView still;
    public ViewGroup layoutPlayer;
    public ViewGroup layoutInfo;
    public TextView desc;
    private ViewGroup layoutAd;
    private View rootView;
    private TextView textTitle;


    /**
     * initView runs in the constructor so the view fields are set before any bind.
     */
    public BannerHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * The parent only supplies a context; the item is inflated without a parent and the caller
     * adds it later.
     */
    public static RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View itemView = View.inflate(parent.getContext(), R.layout.yl_item_ad_banner, null);
        return new BannerHolder(itemView);
    }


    public void initView() {

        rootView = itemView.findViewById(R.id.layout_root);
        still = (ImageView) itemView.findViewById(R.id.still);
        layoutPlayer = (ViewGroup) itemView.findViewById(R.id.layout_player);
        layoutInfo = (ViewGroup) itemView.findViewById(R.id.layout_info);
        desc = (TextView) itemView.findViewById(R.id.tv_ad_desc);
        layoutAd = (ViewGroup) itemView.findViewById(R.id.layout_third_ad);
        textTitle = (TextView) itemView.findViewById(R.id.tv_ad_title);


    }


    /**
     * Data that is not an AdEntity is ignored.
     */
    @Override
    public void onBindViewHolder(int position, Object data) {
        if (data instanceof AdEntity) {
            bindData((AdEntity) data);
        }
    }

    @Override
    public void bindData(final AdEntity item) {

        // With no materials the root is hidden and binding stops before adEntity or click handling
        // change, so a reused holder keeps its previous entity.
        if(item == null || item.getMaterials() == null || item.getMaterials().size() == 0){
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        adEntity = item;
        AdEntity.Material material = item.getMaterials().get(0);
        desc.setText(TextUtils.isEmpty(material.getTitle()) ? "" : material.getTitle());
        textTitle.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());

        // Without an image URL the image collapses to zero height; it is still made visible below,
        // but takes no space.
        if (TextUtils.isEmpty(material.getImg())) {

            ViewGroup.LayoutParams lp = still.getLayoutParams();
            lp.height = 0;
            still.setLayoutParams(lp);

        } else {
            // Corners are rounded by 5 dp. On load the image fills the screen width and its height
            // follows the scale, for example 1080 px width and ratio 2.0 give 540 px. The entity's
            // width is then zeroed and the reported height adds 45 dp to the image height.
            ImageLoader.loadRound(still, material.getImg(), FSScreen.dip2px(itemView.getContext(), 5), new ImageLoader.Callback() {
                @Override
                public void ready(Drawable drawable, int width, int height) {
                    int w = FSScreen.getScreenWidth(still.getContext());
                    float ratio = AdSizeUtils.getImageScale(width, height);

                    ViewGroup.LayoutParams lp = still.getLayoutParams();
                    lp.width = w;
                    lp.height = (int) (w / ratio);

                    still.setLayoutParams(lp);
                    still.setImageDrawable(drawable);

                    item.setWith(0);

                    if (imgLoadCallBack != null) {
                        imgLoadCallBack.ready(lp.width, lp.height + FSScreen.dip2px(itemView.getContext(), 45));
                    }
                }
            });
        }
        still.setVisibility(View.VISIBLE);


        // Progress is restored only when the download manager already has a task for this URL.
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            ITask task = YLDownloadManager.getInstance().findTaskByUrl(material.getDownloadUrl());
            if (task != null) {
                updateProgress(task.getDownload());
                updateState();
            }
        }

        // INVISIBLE keeps the player area's space while its old children are removed.
        layoutPlayer.setVisibility(View.INVISIBLE);
        layoutPlayer.removeAllViews();

        // Both the show report and the exposure run on every bind of this entity.
        reportShow();
        item.onExpose(itemView);

        boolean isIntercat = false;


        // Sources ALLI_TOUTIAO_STENCIL, ALLI_KS and ALLI_GDT_EXPRESS count as templates: the
        // default layout is hidden and the emptied third-party container is shown instead.
        if (item.getAdView() != null) {

            boolean isExpress = false;

            if (item.getAdSource() != null) {

                if (item.getAdSource().getAlli() == AdConstants.ALLI_TOUTIAO_STENCIL
                        || item.getAdSource().getAlli() == AdConstants.ALLI_KS
                        || item.getAdSource().getAlli() == AdConstants.ALLI_GDT_EXPRESS
                ) {
                    isExpress = true;
                }
            }


            if (isExpress) {
                //模版广告自带view，放入单独的容器中展示
                rootView.setVisibility(View.GONE);
                layoutAd.setVisibility(View.VISIBLE);
                layoutAd.removeAllViews();
            } else {
                rootView.setVisibility(View.VISIBLE);
                layoutAd.setVisibility(View.GONE);
            }
            boolean isLoadedView = false;
            // A preloaded view for ALLI_GDT_EXPRESS is detached from any earlier parent first,
            // because a view can have only one parent. isIntercat stays false on this path, so the
            // holder's own click handling below is installed.
            if (item.getLoad() != null && item.getAdSource() != null && item.getAdSource().getAlli() == AdConstants.ALLI_GDT_EXPRESS) {
                View loadedView = (View) item.getLoad();
                if (loadedView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) loadedView.getParent()).removeView(loadedView);
                }
                layoutAd.addView(loadedView);
                isLoadedView = true;


            } else {
                // The ad view's return value decides whether this holder skips its own show report
                // and click listener.
                isIntercat = item.getAdView().registerInteraction(isExpress, item, layoutAd, itemView);
            }

            // Ratio is height over width, for example 600x300 gives 0.5 and a 1080 px screen
            // reports 540 px. A preloaded view or an ALLI_KS source forces 0.8625, giving 931 px
            // on the same screen.
            if(imgLoadCallBack != null && item.getWith() != 0 && item.getHeight() != 0){
                float ratio = item.getHeight() * 1.0f / item.getWith();

                if(isLoadedView || (item.getAdSource() != null && item.getAdSource().getAlli() == AdConstants.ALLI_KS)){
                    ratio = 0.8625f;
                }
                imgLoadCallBack.ready(FSScreen.getScreenWidth(rootView.getContext()),(int)((float) FSScreen.getScreenWidth(rootView.getContext()) * ratio));
            }

        } else {
            layoutAd.setVisibility(View.GONE);
            rootView.setVisibility(View.VISIBLE);
        }

        // The show is reported at most once per entity through its isAdShow flag. The click
        // handler reads adEntity when the click happens.
        if (!isIntercat) {
            if (!item.isAdShow()) {
                item.setAdShow(true);
                ReporterEngine.instance().reportAdShow(item.getAdSlotId(), item.getAdPos(), item.getPosition(), item.getReqId(), AdConstants.ALLI_DIRECT);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ReporterEngine.instance().reportAdClick(item.getAdSlotId(), item.getAdPos(),
                            item.getPosition(), item.getReqId(), AdConstants.ALLI_DIRECT);
                    Adjump.jumpOld(itemView.getContext(), v, adEntity, itemView);
                }
            });
        }

    }

}
