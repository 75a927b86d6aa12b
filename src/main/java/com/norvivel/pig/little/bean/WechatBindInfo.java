/*
 * Holds three string values about an account's authorization and phone binding. They are set and
 * read through plain setters and getters with no parsing or checks, and any of them may be null
 * until set.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;

public class WechatBindInfo implements Serializable{
    private String isOauthYn;
    private String isBindPhone;
    private String phone;

    public String getIsOauthYn() {
        return isOauthYn;
    }

    public void setIsOauthYn(String isOauthYn) {
        this.isOauthYn = isOauthYn;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
