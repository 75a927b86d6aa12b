/*
 * Holds the job lists of the featured tab. PartFeatureFragment puts one answer into the hot list
 * at the top and another into the two-column grid below it.
 */
package com.norvivel.pig.little.part.entity;

import java.util.List;

/** Hot part-time jobs. */
public class PartHotInfo {
    /**
     * Handed to RVAdapter.replaceAll as it is. It stays null when the answer has no list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One job card. It differs from PartHomeInfo.ListBean by having payCycle and limitCondition
     * and by having no company. All values are strings as received, so price and payCycle are
     * shown, not computed. jobDetailId feeds PartHomeFragment.openDetail, which both featured
     * lists call.
     */
    public static class ListBean {
        private String title;
        private String price;
        private String payCycle;
        private String workTimes;
        private String limitCondition;
        private String jobIcon;
        private String jobDetailId;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getPayCycle() {
            return payCycle;
        }

        public void setPayCycle(String payCycle) {
            this.payCycle = payCycle;
        }

        public String getWorkTimes() {
            return workTimes;
        }

        public void setWorkTimes(String workTimes) {
            this.workTimes = workTimes;
        }

        public String getLimitCondition() {
            return limitCondition;
        }

        public void setLimitCondition(String limitCondition) {
            this.limitCondition = limitCondition;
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
