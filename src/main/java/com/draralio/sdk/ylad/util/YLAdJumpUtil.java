/*
 * Routes a click on an own ad using only its first material. adJump tries the deeplink, then the
 * download flow, then the landing page in WebAdActivity. download reads the Down state from the
 * extra data and either installs the finished APK, launches the installed package, or starts
 * YLAdDownloadService.
 */
package com.draralio.sdk.ylad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.draralio.sdk.common.util.FSFile;
import com.draralio.sdk.ui.web.WebAdActivity;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.download.YLAdDownloadService;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * What a click on an own ad opens, as ui.ad.Adjump does for the other stack: the deeplink when an
 * app takes it, else the APK download, else the landing page.
 */
public class YLAdJumpUtil {

    public static void adJump(Context context, YLAdEntity entity) {
        // With no materials there is nothing to open, so the click is ignored.
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) return;
        YLAdEntity.Material material = entity.getMaterials().get(0);
        // The deeplink wins only when some activity resolves it; otherwise control falls through
        // to the download or landing branch.
        if (deepLink(context, material.getDeeplink())) return;
        if (!TextUtils.isEmpty(material.getDownloadUrl())) {
            download(context, entity);
        } else if (!TextUtils.isEmpty(material.getLand())) {
            WebAdActivity.start(context, material.getLand(), material.getTitle());
        }
    }

    /** Downloads the ad's APK, installs a downloaded one, or opens the installed app. */
    public static void download(Context context, YLAdEntity entity) {
        if (entity == null || entity.getMaterials() == null || entity.getMaterials().isEmpty()) return;
        YLAdEntity.Down down = entity.getExtraData().getDown();
        // Installing needs both the success state and a local path. A success state without a path
        // falls to the last branch and starts the download again.
        if (down.getState() == DownState.DOWNLOAD_SUCCESS && !TextUtils.isEmpty(down.getLocalPath())) {
            FSFile.installAPK(context, down.getLocalPath());
        } else if (down.getState() == DownState.ACTIVE && !TextUtils.isEmpty(down.getPkg())) {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity; then the click does nothing.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(down.getPkg());
            if (intent != null) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            YLAdDownloadService.start(context, entity);
        }
    }

    private static boolean deepLink(Context context, String deepLink) {
        if (TextUtils.isEmpty(deepLink)) return false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Resolving first avoids the ActivityNotFoundException that startActivity would throw.
        // NEW_TASK lets a non-activity context start it.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) return false;
        context.startActivity(intent);
        return true;
    }
}
