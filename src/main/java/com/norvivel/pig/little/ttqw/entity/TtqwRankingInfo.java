/*
 * Holds the weekly ranking payload that TtqwPresenter maps from the response's data object; list
 * order is display order, so the first entry is shown as rank one.
 */
package com.norvivel.pig.little.ttqw.entity;

import java.util.List;

public class TtqwRankingInfo {

    /**
     * Left null when the data object carries no list key.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String wechatAvatar;
        private String wechatNickName;
        /**
         * Kept as text and shown as it is in the row, with no number formatting.
         */
        private String balance;

        public String getWechatAvatar() {
            return wechatAvatar;
        }

        public void setWechatAvatar(String wechatAvatar) {
            this.wechatAvatar = wechatAvatar;
        }

        public String getWechatNickName() {
            return wechatNickName;
        }

        public void setWechatNickName(String wechatNickName) {
            this.wechatNickName = wechatNickName;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
