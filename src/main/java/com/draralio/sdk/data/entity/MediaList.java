package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.List;

/**
 * A page of videos: {code, msg, data: [MediaInfo]}.
 */
public class MediaList extends BaseEntity {
    private List<MediaInfo> data;

    public List<MediaInfo> getData() {
        // Null when the response has no data.
        return data;
    }
}
