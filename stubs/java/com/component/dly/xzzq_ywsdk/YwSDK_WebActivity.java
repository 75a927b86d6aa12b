// Stand-in for the YwSDK task SDK (a Kotlin library, hence Companion), which no registry serves: called members only (README: stand-ins).
package com.component.dly.xzzq_ywsdk;

import android.content.Context;

/** The SDK's task page. The page is the maker's web site, so the stand-in opens nothing. */
public class YwSDK_WebActivity {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }

        public void open(Context context, String taskId) {
        }
    }
}
