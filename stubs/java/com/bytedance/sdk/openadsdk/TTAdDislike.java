// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
