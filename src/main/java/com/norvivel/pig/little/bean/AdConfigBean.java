/*
 * Holds three lists of integers, one per slot kind, filled through the constructors or setters and
 * read back through the getters; it implements Serializable, so Java serialization writes all
 * three lists along with it.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AdConfigBean implements Serializable {
    private ArrayList<Integer> splashList;
    private ArrayList<Integer> rewardVideoList;
    private ArrayList<Integer> infoBannerList;

    public AdConfigBean() {

    }

    /**
     * This constructor sets only two of the lists, so infoBannerList stays null until
     * setInfoBannerList is called.
     */
    public AdConfigBean(ArrayList<Integer> splashList, ArrayList<Integer> rewardVideoList) {
        this.splashList = splashList;
        this.rewardVideoList = rewardVideoList;
    }

    public ArrayList<Integer> getSplashList() {
        return splashList;
    }

    public void setSplashList(ArrayList<Integer> splashList) {
        this.splashList = splashList;
    }

    public ArrayList<Integer> getRewardVideoList() {
        return rewardVideoList;
    }

    public void setRewardVideoList(ArrayList<Integer> rewardVideoList) {
        this.rewardVideoList = rewardVideoList;
    }

    public ArrayList<Integer> getInfoBannerList() {
        return infoBannerList;
    }

    public void setInfoBannerList(ArrayList<Integer> infoBannerList) {
        this.infoBannerList = infoBannerList;
    }
}
