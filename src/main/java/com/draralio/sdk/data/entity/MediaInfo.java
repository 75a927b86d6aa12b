/*
 * Video record filled from the server's JSON by field name; the setters update title, likes,
 * comments and similar after loading. Transient fields are skipped by Java serialization and by
 * Gson, so the task id, ad engines, extra and cool entities, play count and chosen play exist only
 * in this in-memory copy. They are lost when the object is serialized or parsed again. Ad engines
 * live in a map keyed by ad name that is made on first use.
 */
package com.draralio.sdk.data.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One video of the SDK's server (Gson); the ad engines and entities that ride along are kept in
 * memory only.
 */
public class MediaInfo implements Serializable {
    private String video_id;
    private String title;
    private String image;
    private Provider provider;
    private long duration;
    private int like_num;
    /**
     * Server flag; isLike() treats only 1 as liked, so 0 or 2 both read as not liked.
     */
    private int isLike;
    private int comment_num;
    /**
     * Null when the response has no album for this video.
     */
    private MediaAlbumInfo album_info;
    private String create_time;
    private String share_url;
    private String goods_id;
    /**
     * Both sizes stay 0 when the response omits them.
     */
    private int video_width;
    private int video_height;
    /**
     * This class has no setter for it, so it stays null on any object built from JSON.
     */
    private transient String taskID;
    private transient Map<String, IAdEngine> engines;
    private transient Object extraEntity;
    private transient Object coolEntity;
    /**
     * Public fields that callers write directly; they start at 0 and null.
     */
    public transient int playNum;
    public transient Play play;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Provider getProvider() {
        return provider;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public long getDuration() {
        return duration;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public boolean isLike() {
        return isLike == 1;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public MediaAlbumInfo getAlbumInfo() {
        return album_info;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public int getVideoWidth() {
        return video_width;
    }

    public int getVideoHeight() {
        return video_height;
    }

    public String getTaskID() {
        return taskID;
    }

    /**
     * Returns null both when no engine was ever set and when none is stored under this name.
     */
    public IAdEngine getEngine(String adName) {
        return engines == null ? null : engines.get(adName);
    }

    public void setEngine(String adName, IAdEngine engine) {
        // The map is made lazily. A second engine under the same name replaces the first, and a
        // null engine is stored as a null value.
        if (engines == null) engines = new HashMap<>();
        engines.put(adName, engine);
    }

    public Object getExtraEntity() {
        return extraEntity;
    }

    public void setExtraEntity(Object extraEntity) {
        this.extraEntity = extraEntity;
    }

    public Object getCoolEntity() {
        return coolEntity;
    }

    public void setCoolEntity(Object coolEntity) {
        this.coolEntity = coolEntity;
    }
}
