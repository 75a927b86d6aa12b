package com.draralio.sdk.data.entity;

import com.draralio.sdk.common.net.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Follow state of creators: {code, msg, data: {cp: [{id, islike}]}}.
 */
public class CpIsFollowEntity extends BaseEntity {
    /**
     * Null when the response has no data.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Empty by default, and a response without cp keeps it empty. An explicit JSON null sets
         * it to null.
         */
        public List<Item> cp = new ArrayList<>();
    }

    public static class Item {
        public String id;
        public int islike;
    }
}
