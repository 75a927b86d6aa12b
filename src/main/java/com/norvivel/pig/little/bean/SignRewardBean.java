/*
 * Carries one reward offer: a type code, a multiplier, a base amount and an extra amount kept as
 * strings, and a callback method name. It can be built empty and filled through setters, or filled
 * at once through the five-argument constructor. No field is validated, so any string may be null.
 * Parsing the amounts is left to readers such as NewRedPaperDialog.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;

public class SignRewardBean implements Serializable {

    /**
     * 奖励类型（1、现金）
     */
    private String reward_type;
    /**
     * 奖励倍数
     */
    private int multiple;
    /**
     * 基础金额
     */
    private String num;
    /**
     * 额外金额
     */
    private String extra_num;
    /**
     * 回调方法名
     */
    private String callback_method;

    public SignRewardBean() {
    }

    /**
     * Assigns each argument to its field in order, with no checks.
     */
    public SignRewardBean(String reward_type, int multiple, String num, String extra_num, String callback_method) {
        this.reward_type = reward_type;
        this.multiple = multiple;
        this.num = num;
        this.extra_num = extra_num;
        this.callback_method = callback_method;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * Returns the base amount as stored text. NewRedPaperDialog parses it as an integer count of
     * hundredths when the type is "1".
     */
    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExtra_num() {
        return extra_num;
    }

    public void setExtra_num(String extra_num) {
        this.extra_num = extra_num;
    }

    public String getCallback_method() {
        return callback_method;
    }

    public void setCallback_method(String callback_method) {
        this.callback_method = callback_method;
    }
}
