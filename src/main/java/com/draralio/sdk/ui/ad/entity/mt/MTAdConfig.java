/*
 * Models the server's answer as an envelope of code, msg and data, where data holds one PageConfig
 * per ad position plus alli_weight and feed_play. The JSON fields have only getters, so the object
 * is filled by deserialization and then read; on PageConfig only ad_effect and bottomAds can be
 * set afterwards. bottomAds is transient, so Gson neither reads nor writes it, and it starts as
 * the empty HashMap its initializer creates.
 */
package com.draralio.sdk.ui.ad.entity.mt;

import com.draralio.sdk.ui.ad.entity.AdSource;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The ad config the SDK's server answers (VIDEO_AD_CONFIG). The field names are the JSON names,
 * shared with ylad.entity.YLAdConfigEntity, which AdConfig builds from this by a Gson round trip.
 */
public class MTAdConfig {
    /**
     * Status of the whole answer; this class does not interpret it, so callers decide which values
     * mean success.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * One entry per ad position; this stays null when the JSON has no ad_list, so readers must
         * check before iterating.
         */
        private List<PageConfig> ad_list;
        private String alli_weight;
        private int feed_play;

        public List<PageConfig> getAd_list() {
            return ad_list;
        }

        public String getAlli_weight() {
            return alli_weight;
        }

        public int getFeed_play() {
            return feed_play;
        }
    }

    public static class PageConfig {
        private String position;
        private String channel_id;
        /**
         * Plain int, so a missing JSON value reads as 0.
         */
        private int interval_num;
        private int first_pos;
        private String repeated_id;
        private String is_loop;
        private String ad_effect;
        /**
         * Raw text as received; bottomAds holds its parsed form once it has been set.
         */
        private String ad_bottom;
        private List<String> ad_ids;
        private String mark_pos;
        // parsed from ad_bottom by AdConfig; not part of the JSON
        private transient Map<String, LinkedList<AdSource>> bottomAds = new HashMap<>();

        public String getPosition() {
            return position;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public int getInterval_num() {
            return interval_num;
        }

        public int getFirst_pos() {
            return first_pos;
        }

        public String getRepeated_id() {
            return repeated_id;
        }

        public String getIs_loop() {
            return is_loop;
        }

        public String getAd_effect() {
            return ad_effect;
        }

        /**
         * The only JSON field with a setter, so it can be replaced after parsing.
         */
        public void setAd_effect(String ad_effect) {
            this.ad_effect = ad_effect;
        }

        public String getAd_bottom() {
            return ad_bottom;
        }

        public Map<String, LinkedList<AdSource>> getBottomAds() {
            return bottomAds;
        }

        public void setBottomAds(Map<String, LinkedList<AdSource>> bottomAds) {
            // A null argument is replaced by a new empty map, so getBottomAds never returns null
            // after a set and callers can put into it without a check.
            this.bottomAds = bottomAds == null ? new HashMap<String, LinkedList<AdSource>>() : bottomAds;
        }

        public List<String> getAd_ids() {
            return ad_ids;
        }

        public String getMark_pos() {
            return mark_pos;
        }
    }
}
