package com.draralio.sdk.data.net.listinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of a list: the page asked last, the items it brought, and whether more follow.
 */
public class ListPageInfo<T> {
    /**
     * Stays 0 until the first query, which sets it to 1.
     */
    private int page;
    /**
     * Starts true, so queryNextPage can run before any result has arrived.
     */
    private boolean hasMore = true;
    private List<T> dataPageList = new ArrayList<>();

    /** pageSize: the callers' page size, which their own requests carry. */
    public ListPageInfo(int pageSize) {
    }

    /** The page asked last, from 1. */
    public int getPage() {
        return page;
    }

    void setPage(int page) {
        this.page = page;
    }

    /** The items of the page loaded last. */
    public List<T> getDataPageList() {
        return dataPageList;
    }

    public boolean hasMore() {
        return hasMore;
    }

    void setResult(List<T> list, boolean hasMore) {
        // A null list becomes an empty one, so readers never get null.
        dataPageList = list == null ? new ArrayList<T>() : list;
        this.hasMore = hasMore;
    }
}
