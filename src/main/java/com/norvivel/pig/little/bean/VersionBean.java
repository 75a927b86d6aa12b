/*
 * Carries a version-check result into the update dialog. It is Serializable so that DownloadUtil
 * can put it into the dialog's Bundle arguments.
 */
package com.norvivel.pig.little.bean;

import java.io.Serializable;

/** The newest app version (type 1: forced update). */
public class VersionBean implements Serializable {
    /**
     * updateApp overwrites this with the caller's type whenever the caller passes one, so the
     * server's value is only a default.
     */
    private int type;
    private String versionName;
    private String remark;
    private String downloadUrl;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public String toString() {
        // Prints all four fields, with strings quoted, for logging.
        return "VersionBean{type=" + type + ", versionName='" + versionName + "', remark='" + remark
                + "', downloadUrl='" + downloadUrl + "'}";
    }
}
