package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.service.AdConfigService;

/**
 * Hands out the ad services.
 */
public class YLServiceManager {

    /**
     * Always returns the one shared AdConfigService.service, never a new service.
     */
    public static AdConfigService getAdConfigService() {
        return AdConfigService.service;
    }
}
