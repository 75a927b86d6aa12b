/*
 * Starts the ad SDK at most once per process and hands out its manager. get only forwards to the
 * SDK and never looks at sInit.
 */
package com.norvivel.pig.little.pangolin;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norvivel.pig.little.utils.AppUtils;

/**
 * Starts the Pangle ad SDK once and hands out its manager.
 */
public class TTAdManagerHolder {
    /**
     * Read and written only inside the synchronized init, so two concurrent calls cannot both
     * start the SDK.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId("YOUR_PANGLE_APP_ID")
                .useTextureView(true)
                .appName(AppUtils.getAppName(context))
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .build());
        // Set only after TTAdSdk.init returns, so if that call throws, sInit stays false and a
        // later init tries again.
        sInit = true;
    }
}
