/*
 * Holds one list of game items, each with display text, an icon path, a detail URL and ids; every
 * field is a plain property with no validation. setList stores the caller's list itself, so later
 * changes to that list show through getList.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** A page of games of one type (alliance or mini-games), or a search's results. */
public class GameListBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Reads 0 when never set, which cannot be told apart from a real id of 0.
         */
        private int id;
        /**
         * Boxed, so it is null when never set; unboxing it directly into an int throws
         * NullPointerException.
         */
        private Integer haveDetail;
        private String detailUrl;
        private String name;
        private String leftDayStr;
        private String playTag;
        private String description;
        private String bonusTag;
        /**
         * A list of strings that stays null when never set; check it before reading its size.
         */
        private List<String> typeList;
        /**
         * Text, not a number, so any arithmetic on the amount must parse it first.
         */
        private String money;
        private String iconPath;
        /**
         * A String identifier kept apart from the int id; HomeLetoInfo's game entries carry a
         * field of the same name.
         */
        private String letoId;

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

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLeftDayStr() {
            return leftDayStr;
        }

        public void setLeftDayStr(String leftDayStr) {
            this.leftDayStr = leftDayStr;
        }

        public String getPlayTag() {
            return playTag;
        }

        public void setPlayTag(String playTag) {
            this.playTag = playTag;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getBonusTag() {
            return bonusTag;
        }

        public void setBonusTag(String bonusTag) {
            this.bonusTag = bonusTag;
        }

        public List<String> getTypeList() {
            return typeList;
        }

        public void setTypeList(List<String> typeList) {
            this.typeList = typeList;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getLetoId() {
            return letoId;
        }

        public void setLetoId(String letoId) {
            this.letoId = letoId;
        }
    }
}
