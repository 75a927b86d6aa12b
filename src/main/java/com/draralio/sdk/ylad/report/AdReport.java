package com.draralio.sdk.ylad.report;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

/**
 * Calls an own ad's tracking URLs (extra_data report, play and buffer) with the macros of
 * AdConstants.AD_REPLACE_PARAMS filled from the ad's AdReportParams.
 */
public class AdReport {
    private static final AdReport instance = new AdReport();

    public static AdReport getInstance() {
        return instance;
    }

    public void reportAdShow(YLAdEntity entity) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getShow());
    }

    public void reportAdClick(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getClick());
    }

    public void reportSkip(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getSkip());
    }

    public void reportClose(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Report report = entity.getExtraData().getReport();
        if (report != null) send(entity, report.getClose());
    }

    public void reportVideoBegin(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getBegin());
    }

    public void reportVideoBuffer(YLAdEntity entity, boolean repeat) {
        send(entity, entity.getExtraData().getBuffer());
    }

    public void reportVideoFail(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getFail());
    }

    public void reportVideoFinish(YLAdEntity entity, boolean repeat) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getFinish());
    }

    public void reportVideoPause(YLAdEntity entity) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getPause());
    }

    public void reportVideoResume(YLAdEntity entity) {
        YLAdEntity.Play play = entity.getExtraData().getPlay();
        if (play != null) send(entity, play.getResume());
    }

    private void send(YLAdEntity entity, List<String> urls) {
        if (urls == null) return;
        AdReportParams params = entity.getAdReportParams();
        for (String url : urls) {
            if (url == null || url.isEmpty()) continue;
            for (int i = 0; i < AdConstants.AD_REPLACE_PARAMS.length; i++) {
                if (url.contains(AdConstants.AD_REPLACE_PARAMS[i])) {
                    url = url.replace(AdConstants.AD_REPLACE_PARAMS[i], params.getValue(i));
                }
            }
            YLCommonRequest.request.requestGet(url, null, new YLCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onError(int code, String message, String throwable) {
                }
            });
        }
    }
}
