/*
 * Source fallback runs through sources and adSource. getAdSource lazily takes the first configured
 * source, getNextSource steps to the following one and wraps round at the end, and getAdAlli reads
 * the current source's alli. getReportEvent and getAdReportParams create their objects on the
 * first call, so callers get a non-null object. onExpose and onClick forward to listeners set from
 * outside and do nothing when none is set. Runtime fields are transient, so both Java
 * serialization and Gson skip them.
 */
package com.draralio.sdk.ui.ad.entity;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.entity.mt.ExtraData;
import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One ad of the legacy stack. AdConfig fills the slot part (slot id, position, spacing, the
 * third-party sources); MTAdRequestImpl answers a new entity with the own ad's materials and extra
 * data (the JSON part); the rest is the runtime state of its request, view and reports.
 */
public class AdEntity implements Serializable {
    // slot
    private String adSlotId;
    private String adPos;
    /**
     * Number of content rows RelateAd leaves between this slot and the ad or head row before it;
     * values below 1 count as 1. Example: with the previous ad at 3 and idx 2, the slot goes to 3
     * + 2 + 1 = 6.
     */
    private int idx;
    /**
     * RelateAd copies this, together with position, from the slot entity onto the loaded entity.
     */
    private int index;
    /**
     * Index in the host list where RelateAd inserted the slot. It is copied to the loaded entity
     * so the listener can place that entity there.
     */
    private int position;
    private String is_loop;
    private String ad_effect;
    private String reqId;
    private String channelID;
    /**
     * Configured sources in fallback order; getNextSource cycles through them.
     */
    private LinkedList<AdSource> sources;
    /**
     * Stays null until getAdSource or setAdSource fills it.
     */
    private AdSource adSource;

    // the own ad (JSON)
    private List<Material> materials;
    @SerializedName("extra_data")
    private ExtraData extraData = new ExtraData();

