// Stand-in for the relocated Glide copy (com.bumptech.ylglide) that the video SDK bundles, which no
// registry serves: hands on to the real Glide 4.8.0 in the build (README: stand-ins).
package com.bumptech.ylglide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

public class Glide {

    public static RequestManager with(Context context) {
        return com.bumptech.glide.Glide.with(context);
    }
}
