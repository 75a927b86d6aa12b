/*
 * Holds one sign-in screen response: summary values plus a list of per-day ListEntity rows. Each
 * of the five fields is filled through a setter and read back through a getter, with no checks or
 * conversion. The show flag keeps the raw value it was given. todaySign and sumMoney stay as
 * strings, so callers must know their encoding. The whole object graph implements Serializable, so
 * the bean and its list can be passed or stored as one object.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;
import java.util.List;

public class SignListBean implements Serializable {

    /**
     * 已签到天数
     */
    private int alreadySignDays;

    /**
     * 是否显示
     */
    private int show;

    /**
     * 今天是否已签到
     */
    private String todaySign;

    /**
     * 总金额
     */
    private String sumMoney;

    /**
     * 奖励列表
     */
    private List<ListEntity> list;

    public void setTodaySign(String todaySign) {
        this.todaySign = todaySign;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public void setAlreadySignDays(int alreadySignDays) {
        this.alreadySignDays = alreadySignDays;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getList. Null is accepted.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getTodaySign() {
        return todaySign;
    }

    public int getShow() {
        return show;
    }

    /**
     * Returns 0 when the value was never set, since int fields default to zero.
     */
    public int getAlreadySignDays() {
        return alreadySignDays;
    }

    /**
     * Returns the stored list itself, not a copy. It is null when no list was set, and a caller
     * that modifies it changes this bean's state.
     */
    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One entry per day in the list. Like the outer class it implements Serializable, so a
     * SignListBean whose list holds entries can be serialized.
     */
    public static class ListEntity implements Serializable {

        /**
         * 是否已签到
         */
        private int alreadySign;

        /**
         * 已完成任务数
         */
        private int alreadyTaskNum;

        /**
         * 已观看视频数
         */
        private int alreadyVideoNum;

        /**
         * 奖励金额/金币
         */
        private int num;

        /**
         * 奖励类型
         */
        private int reward_type;

        /**
         * 是否显示任务数
         */
        private int showTaskNum;

        /**
         * 是否显示视频
         */
        private int showVideo;

        /**
         * 视频总数
         */
        private int videoNum;

        /**
         * 任务总数
         */
        private int taskNum;

        /**
         * 今天是否可以参与活动
         */
        private int todayActivity;

        /**
         * ListEntity setters and getters pass ints straight through with no range check, so
         * negative or out-of-range flags are kept as given.
         */
        public void setAlreadySign(int alreadySign) {
            this.alreadySign = alreadySign;
        }

        public void setAlreadyTaskNum(int alreadyTaskNum) {
            this.alreadyTaskNum = alreadyTaskNum;
        }

        public void setReward_type(int reward_type) {
            this.reward_type = reward_type;
        }

        public void setShowTaskNum(int showTaskNum) {
            this.showTaskNum = showTaskNum;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public void setShowVideo(int showVideo) {
            this.showVideo = showVideo;
        }

        public void setVideoNum(int videoNum) {
            this.videoNum = videoNum;
        }

        public void setAlreadyVideoNum(int alreadyVideoNum) {
            this.alreadyVideoNum = alreadyVideoNum;
        }

        public void setTaskNum(int taskNum) {
            this.taskNum = taskNum;
        }

        public void setTodayActivity(int todayActivity) {
            this.todayActivity = todayActivity;
        }

        /**
         * Returns the flag as received. Zero is also what an unset field reads as, so an unset row
         * looks the same as a zero value.
         */
        public int getAlreadySign() {
            return alreadySign;
        }

        public int getAlreadyTaskNum() {
            return alreadyTaskNum;
        }

        /**
         * Returns the raw reward type code unchanged. No mapping of codes is done in this class.
         */
        public int getReward_type() {
            return reward_type;
        }

        public int getShowTaskNum() {
            return showTaskNum;
        }

        public int getNum() {
            return num;
        }

        public int getShowVideo() {
            return showVideo;
        }

        public int getVideoNum() {
            return videoNum;
        }

        public int getAlreadyVideoNum() {
            return alreadyVideoNum;
        }

        /**
         * Paired with getAlreadyTaskNum, this lets a caller show progress such as 2 of 5. Nothing
         * keeps the done count at or below the total.
         */
        public int getTaskNum() {
            return taskNum;
        }

        public int getTodayActivity() {
            return todayActivity;
        }
    }
}
