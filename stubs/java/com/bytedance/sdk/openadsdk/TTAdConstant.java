// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** The interaction type the code compares with 4: the ad downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
