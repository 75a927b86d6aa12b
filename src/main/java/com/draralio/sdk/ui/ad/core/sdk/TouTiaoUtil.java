package com.draralio.sdk.ui.ad.core.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Starts the Pangle SDK once, with the app id of the first source that needs it. */
public class TouTiaoUtil {
    private static boolean inited;

    public static synchronized void init(String appId, Context context) {
        // Once started, later calls do nothing, even with another app id; bad input leaves it
        // unstarted.
        if (inited || appId == null || appId.isEmpty() || context == null) return;
        // The application context keeps the SDK from holding an activity.
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId(appId).useTextureView(true).supportMultiProcess(false).build());
        // Set only after init returns, so an exception leaves a retry possible.
        inited = true;
    }
}
