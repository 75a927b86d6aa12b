/*
 * Binds little-video ads into a cell half the screen wide, with a cover 1.46 times as tall as it
 * is wide. Each bind clears the cover and container and resizes the cell before anything else. It
 * then fills the title, subtitle and cover from the first material. When the ad supplies its own
 * view, that view receives the container. Otherwise a direct show is reported and the cover opens
 * the ad on click. InnerViewHolder holds the views and the current entity, which
 * VideoOnClickListener reads when clicked.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.uibase.ui.adapter.viewholder.ItemViewHolder;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.util.List;

/**
 * 小视频广告 ViewHolder
 */
public class KSLittleVideoAdViewHolder extends ItemViewHolder<AdEntity, KSLittleVideoAdViewHolder.InnerViewHolder> {

    @Override
    public InnerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.yl_item_ad_qs_videoview, parent, false);
        return new InnerViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final InnerViewHolder holder, int position, final AdEntity adEntity) {
        // Clearing happens before the empty check, so a recycled cell never keeps an earlier ad's
        // image or player views.
        holder.cover.setImageDrawable(null);
        holder.container.removeAllViews();
        holder.adEntity = adEntity;

        // 设置模块大小
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        // On a 1080 px screen the cell is 540 px wide and the cover 788 px high (540*1.46 = 788.4,
        // truncated).
        layoutParams.width = FSScreen.getScreenWidth(holder.itemView.getContext())/2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.rootView.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams coverLayoutParams = holder.cover.getLayoutParams();
        coverLayoutParams.height = (int)((layoutParams.width)*1.46);
        holder.cover.setLayoutParams(coverLayoutParams);
        // The container gets the same LayoutParams object as the cover, so both share one size.
        holder.container.setLayoutParams(coverLayoutParams);
        // An empty ad gets a white cover with no click handler and skips all reporting.
        if (adEntity == null || adEntity.getMaterials() == null || adEntity.getMaterials().size() == 0){
            holder.cover.setImageResource(android.R.color.white);
            holder.cover.setOnClickListener(null);
            return;
        }
        List<AdEntity.Material> materials = adEntity.getMaterials();
        AdEntity.Material material = materials.get(0);
        // The "[广告]" tag is always shown, followed by a space and the title when one exists.
        holder.title.setText(TextUtils.isEmpty(material.getTitle()) ? "[广告]" : "[广告] "+material.getTitle());
        holder.desc.setText(TextUtils.isEmpty(material.getSubTitle()) ? "" : material.getSubTitle());
        // reportShowOld runs on every bind, apart from the direct report below.
        AdReport.getInstance().reportShowOld(adEntity, holder.itemView);
        ImageLoader.loadWithDefault(holder.cover, material.getImg(), android.R.color.black);

        boolean adInteraction = false;
        //注册互动
        if (adEntity.getAdView() != null) {
            // The self-play flag is always true here, and the cover is passed as the view the ad
            // attaches to.
            adInteraction = adEntity.getAdView().registerInteraction(true, adEntity, holder.container, holder.cover);
        }else {
            // The direct show is reported only when there is no ad view, and with no once-only
            // flag, so every rebind reports it again.
            ReporterEngine.instance().reportAdShow(adEntity.getAdSlotId(), adEntity.getAdPos(), adEntity.getPosition(), adEntity.getReqId(), AdConstants.ALLI_DIRECT);
        }
        // When the ad view handled interaction, the cover is hidden so the container's content is
        // visible.
        holder.cover.setVisibility(adInteraction ? View.GONE : View.VISIBLE);
        if (!adInteraction) {
            holder.cover.setOnClickListener(new VideoOnClickListener(holder));
        }

    }

    public class InnerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public AdEntity adEntity;
        private ImageView cover;
        private TextView desc;
        private ViewGroup container;
        private View rootView;

        public InnerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            cover = itemView.findViewById(R.id.cover);
            desc = itemView.findViewById(R.id.desc);
            rootView = itemView.findViewById(R.id.layout_root);
            container = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Reads holder.adEntity at click time, so it acts on the entity from the latest bind.
     */
    class VideoOnClickListener implements View.OnClickListener {
        InnerViewHolder holder;

        VideoOnClickListener(InnerViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            jumpAd(v);
        }

        private void jumpAd(View v) {
            AdEntity adData = holder.adEntity;
            ReporterEngine.instance().reportAdClick(adData.getAdSlotId(), adData.getAdPos(), adData.getPosition(), adData.getReqId(), AdConstants.ALLI_DIRECT);
            Adjump.jumpOld(v.getContext(), v, adData, holder.itemView);
        }
    }
}
