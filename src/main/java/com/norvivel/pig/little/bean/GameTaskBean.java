/*
 * Holds one list of game task items, each with an id, a name, an icon path, a description,
 * days-left text, a detail URL and an earned amount.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** A page of the member's game tasks. */
public class GameTaskBean {
    /**
     * Null until set; setList keeps the given list itself rather than a copy.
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
         * Primitive, so it reads 0 when never set.
         */
        private int id;
        /**
         * Boxed and so nullable; check for null before unboxing.
         */
        private Integer haveDetail;
        private String detailUrl;
        private String name;
        private String iconPath;
        private String description;
        private String leftDayStr;
        /**
         * An int, unlike the String money of the game and fast task items, so it reads 0 when
         * absent.
         */
        private int earnMoney;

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

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getLeftDayStr() {
            return leftDayStr;
        }

        public void setLeftDayStr(String leftDayStr) {
            this.leftDayStr = leftDayStr;
        }

        public int getEarnMoney() {
            return earnMoney;
        }

        public void setEarnMoney(int earnMoney) {
            this.earnMoney = earnMoney;
        }
    }
}
