/*
 * Callbacks an ad video player raises as playback is prepared, resumes, pauses, advances,
 * completes or fails; each one passes the ad entity together with that moment's PlayData.
 */
package com.draralio.sdk.ylad.player;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Playback events of an ad video in AdPlayerEngine.
 */
public interface OnPlayerListener {
    void onPrepared(YLAdEntity entity, PlayData playData);

    void onResume(YLAdEntity entity, PlayData playData);

    void onPause(YLAdEntity entity, PlayData playData);

    void onComplete(YLAdEntity entity, PlayData playData);

    void onTimePosition(YLAdEntity entity, PlayData playData);

    void onError(YLAdEntity entity, PlayData playData);
}