    // runtime
    public transient boolean isLike;
    private transient boolean success;
    private transient boolean requesting;
    private transient AbsAdView adView;
    private transient Object load;
    private transient boolean adShow;
    private transient boolean reported;
    private transient float with;
    private transient float height;
    private transient ReportEvent reportEvent;
    private transient AdReportParams adReportParams;
    private transient OnExposeListener onExposeListener;
    private transient OnClickListener onClickListener;

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getAdPos() {
        return adPos;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getIs_loop() {
        return is_loop;
    }

    public void setIs_loop(String is_loop) {
        this.is_loop = is_loop;
    }

    public String getAd_effect() {
        return ad_effect;
    }

    public void setAd_effect(String ad_effect) {
        this.ad_effect = ad_effect;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getChannelID() {
        return channelID;
    }

    public void setChannelID(String channelID) {
        this.channelID = channelID;
    }

    public LinkedList<AdSource> getSources() {
        return sources;
    }

    public void setSources(LinkedList<AdSource> sources) {
        this.sources = sources;
    }

    /** The source now tried; the first configured one until the fallback moves on. */
    public AdSource getAdSource() {
        // If sources is null or empty, this stays null and is tried again on each call.
        if (adSource == null) {
            adSource = getFSource();
        }
        return adSource;
    }

    public void setAdSource(AdSource adSource) {
        this.adSource = adSource;
    }

    public AdSource getFSource() {
        // The first configured source, or null when none are configured.
        return sources == null || sources.isEmpty() ? null : sources.getFirst();
    }

    /** The source after the current one, wrapping round to the first after the last. */
    public AdSource getNextSource() {
        if (sources == null || sources.isEmpty()) return null;
        // indexOf compares with equals. A current source missing from the list gives -1, so (−1 +
        // 1) % size picks the first.
        int i = sources.indexOf(getAdSource());
        // Example: with three sources and the current one at index 2, (2 + 1) % 3 = 0 wraps to the
        // first. With a single source, it returns that same source.
        return sources.get((i + 1) % sources.size());
    }

    public int getAdAlli() {
        // Returns 0 when no source is known. Otherwise it returns the current source's alli.
        return getAdSource() == null ? 0 : getAdSource().getAlli();
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public AbsAdView getAdView() {
        return adView;
    }

    public void setAdView(AbsAdView adView) {
        this.adView = adView;
    }

    public Object getLoad() {
        return load;
    }

    public void setLoad(Object load) {
        this.load = load;
    }

    public boolean isAdShow() {
        return adShow;
    }

    public void setAdShow(boolean adShow) {
        this.adShow = adShow;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    public float getWith() {
        return with;
    }

    public void setWith(float with) {
        this.with = with;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public ReportEvent getReportEvent() {
        // Created on first use, so show and click state can be set without a null check.
        if (reportEvent == null) {
            reportEvent = new ReportEvent();
        }
        return reportEvent;
    }

    public AdReportParams getAdReportParams() {
        // Created on first use. AdUtils writes touch and size values straight into it.
        if (adReportParams == null) {
            adReportParams = new AdReportParams();
        }
        return adReportParams;
    }

    public void setOnExposeListener(OnExposeListener onExposeListener) {
        this.onExposeListener = onExposeListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Forwards to whatever setOnExposeListener stored; without a listener it does nothing.
     */
    public void onExpose(View view) {
        if (onExposeListener != null) {
            onExposeListener.onExpose(view);
        }
    }

    /**
     * Forwards to whatever setOnClickListener stored; without a listener it does nothing.
     */
    public void onClick(View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    public interface OnExposeListener {
        void onExpose(View view);
    }

    public interface OnClickListener {
        void onClick(View view);
    }

    /** What of the ad's tracking was sent (state 1) and the headers the tracking calls carry. */
    public static class ReportEvent {
        /**
         * Stays null until setHeader is called.
         */
        private Map<String, String> header;
        /**
         * show and click are final and made with the event, so each keeps its own State and only
         * that State's int ever changes.
         */
        private final State show = new State();
        private final State click = new State();

        public Map<String, String> getHeader() {
            return header;
        }

        public void setHeader(Map<String, String> header) {
            this.header = header;
        }

        public State getShow() {
            return show;
        }

        public State getClick() {
            return click;
        }
    }

    public static class State {
        /**
         * Starts at 0, meaning not yet sent.
         */
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    /** One creative of the ad: texts, image, video, icon and where a click leads. */
    public static class Material implements Serializable {
        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("img_url")
        private String img;
        @SerializedName("video_url")
        private String video;
        private String icon;
        private String land;
        /**
         * There is no setter, so only deserialization fills this; the same holds for header.
         */
        private String deeplink;
        @SerializedName("download_url")
        private String downloadUrl;
        private Map<String, String> header;
        private String localDownloadUrl;
        private ExtraData.Down download;
        /**
         * Not transient, so once created it is written out with the material by Java serialization
         * and by Gson.
         */
        private String memoryID;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLand() {
            return land;
        }

        public void setLand(String land) {
            this.land = land;
        }

        public String getDeeplink() {
            return deeplink;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Map<String, String> getHeader() {
            return header;
        }

        public String getLocalDownloadUrl() {
            return localDownloadUrl;
        }

        public void setLocalDownloadUrl(String localDownloadUrl) {
            this.localDownloadUrl = localDownloadUrl;
        }

        public ExtraData.Down getDownload() {
            return download;
        }

        public void setDownload(ExtraData.Down download) {
            this.download = download;
        }

        /** An id of this material in memory, so download broadcasts find their ad again. */
        public String getMemoryID() {
            // Made on the first call and then fixed, so later calls return the same id. Separately
            // parsed materials get different ids unless the JSON supplies memoryID.
            if (memoryID == null) {
                memoryID = UUID.randomUUID().toString();
            }
            return memoryID;
        }
    }
}
