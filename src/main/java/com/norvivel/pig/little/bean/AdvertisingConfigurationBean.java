/*
 * Maps a JSON response into an envelope of a message, a numeric code and a data object, which
 * holds one nested object each under the keys "gdt", "csj" and "tuia", each carrying plain string
 * IDs. Gson matches each JSON key to the field whose @SerializedName names it. The Java field
 * names can change freely, but the annotation strings must match the incoming keys exactly, case
 * included. A key missing from the JSON leaves its field null at every level, so callers must
 * check data and each section before reading an ID.
 */
package com.norvivel.pig.little.bean;

import com.google.gson.annotations.SerializedName;

public class AdvertisingConfigurationBean {

    /**
     * msg and code are not checked here, so Gson fills data from whatever the JSON holds, whatever
     * the code says.
     */
    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataDTO data;
    /**
     * Because code is a Double, a JSON integer such as 200 arrives as 200.0; compare it through
     * doubleValue() or against another Double, since Double.equals with an Integer argument is
     * always false.
     */
    @SerializedName("code")
    private Double code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public Double getCode() {
        return code;
    }

    public void setCode(Double code) {
        this.code = code;
    }

    public static class DataDTO {

        @SerializedName("gdt")
        private GdtDTO gdt;
        @SerializedName("csj")
        private CsjDTO csj;
        @SerializedName("tuia")
        private TuiaDTO tuia;

        public GdtDTO getGdt() {
            return gdt;
        }

        public void setGdt(GdtDTO gdt) {
            this.gdt = gdt;
        }

        public CsjDTO getCsj() {
            return csj;
        }

        public void setCsj(CsjDTO csj) {
            this.csj = csj;
        }

        public TuiaDTO getTuia() {
            return tuia;
        }

        public void setTuia(TuiaDTO tuia) {
            this.tuia = tuia;
        }

        public static class GdtDTO {

            /**
             * Each ID stays a String; if the JSON sends a number, Gson's String adapter keeps its
             * text form, and nothing here checks the format.
             */
            @SerializedName("GDT_SPLASH_AD_ID")
            private String GDTSPLASHADID;
            @SerializedName("GDT_VIDEO_AD_ID")
            private String GDTVIDEOADID;
            @SerializedName("GDT_REWARD_VIDEO")
            private String GDTREWARDVIDEO;
            @SerializedName("GDT_APP_ID")
            private String GDTAPPID;

            public String getGDTSPLASHADID() {
                return GDTSPLASHADID;
            }

            public void setGDTSPLASHADID(String GDTSPLASHADID) {
                this.GDTSPLASHADID = GDTSPLASHADID;
            }

            public String getGDTVIDEOADID() {
                return GDTVIDEOADID;
            }

            public void setGDTVIDEOADID(String GDTVIDEOADID) {
                this.GDTVIDEOADID = GDTVIDEOADID;
            }

            public String getGDTREWARDVIDEO() {
                return GDTREWARDVIDEO;
            }

            public void setGDTREWARDVIDEO(String GDTREWARDVIDEO) {
                this.GDTREWARDVIDEO = GDTREWARDVIDEO;
            }

            public String getGDTAPPID() {
                return GDTAPPID;
            }

            public void setGDTAPPID(String GDTAPPID) {
                this.GDTAPPID = GDTAPPID;
            }
        }

        public static class CsjDTO {

            /**
             * These keys mix naming styles, and each annotation string is the exact key Gson looks
             * up, so "APPID" and "TT_HOME_BANNER_AD_ID" must stay exactly as written.
             */
            @SerializedName("REWARD_VIDEO_CODE_ID")
            private String REWARDVIDEOCODEID;
            @SerializedName("SPLASH_CODE_ID")
            private String SPLASHCODEID;
            @SerializedName("APPID")
            private String APPID;
            @SerializedName("INFO_FLOW_CODE_ID")
            private String INFOFLOWCODEID;
            /**
             * TT_BANNER_AD_ID and TT_HOME_BANNER_AD_ID are separate keys filling separate fields;
             * a value sent under only one of them leaves the other null.
             */
            @SerializedName("TT_BANNER_AD_ID")
            private String TTBANNERADID;
            @SerializedName("TT_HOME_BANNER_AD_ID")
            private String TTHOMEBANNERADID;

            public String getREWARDVIDEOCODEID() {
                return REWARDVIDEOCODEID;
            }

            public void setREWARDVIDEOCODEID(String REWARDVIDEOCODEID) {
                this.REWARDVIDEOCODEID = REWARDVIDEOCODEID;
            }

            public String getSPLASHCODEID() {
                return SPLASHCODEID;
            }

            public void setSPLASHCODEID(String SPLASHCODEID) {
                this.SPLASHCODEID = SPLASHCODEID;
            }

            public String getAPPID() {
                return APPID;
            }

            public void setAPPID(String APPID) {
                this.APPID = APPID;
            }

            public String getINFOFLOWCODEID() {
                return INFOFLOWCODEID;
            }

            public void setINFOFLOWCODEID(String INFOFLOWCODEID) {
                this.INFOFLOWCODEID = INFOFLOWCODEID;
            }

            /**
             * The accessor order differs from the field order, which has no effect, since Gson
             * reads and writes the annotated fields directly and does not call these methods.
             */
            public String getTTHOMEBANNERADID() {
                return TTHOMEBANNERADID;
            }

            public void setTTHOMEBANNERADID(String TTHOMEBANNERADID) {
                this.TTHOMEBANNERADID = TTHOMEBANNERADID;
            }

            public String getTTBANNERADID() {
                return TTBANNERADID;
            }

            public void setTTBANNERADID(String TTBANNERADID) {
                this.TTBANNERADID = TTBANNERADID;
            }
        }

        public static class TuiaDTO {

            /**
             * splashSlotId is the one camelCase key among uppercase ones in this section; Gson
             * matching is case-sensitive, so a key sent as SPLASH_SLOT_ID would leave this field
             * null.
             */
            @SerializedName("splashSlotId")
            private String splashSlotId;
            @SerializedName("GIFT_SOFT_ID")
            private String GIFTSOFTID;
            @SerializedName("PERSONAL_INTERSTITIAL_AD")
            private String PERSONALINTERSTITIALAD;
            @SerializedName("TUI_BANNER_ID")
            private String TUIBANNERID;

            public String getTUIBANNERID() {
                return TUIBANNERID;
            }

            public void setTUIBANNERID(String TUIBANNERID) {
                this.TUIBANNERID = TUIBANNERID;
            }

            public String getPERSONALINTERSTITIALAD() {
                return PERSONALINTERSTITIALAD;
            }

            public void setPERSONALINTERSTITIALAD(String PERSONALINTERSTITIALAD) {
                this.PERSONALINTERSTITIALAD = PERSONALINTERSTITIALAD;
            }

            public String getGIFTSOFTID() {
                return GIFTSOFTID;
            }

            public void setGIFTSOFTID(String GIFTSOFTID) {
                this.GIFTSOFTID = GIFTSOFTID;
            }

            public String getSplashSlotId() {
                return splashSlotId;
            }

            public void setSplashSlotId(String splashSlotId) {
                this.splashSlotId = splashSlotId;
            }
        }
    }
}
