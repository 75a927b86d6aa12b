/*
 * Holds one list of task items. Each item is a flat record of display text (name, money, corner
 * mark, status, days left), an icon path, a detail URL and identifiers. Access is through plain
 * getters and setters, with no checks and no derived values.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** A page of fast (app trial) tasks of one type. */
public class FastTaskDetailBean {
    /**
     * Null until set, so a caller must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Two identifiers sit side by side: id is an int that reads 0 when never set, and
         * fastTaskId is a String that reads null.
         */
        private int id;
        /**
         * Boxed, so it can be null; unboxing a null value into an int throws NullPointerException,
         * so use a null check or equals.
         */
        private Integer haveDetail;
        /**
         * Stored as text rather than a boolean, so callers compare string values.
         */
        private String isAllianceGame;
        private String detailUrl;
        private String flag;
        private String fastTaskId;
        private String iconPath;
        private String name;
        /**
         * A String here, while the home screen gold and diamond items hold money as an int, so
         * arithmetic needs parsing first.
         */
        private String money;
        private String cornerMark;
        /**
         * A primitive, so an unset count and a count of zero both read as 0.
         */
        private int remainNum;
        private String statusDesc;
        private String leftDayStr;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public Integer getHaveDetail() {
            return haveDetail;
        }

        public void setHaveDetail(Integer haveDetail) {
            this.haveDetail = haveDetail;
        }

        public String getIsAllianceGame() {
            return isAllianceGame;
        }

        public void setIsAllianceGame(String isAllianceGame) {
            this.isAllianceGame = isAllianceGame;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFastTaskId() {
            return fastTaskId;
        }

        public void setFastTaskId(String fastTaskId) {
            this.fastTaskId = fastTaskId;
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

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getCornerMark() {
            return cornerMark;
        }

        public void setCornerMark(String cornerMark) {
            this.cornerMark = cornerMark;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public String getStatusDesc() {
            return statusDesc;
        }

        public void setStatusDesc(String statusDesc) {
            this.statusDesc = statusDesc;
        }

        public String getLeftDayStr() {
            return leftDayStr;
        }

        public void setLeftDayStr(String leftDayStr) {
            this.leftDayStr = leftDayStr;
        }
    }
}
