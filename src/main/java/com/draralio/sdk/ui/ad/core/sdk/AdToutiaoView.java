package com.draralio.sdk.ui.ad.core.sdk;

import com.draralio.sdk.ui.ad.core.AbsAd;

/** Pangle source (alli 4): the Pangle view, portrait (draw) or landscape (feed). */
public class AdToutiaoView extends AdToutiaoNativeView {

    public AdToutiaoView(AbsAd absAd) {
        super(absAd);
    }

    public void setPortrait(boolean portrait) {
        // true maps to 0, portrait; false to 1, landscape.
        setPortrait(portrait ? 0 : 1);
    }
}
