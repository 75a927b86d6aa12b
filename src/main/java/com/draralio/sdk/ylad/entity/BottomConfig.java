/*
 * Groups a slot's third-party sources: bottomMap maps each ad id to an ordered list of AdBottom
 * entries, and the page name and channel id name the slot.
 */
package com.draralio.sdk.ylad.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * The third-party sources of one slot, per ad id, parsed from its sdk_bottom.
 */
public class BottomConfig {
    private String pageName;
    private String channelID;
    /**
     * A LinkedList keeps the sources in order; the field stays null until setBottomMap is called.
     */
    private HashMap<String, LinkedList<AdBottom>> bottomMap;

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public HashMap<String, LinkedList<AdBottom>> getBottomMap() {
        return bottomMap;
    }

    public void setBottomMap(HashMap<String, LinkedList<AdBottom>> bottomMap) {
        this.bottomMap = bottomMap;
    }
}
