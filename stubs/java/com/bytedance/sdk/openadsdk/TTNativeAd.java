// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** A self-rendered ad's content; the stand-in SDK hands out none. */
public interface TTNativeAd {
    List<TTImage> getImageList();

    String getDescription();

    String getTitle();

    TTImage getIcon();
}
