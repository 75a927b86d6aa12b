package com.norvivel.pig.little.retrofit;

/** Plain answer {code, msg} of api/push/bind, read by Gson. */
public class RequestResponse {
    /**
     * Field names match the JSON keys code and msg. Renaming either breaks the Gson mapping.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
