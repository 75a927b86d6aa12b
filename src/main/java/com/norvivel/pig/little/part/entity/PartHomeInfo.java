/*
 * Holds the job list the server returns for the home tab's tag grid and its recommended list.
 * PartHomeFragment hands getList straight to an adapter's replaceAll.
 */
package com.norvivel.pig.little.part.entity;

import java.util.List;

/** Part-time jobs of a tag or a list. */
public class PartHomeInfo {
    /**
     * Null until set, for example when an answer carries no list. The fragments check only the
     * holder for null and pass this list on as it is.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One job row. Every field is a string as received, price and workTimes included, so nothing
     * is parsed or formatted here. jobDetailId is appended to the detail page address by
     * PartHomeFragment.openDetail.
     */
    public static class ListBean {
        private String title;
        private String company;
        private String workTimes;
        private String price;
        private String jobIcon;
        private String jobDetailId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getWorkTimes() {
            return workTimes;
        }

        public void setWorkTimes(String workTimes) {
            this.workTimes = workTimes;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getJobIcon() {
            return jobIcon;
        }

        public void setJobIcon(String jobIcon) {
            this.jobIcon = jobIcon;
        }

        public String getJobDetailId() {
            return jobDetailId;
        }

        public void setJobDetailId(String jobDetailId) {
            this.jobDetailId = jobDetailId;
        }
    }
}
