/*
 * Holds one page of fast-task records as a list of plain beans with only getters and setters. No
 * logic runs here; screens read the fields to build their rows.
 */
package com.norvivel.pig.little.bean;

import java.util.List;

/** A page of the member's fast-task records. */
public class ScreenshotInfo {
    /**
     * Stays null until it is set, so readers must allow for a missing page.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One fast-task record: its display text and icon, detail link, task id and check state.
     */
    public static class ListBean {
        private String name;
        private String iconPath;
        private String description;
        private String detailUrl;
        /**
         * The task id is kept as a string, so it is compared with equals rather than numerically.
         */
        private String fastTaskId;
        private String flag;
        /**
         * The status is a string, so callers must compare it with equals, not ==.
         */
        private String status;
        /**
         * A primitive long, so a missing value reads as 0.
         */
        private long memberFastTaskCheckTime;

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

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        public String getFastTaskId() {
            return fastTaskId;
        }

        public void setFastTaskId(String fastTaskId) {
            this.fastTaskId = fastTaskId;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getMemberFastTaskCheckTime() {
            return memberFastTaskCheckTime;
        }

        public void setMemberFastTaskCheckTime(long memberFastTaskCheckTime) {
            this.memberFastTaskCheckTime = memberFastTaskCheckTime;
        }
    }
}
