package com.draralio.sdk.data.net.listinfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Paging state of a list: the page asked last, the items it brought, and whether more follow.
 */
public class ListPageInfo<T> {
    private final int pageSize;
    private int page;
    private boolean hasMore = true;
    private List<T> dataPageList = new ArrayList<>();

    public ListPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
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
        dataPageList = list == null ? new ArrayList<T>() : list;
        this.hasMore = hasMore;
    }
}
