/*
 * Receives each stage of an ad video's playback, each time with the ad being played and its
 * PlayData. RenderAdAdapter acts only on onComplete and onError; it leaves the other methods
 * empty.
 */
package com.draralio.sdk.ui.ad.ylad.engine.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ui.ad.entity.AdEntity;

/** Player events of an ad video played by AdPlayerEngine. */
public interface OnPlayerListener {
    void onPrepared(AdEntity entity, PlayData data);

    void onResume(AdEntity entity, PlayData data);

    void onPause(AdEntity entity, PlayData data);

    void onComplete(AdEntity entity, PlayData data);

    void onTimePosition(AdEntity entity, PlayData data);

    void onError(AdEntity entity, PlayData data);
}
