package com.draralio.sdk.data.net;

/**
 * Builds the SDK's server URLs; the host is the system property sdk.base.url.
 */
public class Urls {
    public static final String DEFAULT_BASE_URL = "https://api.example/";

    private static String getBaseUrl() {
        String base = System.getProperty("sdk.base.url", DEFAULT_BASE_URL);
        // Drops one trailing slash: base "h/" plus path "/report" gives "h/report", not
        // "h//report".
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public static String getCommonUrl(Path path) {
        return getBaseUrl() + path.getPath();
    }

    public static String getCommentUrl(Path path) {
        return getBaseUrl() + path.getPath();
    }
}
