package com.draralio.sdk.ylad.request;

import java.util.UUID;

/**
 * The parameters of one own-ad request; each body has its own request id.
 */
public class AdRequestBody {
    private String adID;
    private String goodID;
    /**
     * This is fixed when the body is built, so every call with the same body sends the same
     * req_id. A new request id needs a new body.
     */
    private final String reqID = UUID.randomUUID().toString();

    public String getAdID() {
        return adID;
    }

    public void setAdID(String adID) {
        this.adID = adID;
    }

    public String getGoodID() {
        return goodID;
    }

    public void setGoodID(String goodID) {
        this.goodID = goodID;
    }

    public String getReqID() {
        return reqID;
    }
}
