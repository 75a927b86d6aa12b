// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    public static void setAppSid(Context context, String sid) {
    }
}
