// Stand-in for the Umeng share SDK (share and WeChat sign-in), which no registry serves: called members only (README: stand-ins).
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
