package com.draralio.sdk.ylad.entity;

/**
 * One third-party source of a slot: alli picks the SDK and the request type, psid is its slot id,
 * appid its app id.
 */
public class AdBottom {
    private int alli;
    private String psid;
    private String appid;
    private String style;

    public int getAlli() {
        return alli;
    }

    public String getPsid() {
        return psid;
    }

    public String getAppid() {
        return appid;
    }

    public String getStyle() {
        return style;
    }

    /**
     * A new object with the same four fields, so the copy and the original are separate objects.
     */
    public AdBottom newClone() {
        AdBottom bottom = new AdBottom();
        bottom.alli = alli;
        bottom.psid = psid;
        bottom.appid = appid;
        bottom.style = style;
        return bottom;
    }
}
