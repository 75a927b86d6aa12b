package com.norvivel.pig.little.retrofit;

/**
 * Holds one IdeaApiService built once when the class loads.
 */
public class RetrofitHelper {

    private static IdeaApiService mIdeaApiService;

    static {
        // Every relative path in IdeaApiService resolves from here.
        String baseUrl = "https://api.example/";
        mIdeaApiService = RetrofitUtils.getApiService(IdeaApiService.class, baseUrl);
    }

    public static IdeaApiService getApiService() {
        return mIdeaApiService;
    }
}
