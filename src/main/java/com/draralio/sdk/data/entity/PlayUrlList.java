package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The play URLs of a video: {code, msg, data: {bitrates: [Play]}}.
 */
public class PlayUrlList extends BaseEntity {
    private Data data;

    public List<Play> getBitrates() {
        // Never null. Missing data or bitrates gives a new empty list, and adding to it stores
        // nothing.
        return data == null || data.bitrates == null ? new ArrayList<Play>() : data.bitrates;
    }

    static class Data {
        List<Play> bitrates;
    }
}
