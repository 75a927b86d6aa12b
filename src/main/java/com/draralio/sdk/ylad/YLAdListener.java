package com.draralio.sdk.ylad;

/**
 * The host app's ad listener (YLAdConfig). pos is the slot position, reqId the request id, pid the
 * ad id. The overloads without alli are those the older GDT and Kuaishou paths call.
 */
public interface YLAdListener {
    /**
     * The interface has no default methods, so a host implements every callback and leaves those
     * it does not need empty.
     */
    void onSuccess(String pos, int alli, String reqId, String pid);

    void onError(String pos, int alli, String reqId, int code, String msg, String pid);

    void onRenderError(String pos, int alli, String reqId, int code, String msg, String pid);

    void onShow(String pos, int alli, String reqId, String pid);

    void onClick(String pos, int alli, String reqId, String pid);

    void onSkip(String pos, int alli, String reqId, String pid);

    void onTimeOver(String pos, int alli, String reqId, String pid);

    void onClose(String pos, int alli, String reqId, String pid);

    void onAdEmpty(String pos, int alli, String reqId, String pid);

    void onVideoStart(String pos, int alli, String reqId, String pid);

    void onVideoPause(String pos, int alli, String reqId, String pid);

    void onVideoResume(String pos, int alli, String reqId, String pid);

    void onVideoComplete(String pos, int alli, String reqId, String pid);

    void onVideoError(String pos, int alli, String reqId, String pid);

    /**
     * In these overloads the last argument is slot rather than pid, and there is no alli.
     */
    void onError(String pos, String reqId, int code, String msg, String slot);

    void onShow(String pos, String reqId, String slot);

    void onClick(String pos, String reqId, String slot);

    void onVideoStart(String pos, String reqId, String slot);

    void onVideoPause(String pos, String reqId, String slot);

    void onVideoResume(String pos, String reqId, String slot);

    void onVideoComplete(String pos, String reqId, String slot);
}
