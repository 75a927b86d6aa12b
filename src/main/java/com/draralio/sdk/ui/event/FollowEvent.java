package com.draralio.sdk.ui.event;

import com.draralio.sdk.data.entity.Provider;

/**
 * Posted when the follow state of a creator changes.
 */
public class FollowEvent {

    /**
     * The creator whose follow state changed; subscribers match it by id.
     */
    private Provider provider;

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}
