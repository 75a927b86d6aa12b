/*
 * Serializable, so it travels as an intent extra and as fragment arguments. SearchBuilder fills a
 * single instance and build returns that same object, so setter calls made after build still
 * change the built config.
 */
package com.draralio.sdk.ui.little;

import com.draralio.sdk.data.entity.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What a short-video page shows: its type, the items it starts with and where, and the paging
 * state of the list it was opened from.
 */
public class LittlePageConfig implements Serializable {
    /**
     * The default is the plain feed; albumViewState starts at 2 and is left as is.
     */
    public YLLittleType littleType = YLLittleType.LITTLE_VIDEO;
    public ArrayList<MediaInfo> mediaList;
    public String nowVideoId;
    public int nowPosition;
    /**
     * Set to true by YLLittleVideoActivity before it creates the fragment.
     */
    public boolean showTopContainer;
    public int albumViewState = 2;
    public String cpId;
    public int nowPage;
    public String keyword;
    public int videoType;

    public static class SearchBuilder {
        /**
         * No builder setter exists for cpId, albumViewState or showTopContainer; those fields are
         * set directly.
         */
        private final LittlePageConfig config = new LittlePageConfig();

        public SearchBuilder setKeyword(String keyword) {
            config.keyword = keyword;
            return this;
        }

        public SearchBuilder setVideoType(int videoType) {
            config.videoType = videoType;
            return this;
        }

        public SearchBuilder setNowPage(int nowPage) {
            config.nowPage = nowPage;
            return this;
        }

        public SearchBuilder setMediaList(List<MediaInfo> mediaList) {
            // Copied into an ArrayList, so the field stays serializable and later changes to the
            // caller's list do not reach the config; null stays null.
            config.mediaList = mediaList == null ? null : new ArrayList<>(mediaList);
            return this;
        }

        public SearchBuilder setNowPosition(int nowPosition) {
            config.nowPosition = nowPosition;
            return this;
        }

        public SearchBuilder setLittleType(YLLittleType littleType) {
            config.littleType = littleType;
            return this;
        }

        public SearchBuilder setNowVideoId(String nowVideoId) {
            config.nowVideoId = nowVideoId;
            return this;
        }

        public LittlePageConfig build() {
            return config;
        }
    }
}
