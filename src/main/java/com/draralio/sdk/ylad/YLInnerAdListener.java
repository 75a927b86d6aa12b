package com.draralio.sdk.ylad;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * The callbacks of one ad load, from the own ad request, a third-party request, an adapter or the
 * ad player, to the engine. alli is the source; isBottom is false for a third-party ad.
 */
public interface YLInnerAdListener {
    /**
     * Called when a load succeeded. alli names the source that answered, so the engine can render
     * and report per source.
     */
    void onSuccess(int alli, boolean isBottom, YLAdEntity adEntity);

    /**
     * A failed request. Unlike most callbacks it has no isBottom flag, only the error code and
     * message.
     */
    void onError(int alli, YLAdEntity adEntity, int code, String message);

    /**
     * Kept apart from onError because a loaded ad can still fail when drawn.
     */
    void onRenderError(int alli, YLAdEntity adEntity, int code, String message);

    void onShow(int alli, boolean isBottom, YLAdEntity adEntity);

    void onClick(int alli, boolean isBottom, YLAdEntity adEntity);

    void onSkip(int alli, boolean isBottom, YLAdEntity adEntity);

    void onTimeOver(int alli, boolean isBottom, YLAdEntity adEntity);

    void onClose(int alli, boolean isBottom, YLAdEntity adEntity);

    void onAdEmpty(int alli, boolean isBottom, YLAdEntity adEntity);

    void onVideoStart(int alli, boolean isBottom, YLAdEntity adEntity);

    void onVideoPause(int alli, boolean isBottom, YLAdEntity adEntity);

    void onVideoResume(int alli, boolean isBottom, YLAdEntity adEntity);

    void onVideoComplete(int alli, boolean isBottom, YLAdEntity adEntity);

    void onVideoError(int alli, boolean isBottom, YLAdEntity adEntity);
}
