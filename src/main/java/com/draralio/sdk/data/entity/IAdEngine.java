package com.draralio.sdk.data.entity;

import android.view.ViewGroup;

/**
 * An ad engine as a list item carries it.
 */
public interface IAdEngine {
    /**
     * Engines are kept per ad name on MediaInfo and do not survive its serialization.
     */
    void request(ViewGroup viewGroup);

    void reset();
}
