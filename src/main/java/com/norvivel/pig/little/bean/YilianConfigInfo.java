/*
 * Holds int gold and time settings plus a list of ListBean entries, each pairing a circle gold
 * value with a head gold value. An instance comes either from the no-argument constructor followed
 * by setters, or from the six-argument constructor, which assigns each value in order. Nothing
 * here ties the fields together: no check keeps todayGold at or below dayLimitGold, and the list
 * may be null or empty.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;
import java.util.List;

public class YilianConfigInfo implements Serializable {

    private int circleTime;
    private int todayGold;
    private int effectiveTime;
    private int dayLimitGold;
    private int defaultGold;
    private List<ListBean> list;

    public YilianConfigInfo() {
    }

    /**
     * Stores the list reference it is given, so later changes made by the caller show through
     * getList.
     */
    public YilianConfigInfo(int circleTime, int todayGold, int effectiveTime, int dayLimitGold, int defaultGold, List<ListBean> list) {
        this.circleTime = circleTime;
        this.todayGold = todayGold;
        this.effectiveTime = effectiveTime;
        this.dayLimitGold = dayLimitGold;
        this.defaultGold = defaultGold;
        this.list = list;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public void setCircleTime(int circleTime) {
        this.circleTime = circleTime;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getDayLimitGold() {
        return dayLimitGold;
    }

    public void setDayLimitGold(int dayLimitGold) {
        this.dayLimitGold = dayLimitGold;
    }

    public int getDefaultGold() {
        return defaultGold;
    }

    public void setDefaultGold(int defaultGold) {
        this.defaultGold = defaultGold;
    }

    /**
     * Returns the stored list reference, or null if none was set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One element of the list. Its two ints default to zero when it is built with the empty
     * constructor.
     */
    public static class ListBean implements Serializable{

        private int circleGold;
        private int headGold;

        public ListBean() {
        }

        public ListBean(int circleGold, int headGold) {
            this.circleGold = circleGold;
            this.headGold = headGold;
        }

        public int getCircleGold() {
            return circleGold;
        }

        public void setCircleGold(int circleGold) {
            this.circleGold = circleGold;
        }

        public int getHeadGold() {
            return headGold;
        }

        public void setHeadGold(int headGold) {
            this.headGold = headGold;
        }
    }
}
