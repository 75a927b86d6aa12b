// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a self-rendered ad shows its video; the stand-in puts its placeholder here. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
