package com.draralio.sdk.ui.download;

/** The answer of a GDT click URL (clktype 2): the real download link and GDT's click id. */
public class GDTEntity {
    /**
     * There are no setters: ret and data only ever hold what parsing the answer put there.
     */
    private int ret;
    private Data data;

    public int getRet() {
        return ret;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String dstlink;
        private String clickid;

        public String getDstlink() {
            return dstlink;
        }

        public String getClickid() {
            return clickid;
        }
    }
}
