/*
 * Helpers for ad views. An ad counts as a download ad by its first material alone.
 */
package com.draralio.sdk.ylad.util;

import android.text.TextUtils;

import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Small helpers of the ad views.
 */
public class AdUtils {

    /** The first material carries a download URL. */
    public static boolean isDownloadAd(YLAdEntity entity) {
        return entity != null && entity.getMaterials() != null && !entity.getMaterials().isEmpty()
                && !TextUtils.isEmpty(entity.getMaterials().get(0).getDownloadUrl());
    }

    public static String getButtonText(YLAdEntity entity) {
        // A null entity or one without materials gets the details label. A download ad shows
        // install after a finished download, open once active, and download in any other state.
        if (!isDownloadAd(entity)) return "查看详情";
        DownState state = entity.getExtraData().getDown().getState();
        if (state == DownState.DOWNLOAD_SUCCESS) return "立即安装";
        if (state == DownState.ACTIVE) return "立即打开";
        return "立即下载";
    }

    public static String getNonNullString(String text) {
        return text == null ? "" : text;
    }
}
