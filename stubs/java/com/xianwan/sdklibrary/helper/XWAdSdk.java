// Stand-in for the XianWan offer-wall SDK, which no registry serves: called members only (README: stand-ins).
package com.xianwan.sdklibrary.helper;

import android.app.Application;

public class XWAdSdk {

    public static void init(Application app, String id, String key) {
    }

    public static void showLOG(boolean show) {
    }
}
