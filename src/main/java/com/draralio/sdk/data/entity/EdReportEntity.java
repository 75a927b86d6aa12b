package com.draralio.sdk.data.entity;

/**
 * The device's position, sent as the JSON parameter "ed".
 */
public class EdReportEntity {
    /**
     * The field names are the JSON keys, so renaming one changes what is sent.
     */
    private double lat;
    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
