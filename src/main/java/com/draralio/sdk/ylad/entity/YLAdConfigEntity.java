package com.draralio.sdk.ylad.entity;

import java.util.List;

/**
 * The ad config for this stack, with the JSON names of ui.ad.entity.mt.MTAdConfig.
 */
public class YLAdConfigEntity {
    /**
     * Null when the JSON has no data, so callers check it before reading the list.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<AdPageConfig> ad_list;
        /**
         * alli_weight is kept as a raw string here.
         */
        private String alli_weight;

        public List<AdPageConfig> getAd_list() {
            return ad_list;
        }

        public String getAlli_weight() {
            return alli_weight;
        }
    }
}
