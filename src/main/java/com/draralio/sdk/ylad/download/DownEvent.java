package com.draralio.sdk.ylad.download;

import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Posted on the event bus when an ad's download changes state or progress; the adapters showing
 * the same ad (same down_hash) copy its download part.
 */
public class DownEvent {
    /**
     * The same entity AdTask writes to, not a copy; receivers read its download part.
     */
    private final YLAdEntity entity;

    public DownEvent(YLAdEntity entity) {
        this.entity = entity;
    }

    public YLAdEntity getEntity() {
        return entity;
    }
}
