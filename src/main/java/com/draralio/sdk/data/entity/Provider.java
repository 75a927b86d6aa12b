/*
 * Creator record filled from JSON; read-only except for the follow flag, which setFollowd changes
 * in memory.
 */
package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * A creator (CP) of videos.
 */
public class Provider implements Serializable {
    private String id;
    private String name;
    private String avatar;
    private String aword;
    /**
     * Gson matches by field name, so this reads the key followd exactly as spelled. It is false
     * when the response omits it.
     */
    private boolean followd;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAword() {
        return aword;
    }

    public boolean isFollowd() {
        return followd;
    }

    public void setFollowd(boolean followd) {
        this.followd = followd;
    }
}
