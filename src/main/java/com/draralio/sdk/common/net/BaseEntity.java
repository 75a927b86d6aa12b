package com.draralio.sdk.common.net;

import java.io.Serializable;

/**
 * The envelope of every SDK server answer: {code, msg, data}; code 0 is success.
 */
public class BaseEntity implements Serializable {
    /**
     * Stays -1 unless the JSON sets it, so an envelope with no code field is not ok.
     */
    protected int code = -1;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return code == 0;
    }
}
