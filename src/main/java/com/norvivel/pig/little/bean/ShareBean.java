/*
 * Pairs a drawable resource id and a display name with a SHARE_MEDIA target and a share style
 * number; unlike the other beans, it does not implement Serializable.
 */
package com.norvivel.pig.little.bean;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareBean {

    private int shareDrawableId;
    private String shareName;
    private SHARE_MEDIA sharePlatform;
    private int shareType;
    /**
     * 分享数据封装
     * @param shareDrawableId 分享图片id
     * @param shareName 分享名称
     * @param sharePlatform 分享平台
     * @param shareType 分享样式
     */
    public ShareBean(int shareDrawableId, String shareName, SHARE_MEDIA sharePlatform,int shareType) {
        this.shareDrawableId = shareDrawableId;
        this.shareName = shareName;
        this.sharePlatform = sharePlatform;
        this.shareType = shareType;
    }

    /**
     * 分享数据封装
     */
    public ShareBean(int shareDrawableId, String shareName, SHARE_MEDIA sharePlatform) {
        // This constructor leaves shareType at 0, so getShareType cannot tell it apart from an
        // explicit 0 passed to the four-argument constructor.
        this.shareDrawableId = shareDrawableId;
        this.shareName = shareName;
        this.sharePlatform = sharePlatform;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getShareDrawableId() {
        return shareDrawableId;
    }

    public void setShareDrawableId(int shareDrawableId) {
        this.shareDrawableId = shareDrawableId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    /**
     * sharePlatform is stored as given and may be null; nothing in this class checks it.
     */
    public SHARE_MEDIA getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(SHARE_MEDIA sharePlatform) {
        this.sharePlatform = sharePlatform;
    }
}
