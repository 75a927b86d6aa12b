/*
 * Requests a Kuaishou ad for the entity, using the app id and placement id from its AdSource, and
 * picks the KSRequest call by slot kind. The listener is handed straight to KSRequest, so every
 * callback comes from there. This class holds no state.
 */
package com.draralio.sdk.ui.ad.ylad.third;

import android.content.Context;

import com.draralio.sdk.ksadlib.KSRequest;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.YLAdListener;

/** Kuaishou source (alli 23) of the slot engine, through ksadlib's KSRequest, by slot kind. */
public class KSEngine {

    public void request(YLAdListener listener, AdEntity entity, AdConstants.AdName adName, Context context) {
        // Both ids are read from the entity's AdSource, so the entity must have a source before
        // this is called.
        String appId = entity.getAdSource().getAppid();
        String psid = entity.getAdSource().getPsid();
        // Three names have their own request: REWARD_VIDEO, FULL_SCREEN and FEED_VERTICAL, which
        // goes to requestFullVideo. Any other name falls to the feed request.
        switch (adName) {
            case REWARD_VIDEO:
                KSRequest.requestRewardVideo(listener, entity, appId, psid, context);
                break;
            case FULL_SCREEN:
                KSRequest.requestFullAd(listener, entity, appId, psid, context);
                break;
            case FEED_VERTICAL:
                KSRequest.requestFullVideo(listener, entity, appId, psid, context);
                break;
            default:
                KSRequest.requestFeed(listener, entity, appId, psid, context);
                break;
        }
    }
}
