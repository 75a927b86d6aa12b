package com.draralio.sdk.ui;

import android.app.Application;

import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.FSMediaScreen;
import com.draralio.sdk.ui.ad.entity.AdConfig;

/**
 * The host's start of the SDK: it names its application and its access key and token, then
 * build() starts what the SDK needs.
 */
public class YLUIInit {

    /**
     * One eagerly made instance; each setter returns it, so calls chain.
     */
    private static final YLUIInit INSTANCE = new YLUIInit();

    private Application application;
    private String accessKey;
    private String accessToken;

    public static YLUIInit getInstance() {
        return INSTANCE;
    }

    public YLUIInit setApplication(Application application) {
        this.application = application;
        return this;
    }

    public YLUIInit setAccessKey(String accessKey) {
        this.accessKey = accessKey;
        return this;
    }

    public YLUIInit setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    /**
     * Sets the SDK's context and screen sizes, and fetches the ad config.
     */
    public void build() {
        // The application is passed on unchecked, so setApplication must come before build().
        BaseApp.set(application);
        FSMediaScreen.init(application);
        // Runs last, after the context and screen sizes are set.
        AdConfig.getInstance().requestAdConfig();
    }

    /** The host's id sent with the SDK's requests: its access key. */
    public String getSID() {
        // Null until setAccessKey is called; the access token is never returned here.
        return accessKey;
    }
}
