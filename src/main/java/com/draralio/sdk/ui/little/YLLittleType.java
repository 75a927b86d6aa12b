package com.draralio.sdk.ui.little;

/**
 * Kind of short-video page: the plain feed, one creator's videos, one album, or search results.
 */
public enum YLLittleType {
    /**
     * name() is the page name passed to every player callback.
     */
    LITTLE_VIDEO, CP, ALBUM, SEARCH
}
