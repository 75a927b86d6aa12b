package com.draralio.sdk.ylad.engine;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.IAdEngine;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * An ad slot: requests its ad into a container and renders it; a list item of the feed.
 */
public interface IYLAdEngine extends IAdEngine {
    AdPageConfig getAdPageConfig();

    String getAdID();

    IYLAdEngine setPosition(int position);

    /**
     * The list index that YLAdManager set when it created the engine.
     */
    int getPosition();

    String getAdName();

    void request(ViewGroup viewGroup);

    void request(ViewGroup viewGroup, String adID);

    boolean hasAd();

    void setAdListener(YLInnerAdListener listener);

    /**
     * Draws the given ad. MagicVideoEngine overrides this to turn a video ad into a feed item.
     */
    void renderAd(YLAdEntity adEntity);

    void renderAd();

    void onDestroy();

    void setAdSize(int with, int height);

    void onPause();

    void onResume();

    void reset();
}
