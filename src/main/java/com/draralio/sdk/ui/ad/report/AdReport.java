/*
 * Sends an own ad's tracking URLs through one shared instance. Show and click are gated by a state
 * on the ad's report event, which is set to 1 before sending. Close, skip and the three deeplink
 * events have no gate and send on every call. Each URL has its macros filled from AdReportParams
 * and is fired with a GET whose answer is ignored.
 */
package com.draralio.sdk.ui.ad.report;

import android.view.View;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;

import java.util.List;

/**
 * Calls an own ad's tracking URLs (extra_data.report and .dp) with their macros filled from the
 * ad's AdReportParams. Show and click are sent once per ad unless repeat is asked for.
 */
public class AdReport {
    /**
     * Created eagerly when the class loads; every caller shares this one instance.
     */
    private static final AdReport instance = new AdReport();

    public static AdReport getInstance() {
        return instance;
    }

    public void reportAdShow(AdEntity entity) {
        // A show state of 1 or more means the show was already handled. The state is set before
        // the URL lookup, so a second call returns early even when the ad had no report block or
        // no show URLs.
        if (entity == null || entity.getReportEvent().getShow().getState() >= 1) return;
        entity.getReportEvent().getShow().setState(1);
        ExtraData.Report report = report(entity);
        if (report != null) send(entity, report.getShow());
    }

    /** The show of an ad drawn by the older views: the size of the view it is drawn in. */
    public void reportShowOld(AdEntity entity, View view) {
        if (entity == null) return;
        if (view != null) {
            // The chained assignment sets both with and reqWith to the view width on every call.
            // Height is filled only while it is still 0, so a height set earlier is kept. Example:
            // a 720x0 view sets the width to 720, and height stays 0 and is filled on a later
            // call.
            entity.getAdReportParams().with = entity.getAdReportParams().reqWith = view.getWidth();
            if (entity.getAdReportParams().height == 0) {
                entity.getAdReportParams().height = entity.getAdReportParams().reqHeight = view.getHeight();
            }
        }
        reportAdShow(entity);
    }

    public void reportAdClick(AdEntity entity, boolean repeat) {
        // With repeat true the state gate is skipped and the click is sent again; the state is set
        // to 1 either way.
        if (entity == null || (!repeat && entity.getReportEvent().getClick().getState() >= 1)) return;
        entity.getReportEvent().getClick().setState(1);
        ExtraData.Report report = report(entity);
        if (report != null) send(entity, report.getClick());
    }

    public void reportClose(AdEntity entity, boolean repeat) {
        // No state gate here, so each call sends the close URLs again.
        ExtraData.Report report = report(entity);
        if (report != null) send(entity, report.getClose());
    }

    public void reportSkip(AdEntity entity, boolean repeat) {
        ExtraData.Report report = report(entity);
        if (report != null) send(entity, report.getSkip());
    }

    public void reportDpBegin(AdEntity entity, boolean repeat) {
        // Deeplink URLs come from extra_data.dp; an ad without it sends nothing.
        ExtraData.Dp dp = dp(entity);
        if (dp != null) send(entity, dp.getBegin());
    }

    public void reportDpFinish(AdEntity entity, boolean repeat) {
        ExtraData.Dp dp = dp(entity);
        if (dp != null) send(entity, dp.getFinish());
    }

    public void reportDpError(AdEntity entity, boolean repeat) {
        ExtraData.Dp dp = dp(entity);
        if (dp != null) send(entity, dp.getError());
    }

    private ExtraData.Report report(AdEntity entity) {
        // Null-safe lookup: a null entity or null extra data gives null, and the callers then send
        // nothing.
        return entity == null || entity.getExtraData() == null ? null : entity.getExtraData().getReport();
    }

    private ExtraData.Dp dp(AdEntity entity) {
        return entity == null || entity.getExtraData() == null ? null : entity.getExtraData().getDp();
    }

    private void send(AdEntity entity, List<String> urls) {
        send(entity.getAdReportParams(), urls);
    }

    /** Calls the URLs with their macros filled from params (also for the ylad stack's AdReport). */
    public static void send(AdReportParams params, List<String> urls) {
        // A null list is ignored, and null or empty URLs in it are skipped.
        if (urls == null) return;
        for (String url : urls) {
            if (url == null || url.isEmpty()) continue;
            // The macro at index i is replaced by params.getValue(i), so the order of
            // AD_REPLACE_PARAMS and the indexes of getValue must match. String.replace changes
            // every occurrence, so a macro used twice is filled twice.
            for (int i = 0; i < AdConstants.AD_REPLACE_PARAMS.length; i++) {
                if (url.contains(AdConstants.AD_REPLACE_PARAMS[i])) {
                    url = url.replace(AdConstants.AD_REPLACE_PARAMS[i], params.getValue(i));
                }
            }
            // Fire and forget: both callbacks are empty, so a failed report is neither retried nor
            // seen by the caller.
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
