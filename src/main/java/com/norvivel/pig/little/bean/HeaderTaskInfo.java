/*
 * Groups four lists for one screen header: two column lists and a manual list that share one item
 * type, and a banner list with its own item type. Each list is null until its setter runs.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** The home screen's header entries, banners and manual entries. */
public class HeaderTaskInfo {
    private List<ListBean> firstColumnList;
    private List<ListBean> secondColumnList;
    /**
     * Uses the same item type as the two column lists.
     */
    private List<ListBean> manualList;
    private List<BannerListBean> bannerList;

    public List<ListBean> getFirstColumnList() {
        return firstColumnList;
    }

    public void setFirstColumnList(List<ListBean> firstColumnList) {
        this.firstColumnList = firstColumnList;
    }

    public List<ListBean> getSecondColumnList() {
        return secondColumnList;
    }

    public void setSecondColumnList(List<ListBean> secondColumnList) {
        this.secondColumnList = secondColumnList;
    }

    public List<ListBean> getManualList() {
        return manualList;
    }

    public void setManualList(List<ListBean> manualList) {
        this.manualList = manualList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Shared by the two column lists and the manual list, so a change to its fields affects all
     * three.
     */
    public static class ListBean {
        /**
         * An int here, while BannerListBean.type is a String, so code that handles both must
         * compare them differently.
         */
        private int type;
        private String url;
        private String name;
        private String imgPath;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }

    /**
     * Has the same four field names as ListBean but is a separate class, so one cannot be passed
     * where the other is expected.
     */
    public static class BannerListBean {
        private String type;
        private String url;
        private String name;
        private String imgPath;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
