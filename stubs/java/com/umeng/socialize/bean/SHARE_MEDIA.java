// Stand-in for the Umeng share SDK (share and WeChat sign-in), which no registry serves: called members only (README: stand-ins).
package com.umeng.socialize.bean;

import java.util.Locale;

/** The platforms the app shares to and signs in with. */
public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SMS;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
