/*
 * Holds a snapshot of a member's gold, income and profile values as plain fields with getters and
 * setters, and implements Serializable so the whole set can be written at once.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;

public class IndexInfo implements Serializable {

    private String wechatAvatar;
    /**
     * 今日金币
     */
    private int todayGold;
    /**
     * 今日收益
     */
    private int todayIncome;
    /**
     * 金币余额
     */
    private int gold;
    /**
     * 累计收益
     */
    private float totalIncome;
    /**
     * newMember is an int, not a boolean, and reads 0 until it is set.
     */
    private int newMember;
    /**
     * balance is an int while totalIncome and todayApprentice are floats, so only the float fields
     * can hold fractional amounts.
     */
    private int balance;
    /**
     * 累计金币
     */
    private int totalGold;
    private int newMemberGold;
    /**
     * 首页是否展示
     */
    private int homeShow;
    /**
     * todayApprentice is a float, so repeated sums pick up rounding error; adding 0.1f ten times
     * does not give exactly 1.0f.
     */
    private float todayApprentice;
    /**
     * 用户id
     */
    private String memberId;
    private String apprenticeMaster;
    // 新人任务的单次奖励
    private int newMemberReward;

    /**
     * nickName and wechatAvatar are plain Strings with no default, so both stay null until a
     * setter or a deserializer fills them.
     */
    private String nickName;

    public String getWechatAvatar() {
        return wechatAvatar;
    }

    public void setWechatAvatar(String wechatAvatar) {
        this.wechatAvatar = wechatAvatar;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApprenticeMaster() {
        return apprenticeMaster;
    }

    public void setApprenticeMaster(String apprenticeMaster) {
        this.apprenticeMaster = apprenticeMaster;
    }

    public int getNewMemberReward() {
        return newMemberReward;
    }

    public void setNewMemberReward(int newMemberReward) {
        this.newMemberReward = newMemberReward;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(float totalIncome) {
        this.totalIncome = totalIncome;
    }

    public int getNewMember() {
        return newMember;
    }

    public void setNewMember(int newMember) {
        this.newMember = newMember;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(int totalGold) {
        this.totalGold = totalGold;
    }

    public int getNewMemberGold() {
        return newMemberGold;
    }

    public void setNewMemberGold(int newMemberGold) {
        this.newMemberGold = newMemberGold;
    }

    public int getHomeShow() {
        return homeShow;
    }

    public void setHomeShow(int homeShow) {
        this.homeShow = homeShow;
    }

    public float getTodayApprentice() {
        return todayApprentice;
    }

    public void setTodayApprentice(float todayApprentice) {
        this.todayApprentice = todayApprentice;
    }

    /**
     * memberId is a String here but an Integer in GameDetailBean, so comparing the two needs a
     * conversion, such as String.valueOf on the Integer.
     */
    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
