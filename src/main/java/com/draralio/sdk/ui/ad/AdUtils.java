/*
 * Copies a container view's touch points and times, and its ad size, into the entity's
 * AdReportParams; writes GDT's click id into the start and finish download tracking URLs of the
 * entity's ExtraData; and picks a row's button text from its first material. All changes are made
 * on the entity's own objects, so anything that later reads the entity sees the filled values.
 */
package com.draralio.sdk.ui.ad;

import android.text.TextUtils;

import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ui.ad.ylad.view.AdContainerView;

import java.util.List;

/** Helpers of the legacy ad stack: touch and size macros, GDT click ids, button texts. */
public class AdUtils {

    /**
     * The down and up points come in screen and view coordinates, with both press times. timeStamp
     * records when this copy runs, not when the touch happened.
     */
    public static void setXY(AdEntity entity, AdContainerView view) {
        AdReportParams p = entity.getAdReportParams();
        p.dScreenX = view.getDScreenX();
        p.dScreenY = view.getDScreenY();
        p.dViewX = view.getDViewX();
        p.dViewY = view.getDViewY();
        p.uScreenX = view.getUScreenX();
        p.uScreenY = view.getUScreenY();
        p.uViewX = view.getUViewX();
        p.uViewY = view.getUViewY();
        p.downTime = view.getDownTime();
        p.upTime = view.getUpTime();
        p.timeStamp = System.currentTimeMillis();
    }

    public static void setSize(AdEntity entity, AdContainerView view) {
        AdReportParams p = entity.getAdReportParams();
        // The shown size is also stored as the requested size, so both pairs hold the same
        // numbers.
        p.with = p.reqWith = view.getAdWith();
        p.height = p.reqHeight = view.getAdHeight();
    }

    /** Puts GDT's click id into the download tracking URLs of the ad. */
    public static void processGdtUrl(AdEntity entity, String clickId) {
        ExtraData.Down down = entity.getExtraData() == null ? null : entity.getExtraData().getDown();
        if (down == null) return;
        // String.replace throws on a null replacement, so a missing click id becomes empty and the
        // macro is simply removed.
        String id = clickId == null ? "" : clickId;
        replace(down.getStart(), id);
        replace(down.getFinish(), id);
    }

    /**
     * Edits the list in place through set, so the entity's own URL lists change. Null lists and
     * null entries are skipped.
     */
    private static void replace(List<String> urls, String clickId) {
        if (urls == null) return;
        for (int i = 0; i < urls.size(); i++) {
            if (urls.get(i) != null) urls.set(i, urls.get(i).replace("__CLICK_ID__", clickId));
        }
    }

    public static String getButtonText(AdEntity entity) {
        // Only the first material counts. A deeplink wins over a download URL, and with no entity
        // or material the default text is returned.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) return "查看详情";
        AdEntity.Material material = entity.getMaterials().get(0);
        if (!TextUtils.isEmpty(material.getDeeplink())) return "立即打开";
        if (!TextUtils.isEmpty(material.getDownloadUrl())) return "立即下载";
        return "查看详情";
    }
}
