package com.draralio.sdk.ylad.engine.third;

import android.content.Context;
import android.view.ViewGroup;

import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * One ad type of a third-party SDK: loads it, then renders it into the slot's container.
 */
public interface ThirdRequest {
    /**
     * Only loads the ad; onRender later puts it into the container, using the same AdBottom.
     */
    void request(YLInnerAdListener listener, AdBottom adBottom, YLAdEntity adEntity, YLAdConstants.AdName adName, Context context);

    /**
     * Every lifecycle call is keyed by the AdBottom it was requested with.
     */
    void onDestroy(AdBottom adBottom);

    void onPause(AdBottom adBottom);

    void onResume(AdBottom adBottom);

    void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener);
}
