// Stand-in for the Umeng share SDK (share and WeChat sign-in), which no registry serves: called members only (README: stand-ins).
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

/** An image to share: a resource, a file or a URL. */
public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }
}
