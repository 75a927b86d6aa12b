/*
 * One bitrate variant of a video from a play URL list; read-only except for its uri.
 */
package com.draralio.sdk.data.entity;

import java.io.Serializable;

/**
 * One playable stream of a video (one bitrate).
 */
public class Play implements Serializable {
    private String uri;
    private String real_uri;
    private long size;
    private String cdn_ip;
    private String logid;
    private String definition;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Falls back to uri when the response has no real_uri, so this returns null only when both are
     * null.
     */
    public String getRealUri() {
        return real_uri == null ? uri : real_uri;
    }

    public long getSize() {
        return size;
    }

    public String getCdnIp() {
        return cdn_ip;
    }

    public String getLogid() {
        return logid;
    }

    public String getDefinition() {
        return definition;
    }
}
