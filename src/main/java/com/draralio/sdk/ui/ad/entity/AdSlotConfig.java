/*
 * Holds one position's ad slots as plain getters and setters: a list of frontier ads, one common
 * ad, and three values kept as received. No setter checks or copies its input, so the list passed
 * to setFrontierAds is the same list getFrontierAds returns.
 */
package com.draralio.sdk.ui.ad.entity;

import java.util.List;

/** The slots AdConfig builds for one position: frontier ads, the common ad, loop flag, marks. */
public class AdSlotConfig {
    private List<AdEntity> frontierAds;
    private AdEntity commonAd;
    /**
     * Kept as a String rather than a boolean, so any test of it is a text comparison.
     */
    private String isLoop;
    private String mark_pos;
    /**
     * A plain int with no range check; it is 0 until set.
     */
    private int num;

    public List<AdEntity> getFrontierAds() {
        return frontierAds;
    }

    public void setFrontierAds(List<AdEntity> frontierAds) {
        this.frontierAds = frontierAds;
    }

    public AdEntity getCommonAd() {
        return commonAd;
    }

    public void setCommonAd(AdEntity commonAd) {
        this.commonAd = commonAd;
    }

    public String getIsLoop() {
        return isLoop;
    }

    public void setIsLoop(String isLoop) {
        this.isLoop = isLoop;
    }

    public String getMark_pos() {
        return mark_pos;
    }

    public void setMark_pos(String mark_pos) {
        this.mark_pos = mark_pos;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
