package com.draralio.sdk.ui.ad.ylad.view;

import com.draralio.sdk.ylad.view.TouchedView;

/** A container that records the last touch on an ad, for the click macros of the tracking URLs. */
public interface AdContainerView extends TouchedView {
}
