package com.draralio.sdk.gdtlib.request;

import com.draralio.sdk.ylad.engine.third.ThirdRequest;

/**
 * A GDT request, made with the source's app id.
 */
public abstract class BaseGDTRequest implements ThirdRequest {
    protected String appID;

    public BaseGDTRequest(String appID) {
        this.appID = appID;
    }
}
