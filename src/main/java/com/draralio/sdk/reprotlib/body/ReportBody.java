package com.draralio.sdk.reprotlib.body;

/**
 * The payload of a report; its fields (a subclass's too) are the keys sent.
 */
public class ReportBody {
    /**
     * Declared here, so every report body, any subclass's included, carries prid.
     */
    private String prid;

    /**
     * Stored as given; null is accepted.
     */
    public void setPrid(String prid) {
        this.prid = prid;
    }
}
