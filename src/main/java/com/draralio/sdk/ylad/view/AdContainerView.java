package com.draralio.sdk.ylad.view;

/**
 * A container that records where and when its ad was touched, and its size, for the reports.
 */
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
