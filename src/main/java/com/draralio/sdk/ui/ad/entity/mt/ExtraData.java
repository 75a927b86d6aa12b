package com.draralio.sdk.ui.ad.entity.mt;

import java.io.Serializable;
import java.util.List;

/**
 * The extra part of an own ad (JSON "extra_data"): the app card (conf), the download info, the
 * click type (2 = a GDT click URL that answers the real download link), the tracking URLs and the
 * deeplink tracking URLs.
 */
public class ExtraData implements Serializable {
    /**
     * conf starts as an empty Conf, so getConf is never null on an object made through this
     * constructor. The other parts stay null when the JSON leaves them out.
     */
    private Conf conf = new Conf();
    private Down down;
    /**
     * A value of 2 marks a GDT click URL whose answer gives the real download link, not the link
     * itself.
     */
    private int clktype;
    private Report report;
    private Dp dp;
    private String video;

    public Conf getConf() {
        return conf;
    }

    public Down getDown() {
        return down;
    }

    public int getClktype() {
        return clktype;
    }

    public Report getReport() {
        return report;
    }

    public Dp getDp() {
        return dp;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public static class Conf implements Serializable {
        private float app_score;
        private String thumbnail;
        private String down_hash;
        private String cp_head;
        private int video_total;
        private int front_skip;

        public float getApp_score() {
            return app_score;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getDown_hash() {
            return down_hash;
        }

        public String getCp_head() {
            return cp_head;
        }

        public int getVideo_total() {
            return video_total;
        }

        public int getFront_skip() {
            return front_skip;
        }
    }

    /**
     * Download info of an app ad, kept by the material while the APK downloads: the tracking URLs of
     * the download's start and end (GDT's __CLICK_ID__ filled by AdUtils.processGdtUrl).
     */
    public static class Down implements Serializable {
        /**
         * install and materialID are set while the APK downloads. This part is mutable state, not
         * only parsed JSON.
         */
        private boolean install;
        private String materialID;
        /**
         * Either list may be null when the JSON has no entry for it.
         */
        private List<String> start;
        private List<String> finish;

        public List<String> getStart() {
            return start;
        }

        public List<String> getFinish() {
            return finish;
        }

        public boolean isInstall() {
            return install;
        }

        public void setInstall(boolean install) {
            this.install = install;
        }

        public String getMaterialID() {
            return materialID;
        }

        public void setMaterialID(String materialID) {
            this.materialID = materialID;
        }
    }

    /** Tracking URLs, with the macros of AdConstants.AD_REPLACE_PARAMS. */
    public static class Report implements Serializable {
        /**
         * Any list may be null. AdReport.send skips a null list and any null or empty URL inside
         * one.
         */
        private List<String> show;
        private List<String> click;
        private List<String> close;
        private List<String> skip;

        public List<String> getShow() {
            return show;
        }

        public List<String> getClick() {
            return click;
        }

        public List<String> getClose() {
            return close;
        }

        public List<String> getSkip() {
            return skip;
        }
    }

    /** Deeplink tracking URLs: before the app is called, when it opened, when it failed. */
    public static class Dp implements Serializable {
        /**
         * begin is sent before the app is called, then either finish or error.
         */
        private List<String> begin;
        private List<String> finish;
        private List<String> error;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getFinish() {
            return finish;
        }

        public List<String> getError() {
            return error;
        }
    }
}
