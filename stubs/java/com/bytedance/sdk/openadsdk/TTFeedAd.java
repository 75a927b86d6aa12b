// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

/** A feed ad; only tested with instanceof by the code. */
public interface TTFeedAd extends TTNativeAd {
}
