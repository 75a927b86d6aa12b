package com.draralio.sdk.ylad.engine;

import com.draralio.sdk.ylad.adapter.FeedAdapter;
import com.draralio.sdk.ylad.adapter.LittleAdapter;
import com.draralio.sdk.ylad.adapter.PostPlayerAdapter;
import com.draralio.sdk.ylad.adapter.PrePlayerAdapter;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.constant.YLAdConstants;

/**
 * Engine of a plain slot: the short-video feed renders through LittleAdapter, the player slots
 * through the pre- and post-roll adapters, every other slot through FeedAdapter.
 */
public class SlotAdEngine extends YLAdEngine {

    public SlotAdEngine(YLAdConstants.AdName adName) {
        super(adName);
    }

    @Override
    public RenderAdAdapter createAdapter() {
        // An adapter that already exists is reused, so repeated calls keep one adapter per engine.
        if (render != null) return render;
        switch (adName) {
            case FEED_VERTICAL:
                return new LittleAdapter(innerListener);
            case PRE_PLAYER:
                return new PrePlayerAdapter(innerListener);
            case POST_PLAYER:
                return new PostPlayerAdapter(innerListener);
            // Every slot other than FEED_VERTICAL, PRE_PLAYER and POST_PLAYER gets a FeedAdapter.
            default:
                return new FeedAdapter(innerListener);
        }
    }
}
