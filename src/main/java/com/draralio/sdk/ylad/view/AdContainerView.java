package com.draralio.sdk.ylad.view;

/**
 * A container that records where and when its ad was touched, and its size, for the reports.
 */
public interface AdContainerView extends TouchedView {
}
