package com.norvivel.pig.little.retrofit;

import com.norvivel.pig.little.Constants;

/**
 * Holds one IdeaApiService, built again when the app server setting changes.
 */
public class RetrofitHelper {

    private static IdeaApiService mIdeaApiService;
    private static String mBaseUrl;

    public static synchronized IdeaApiService getApiService() {
        // Every relative path in IdeaApiService resolves from here: the app server setting.
        String baseUrl = Constants.getBaseUrl();
        if (!baseUrl.equals(mBaseUrl)) {
            mIdeaApiService = RetrofitUtils.getApiService(IdeaApiService.class, baseUrl);
            mBaseUrl = baseUrl;
        }
        return mIdeaApiService;
    }
}
