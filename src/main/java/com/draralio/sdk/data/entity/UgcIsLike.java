package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Like state of videos: {code, msg, data: {video: [{id, islike}]}}.
 */
public class UgcIsLike extends BaseEntity {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Empty by default, and a response without video keeps it empty. An explicit JSON null
         * sets it to null.
         */
        public List<Item> video = new ArrayList<>();
    }

    public static class Item {
        public String id;
        public int islike;
    }
}
