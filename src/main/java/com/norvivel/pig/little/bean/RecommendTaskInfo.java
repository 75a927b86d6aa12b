/*
 * Holds the recommended-task cards for the home screen's two-column grid. HomeFragment passes the
 * list to the grid adapter with replaceAll. A tap hands a single ListBean back to the presenter to
 * open.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** Recommended tasks on the home screen. */
public class RecommendTaskInfo {
    /**
     * Stays null until it is set; HomeFragment hands it unchanged to replaceAll.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One recommended task: its card text and icon, its reward and where a tap leads.
     */
    public static class ListBean {
        private String detailUrl;
        /**
         * This is a boxed Integer, so it can be null when unset, unlike id and money, which
         * default to 0.
         */
        private Integer haveDetail;
        /**
         * The numeric id is separate from the string taskId below, and the two may be set
         * independently.
         */
        private long id;
        private String flag;
        private String taskId;
        private String isAllianceGame;
        private String iconPath;
        private String name;
        /**
         * A plain int, so a missing value reads as 0.
         */
        private int money;

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public Integer getHaveDetail() {
            return haveDetail;
        }

        public void setHaveDetail(Integer haveDetail) {
            this.haveDetail = haveDetail;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public String getIsAllianceGame() {
            return isAllianceGame;
        }

        public void setIsAllianceGame(String isAllianceGame) {
            this.isAllianceGame = isAllianceGame;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
