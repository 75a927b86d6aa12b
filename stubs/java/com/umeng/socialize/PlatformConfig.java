// Stand-in for the Umeng share SDK (share and WeChat sign-in), which no registry serves: called members only (README: stand-ins).
package com.umeng.socialize;

/** Keeps the platforms' app keys. */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqId;
    private static String qqKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqId = id;
        qqKey = key;
    }
}
