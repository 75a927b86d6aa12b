package com.draralio.sdk.ui.ad.core.banner;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;

/** The view of an own banner ad: handed on at once, drawn by BannerAdViewPagerView. */
class BannerAdView extends AdOriginalView {

    /**
     * Package-private; adds nothing to the own-ad view it extends.
     */
    BannerAdView(AbsAd absAd) {
        super(absAd);
    }
}
