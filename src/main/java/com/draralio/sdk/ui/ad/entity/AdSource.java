package com.draralio.sdk.ui.ad.entity;

import java.io.Serializable;

/**
 * One third-party source of an ad slot, from the config's ad_bottom: the alliance (alli), its app
 * id and its placement id (psid), and the render style.
 */
public class AdSource implements Serializable {
    /**
     * alli selects the third-party engine: 21 and 22 are GDT and 23 is Kuaishou in the slot
     * engine.
     */
    private int alli;
    private String appid;
    private String psid;
    private String style;

    public int getAlli() {
        return alli;
    }

    public String getAppid() {
        return appid;
    }

    public String getPsid() {
        return psid;
    }

    public String getStyle() {
        return style;
    }

    /**
     * style is the only field with a setter, so it alone can change after parsing.
     */
    public void setStyle(String style) {
        this.style = style;
    }
}
