package com.draralio.sdk.bytelib.request;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * What the full-screen video and splash requests share: the listener check, the full-screen slot
 * of the source's psid, and nothing to do on pause and resume.
 */
abstract class ByteSlotRequest implements ThirdRequest {

    @Override
    public void request(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // Without a listener nothing could be reported, so no load is started.
        if (null == listener) {
            FSLogcat.e("YL_AD_BYTE:", "listener can not be null");
            return;
        }
        // Both subclasses ask for 1080x1920 images, a portrait full-screen size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adBottom.getPsid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // A new TTAdNative is made for every request, from the caller's context.
        load(TTAdSdk.getAdManager().createAdNative(context), adSlot, listener, adEntity);
    }

    /** Loads the slot's ad, reporting to the listener. */
    abstract void load(TTAdNative adNative, AdSlot adSlot, YLInnerAdListener listener, YLAdEntity adEntity);

    /**
     * Pause and resume do nothing for either subclass.
     */
    @Override
    public void onPause(AdBottom adBottom) {
    }

    @Override
    public void onResume(AdBottom adBottom) {
    }
}
