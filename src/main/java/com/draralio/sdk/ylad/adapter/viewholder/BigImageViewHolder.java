/*
 * Fills a large-image ad layout from an entity's first material and relabels its action text as
 * the download state changes. createView caches the child views that onBindData and updateProgress
 * later write to, so both depend on createView having run first, which BaseViewHolder.bindData
 * does before calling them.
 */
package com.draralio.sdk.ylad.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.uibase.util.ImageLoader;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.util.AdUtils;

public class BigImageViewHolder extends BaseViewHolder {

    private ImageView imgStill;
    private TextView tvDesc;
    private ImageView imgAdIcon;
    private ImageView imgLook;
    private TextView tvLook;

    public BigImageViewHolder(int style) {
        super(style);
    }

    @Override
    public View createView(Context context) {
        View view = View.inflate(context, R.layout.holder_big_img_ad, null);
        imgStill = view.findViewById(R.id.img_still);
        tvDesc = view.findViewById(R.id.tv_ad_desc);
        imgAdIcon = view.findViewById(R.id.ad_icon);
        imgLook = view.findViewById(R.id.img_look);
        tvLook = view.findViewById(R.id.tv_look);
        return view;
    }

    @Override
    public void onBindData(YLAdEntity adEntity) {
        // A null entity, or one with null or empty materials, leaves every view untouched, so the
        // previous content stays on screen.
        if (adEntity != null) {
            if (adEntity.getMaterials() != null) {
                if (!adEntity.getMaterials().isEmpty()) {
                    YLAdEntity.Material material = adEntity.getMaterials().get(0);
                    tvDesc.setText(AdUtils.getNonNullString(material.getSubTitle()));
                    tvLook.setText(AdUtils.getButtonText(adEntity));
                    ImageLoader.load(imgStill, material.getImgUrl());
                    // The round creator icon loads only when cp_head is non-empty; otherwise
                    // imgAdIcon keeps whatever image it already shows.
                    if (!TextUtils.isEmpty(adEntity.getExtraData().getConf().getCp_head())) {
                        ImageLoader.loadCpRound(imgAdIcon, adEntity.getExtraData().getConf().getCp_head());
                    }

                    // Only download ads change the look icon; for other ads imgLook keeps its
                    // current image.
                    if (AdUtils.isDownloadAd(adEntity)) {
                        imgLook.setImageResource(R.drawable.yl_sdk_icon_ad_down);
                    }
                }
            }
        }
    }


    @Override
    public void updateProgress(DownState state, int progress) {
        super.updateProgress(state, progress);
        // bindData calls this after onBindData, so these labels replace the getButtonText text set
        // there, and any other state keeps that text. For example, DOWNLOAD_ING with progress 42
        // shows the label followed by "42%".
        if(state == DownState.DOWNLOAD_ING) {
            tvLook.setText("已下载 "+progress +"%");
        } else if(state == DownState.DOWNLOAD_SUCCESS) {
            tvLook.setText("立即安装");
        } else if(state == DownState.ACTIVE) {
            tvLook.setText("立即打开");
        }
    }
}
