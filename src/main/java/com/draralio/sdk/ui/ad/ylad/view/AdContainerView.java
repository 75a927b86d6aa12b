package com.draralio.sdk.ui.ad.ylad.view;

/** A container that records the last touch on an ad, for the click macros of the tracking URLs. */
public interface AdContainerView {
    float getDScreenX();

    float getDScreenY();

    float getDViewX();

    float getDViewY();

    float getUScreenX();

    float getUScreenY();

    float getUViewX();

    float getUViewY();

    long getDownTime();

    long getUpTime();

    int getAdWith();

    int getAdHeight();
}
