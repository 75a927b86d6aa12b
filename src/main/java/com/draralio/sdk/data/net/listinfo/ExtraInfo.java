package com.draralio.sdk.data.net.listinfo;

/**
 * What comes with a loaded page: the caller's extra data, or a failure's status and code.
 */
public class ExtraInfo {
    /**
     * The subclass fills this before sendPageData; status and errorCode describe a failed load.
     */
    private Object extraData;
    private int status;
    private String errorCode;

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }
}
