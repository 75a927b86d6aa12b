package com.draralio.sdk.ui.ad.core.littlevideo;

/** A list row that knows whether it is attached to the window. */
public interface IAdRecycleViewHolder {
    boolean isViewAttach();

    /**
     * Whoever tracks attaching sets this; isViewAttach only returns it.
     */
    void setViewAttach(boolean attach);
}
