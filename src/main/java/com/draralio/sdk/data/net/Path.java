package com.draralio.sdk.data.net;

/**
 * One constant per call the SDK makes to its server; Urls puts the host in front of the path.
 */
public enum Path {
    /**
     * Every path starts with a slash, and Urls drops a trailing slash from the host, so each
     * joined URL has exactly one slash between them.
     */
    VIDEO_AD_CONFIG("/video/ad/config"),
    VIDEO_UGC_FEED("/video/ugc/feed"),
    VIDEO_UGC_ALBUM("/video/ugc/album"),
    VIDEO_CP_VIDEO("/video/cp/video"),
    VIDEO_DETAIL("/video/detail"),
    VIDEO_RELATE("/video/relate"),
    VIDEO_SEARCH("/video/search"),
    VIDEO_PLAY_URL("/video/play/url"),
    LIKE_UGC_VIDEO("/like/ugc/video"),
    CHECK_UGC_LIKE("/like/ugc/check"),
    COMMU_USER_FOLLOW("/commu/user/follow"),
    COMMU_USER_CHECK_FOLLOW("/commu/user/check_follow"),
    COMMENT_COMMENT_LIST("/comment/list"),
    COMMENT_COMMENT_ADD("/comment/add"),
    AD_REQUEST("/ad/request"),
    REPORT("/report");

    private final String path;

    Path(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
