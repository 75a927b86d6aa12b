package com.draralio.sdk.ui.ad.core.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draralio.sdk.common.download.Download;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.report.AdReport;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/**
 * A list row that shows one ad of the legacy stack. A holder whose image has loaded tells its size
 * through the ImgLoadCallBack; an app ad being downloaded shows its progress in the description.
 */
public abstract class AdViewHolder extends RecyclerView.ViewHolder {
    public AdEntity adEntity;
    public boolean needScale = true;
    public boolean needPlayIcon = true;
    public boolean isBanner;
    protected ImgLoadCallBack imgLoadCallBack;
    private Download download;

    public AdViewHolder(View itemView) {
        super(itemView);
    }

    public void setImgLoadCallBack(ImgLoadCallBack imgLoadCallBack) {
        this.imgLoadCallBack = imgLoadCallBack;
    }

    public abstract void onBindViewHolder(int position, Object data);

    public abstract void bindData(AdEntity adEntity);

    /**
     * 200 dp in pixels, e.g. 600 px at density 3.
     */
    public int getReqHeight() {
        return FSScreen.dip2px(itemView.getContext(), 200);
    }

    /** Calls the show tracking URLs of the bound own ad, with the row's size. */
    public void reportShow() {
        // Nothing is reported before an ad is bound.
        if (adEntity != null) {
            AdReport.getInstance().reportShowOld(adEntity, itemView);
        }
    }

    public void updateProgress(Download download) {
        // Only stores the download; updateState() shows it.
        this.download = download;
    }

    public void updateState() {
        TextView desc = itemView.findViewById(R.id.tv_ad_desc);
        // Only a running download rewrites the text; other states leave it as it was.
        if (desc != null && download != null && download.getState() == Download.STATE_RUNNING) {
            desc.setText("下载中：" + download.getProgress() + "%");
        }
    }

    public interface ImgLoadCallBack {
        /**
         * Width and height of the image that loaded.
         */
        void ready(int width, int height);
    }
}
