// Stand-in for the Kuaishou ad SDK, which no registry serves: called members only (README: stand-ins).
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        return sdkConfig != null && sdkConfig.appId != null && sdkConfig.appId.length() > 0;
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
