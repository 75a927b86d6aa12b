/*
 * Loads a list page by page. The two query methods set the page number and then call the
 * subclass's doQueryData. The subclass stores the response with setRequestResult and then calls
 * sendPageData, which passes the shared ListPageInfo to the registered handler.
 */
package com.draralio.sdk.data.net.listinfo;

import java.util.List;

/**
 * A list loaded page by page: queryFirstPage()/queryNextPage() move the page and call
 * doQueryData(); the subclass answers with setRequestResult() and sendPageData().
 */
public abstract class PagedListDataModel<T> {
    /**
     * The subclass must assign this before any query or result call, because every method here
     * uses it without a null check.
     */
    protected ListPageInfo<T> mListPageInfo;
    private PagedListDataHandler<T> mPageListDataHandler;

    public void queryFirstPage() {
        mListPageInfo.setPage(1);
        doQueryData();
    }

    public void queryNextPage() {
        // Once a result said no more pages follow, this makes no request and leaves the page
        // number unchanged.
        if (!mListPageInfo.hasMore()) return;
        mListPageInfo.setPage(mListPageInfo.getPage() + 1);
        doQueryData();
    }

    protected abstract void doQueryData();

    protected void setRequestResult(List<T> list, boolean hasMore) {
        mListPageInfo.setResult(list, hasMore);
    }

    protected void sendPageData(ExtraInfo extraInfo) {
        // Without a handler the result is still stored, but no one is told about it.
        if (mPageListDataHandler != null) mPageListDataHandler.onPageDataLoaded(mListPageInfo, extraInfo);
    }

    public void setPageListDataHandler(PagedListDataHandler<T> handler) {
        mPageListDataHandler = handler;
    }

    public ListPageInfo<T> getListPageInfo() {
        return mListPageInfo;
    }

    public interface PagedListDataHandler<T> {
        void onPageDataLoaded(ListPageInfo<T> listPageInfo, ExtraInfo extraInfo);
    }
}
