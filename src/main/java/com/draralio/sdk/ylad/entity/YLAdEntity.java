/*
 * Models one ad as Gson reads it from the own server, plus transient fields that Gson skips: the
 * third-party AdBottom, the request body, report params, headers and expected size. Material holds
 * a creative's text, images, video and link targets, and ExtraData holds the app card, download
 * state, click type and tracking URL lists. The download code writes Down and adapters read it,
 * and MagicVideoEngine turns a first material that has a video into a feed item.
 */
package com.draralio.sdk.ylad.entity;

import com.draralio.sdk.ui.ad.ylad.entity.AdReportParams;
import com.draralio.sdk.ylad.download.DownState;
import com.draralio.sdk.ylad.request.AdRequestBody;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * One ad: the own server's answer (pid, alli, materials, extra_data), or, for a third-party
 * source, an entity that carries the ad id and the AdBottom tried. The extra data, its download
 * part and the request body are never null.
 */
public class YLAdEntity {
    private String pid;
    private int alli;
    private List<Material> materials;
    @SerializedName("extra_data")
    private ExtraData extraData = new ExtraData();
    private boolean like;
    @SerializedName("like_count")
    private int likeCount;

    /**
     * Set locally when a third-party source is tried; a non-null value is how MagicVideoEngine
     * tells a third-party ad from an own one.
     */
    private transient AdBottom adBottom;
    /**
     * Transient, so Gson neither reads nor writes it; the initialiser gives each entity its own
     * body, and setAdRequestBody can replace it.
     */
    private transient AdRequestBody adRequestBody = new AdRequestBody();
    private transient AdReportParams adReportParams = new AdReportParams();
    /**
     * Separate from Down's own header map; both start empty, and neither is copied into the other
     * here.
     */
    private transient HashMap<String, String> header = new HashMap<>();
    /**
     * Both stay zero until a caller sets the expected size.
     */
    private transient int expectWith;
    private transient int expectHeight;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getAlli() {
        return alli;
    }

    public AdBottom getAdBottom() {
        return adBottom;
    }

    public void setAdBottom(AdBottom adBottom) {
        this.adBottom = adBottom;
    }

    public AdRequestBody getAdRequestBody() {
        return adRequestBody;
    }

    public void setAdRequestBody(AdRequestBody adRequestBody) {
        this.adRequestBody = adRequestBody;
    }

    public AdReportParams getAdReportParams() {
        return adReportParams;
    }

    public ExtraData getExtraData() {
        // A null left by deserialisation is replaced with an empty one, so callers such as AdTask
        // can chain getDown() without checks.
        if (extraData == null) extraData = new ExtraData();
        return extraData;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public void setMaterials(List<Material> materials) {
        this.materials = materials;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getExpectWith() {
        return expectWith;
    }

    public void setExpectWith(int expectWith) {
        this.expectWith = expectWith;
    }

    public int getExpectHeight() {
        return expectHeight;
    }

    public void setExpectHeight(int expectHeight) {
        this.expectHeight = expectHeight;
    }

    /** Request headers for the ad's download. */
    public HashMap<String, String> getHeader() {
        return header;
    }

    /**
     * One creative of the ad; MagicVideoEngine and the download service read the first element of
     * materials.
     */
    public static class Material {
        private String title;
        @SerializedName("sub_title")
        private String subTitle;
        @SerializedName("img_url")
        private String imgUrl;
        @SerializedName("video_url")
        private String videoUrl;
        private String icon;
        private String land;
        private String deeplink;
        @SerializedName("download_url")
        private String downloadUrl;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getIcon() {
            return icon;
        }

        public String getLand() {
            return land;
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
    }

    public static class ExtraData {
        /**
         * Conf and Down start filled so chained getters such as getDown().getState() work on a
         * newly built entity; report, play and buffer stay null when the server omits them.
         */
        private Conf conf = new Conf();
        private Down down = new Down();
        private int clktype;
        private Report report;
        private Play play;
        private List<String> buffer;

        public Conf getConf() {
            return conf;
        }

        public Down getDown() {
            return down;
        }

        public void setDown(Down down) {
            this.down = down;
        }

        public int getClktype() {
            return clktype;
        }

        public void setClktype(int clktype) {
            this.clktype = clktype;
        }

        /** Tracking URLs of show, click, skip and close. */
        public Report getReport() {
            return report;
        }

        /** Tracking URLs of the ad video's begin, pause, resume, finish and failure. */
        public Play getPlay() {
            return play;
        }

        /** Tracking URLs of the ad video's buffering. */
        public List<String> getBuffer() {
            return buffer;
        }
    }

    /** The app card: the same fields as the legacy stack's extra data. */
    public static class Conf extends com.draralio.sdk.ui.ad.entity.mt.ExtraData.Conf {
    }

    /** Download state of an app ad, kept up to date from the download service's events. */
    public static class Down {
        /**
         * pkg is the only Down field Gson reads; the rest is transient and lives only in memory.
         */
        private String pkg;
        /**
         * Starts at IDLE; AdTask moves it to DOWNLOAD_ING, DOWNLOAD_PAUSE or DOWNLOAD_SUCCESS, and
         * back to IDLE on any other download state.
         */
        private transient DownState state = DownState.IDLE;
        /**
         * Uses whatever scale Download.getProgress reports; zero until the first update.
         */
        private transient int progress;
        /**
         * Null until the download completes; it is set just before the state becomes
         * DOWNLOAD_SUCCESS.
         */
        private transient String localPath;
        private transient HashMap<String, String> header = new HashMap<>();

        public String getPkg() {
            return pkg;
        }

        public DownState getState() {
            return state;
        }

        public void setState(DownState state) {
            this.state = state;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getLocalPath() {
            return localPath;
        }

        public void setLocalPath(String localPath) {
            this.localPath = localPath;
        }

        public HashMap<String, String> getHeader() {
            return header;
        }
    }

    /** Tracking URLs of show, click, skip and close, as in the legacy stack's extra data. */
    public static class Report extends com.draralio.sdk.ui.ad.entity.mt.ExtraData.Report {
    }

    /**
     * Video tracking URL lists; any of them is null when the server leaves it out.
     */
    public static class Play {
        private List<String> begin;
        private List<String> pause;
        private List<String> resume;
        private List<String> finish;
        private List<String> fail;

        public List<String> getBegin() {
            return begin;
        }

        public List<String> getPause() {
            return pause;
        }

        public List<String> getResume() {
            return resume;
        }

        public List<String> getFinish() {
            return finish;
        }

        public List<String> getFail() {
            return fail;
        }
    }
}
