package com.draralio.sdk.ui.ad.ylad;

import android.view.View;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.RenderAdAdapter;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;

/** Creates the slot engine of an ad position (cool, pre/post player, banner, interstitial, pause). */
public class AdEngineFactory {
    private static final AdEngineFactory instance = new AdEngineFactory();

    public static AdEngineFactory getInstance() {
        return instance;
    }

    /**
     * The cast is unchecked: the caller's T must be a type SlotEngine really is, or the call site
     * throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T extends IYLAdEngine> T createEngine(AdConstants.AdName adName) {
        // Every AdName gets the same SlotEngine. Positions differ only by the adName handed to
        // YLAdEngine.
        return (T) new SlotEngine<View>(adName);
    }

    /** A slot engine whose own ads are drawn by RenderAdAdapter. */
    static class SlotEngine<V extends View> extends YLAdEngine<V> {
        SlotEngine(AdConstants.AdName adName) {
            super(adName);
        }

        @Override
        public RenderAdAdapter<V> createAdapter() {
            return new RenderAdAdapter<>();
        }
    }
}
