/*
 * Response wrapper whose getters read through to the embedded MediaInfo. They return null or 0
 * when the response carried no data, so callers need no null check of their own.
 */
package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

/**
 * A video's details: {code, msg, data: MediaInfo}.
 */
public class MediaDetail extends BaseEntity {
    /**
     * Filled from the response's data object; it stays null when that object is absent.
     */
    private MediaInfo data;

    public Provider getProvider() {
        return data == null ? null : data.getProvider();
    }

    public String getTitle() {
        return data == null ? null : data.getTitle();
    }

    public String getImage() {
        return data == null ? null : data.getImage();
    }

    public int getLike_num() {
        return data == null ? 0 : data.getLike_num();
    }

    public String getCreate_time() {
        return data == null ? null : data.getCreate_time();
    }

    public String getShare_url() {
        return data == null ? null : data.getShare_url();
    }
}
