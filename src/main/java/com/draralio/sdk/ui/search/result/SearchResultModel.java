/*
 * Fetches search results page by page for the stored keyword and video type and reports them to
 * SearchResultPresenter. onSearch stores both and refreshes; doLoadMore asks for the next page
 * only while hasMore is true. Each answer updates page, hasMore and the accumulated dataList, then
 * reports the whole list as empty, first data or more data. The loading flag keeps one request in
 * flight, except that a refresh clears it first.
 */
package com.draralio.sdk.ui.search.result;

import android.text.TextUtils;

import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Search results for one keyword, 8 a page, kept in one list; a short page is the last.
 */
public class SearchResultModel extends YLModel<SearchResultPresenter> {
    private static final int PAGE_SIZE = 8;
    private String keyword;
    private int videoType;
    private int page;
    private boolean hasMore = true;
    private boolean loading;
    private final ArrayList<MediaInfo> dataList = new ArrayList<>();

    public void onSearch(String keyword, int videoType) {
        this.keyword = keyword;
        this.videoType = videoType;
        doRefresh();
    }

    public void doRefresh() {
        // Clearing the flag lets a refresh start even while a load-more is still waiting for its
        // answer.
        loading = false;
        load(true);
    }

    public void doLoadMore() {
        if (hasMore) load(false);
    }

    private void load(final boolean refresh) {
        // A null or empty keyword sends nothing.
        if (loading || TextUtils.isEmpty(keyword)) return;
        loading = true;
        // The keyword at send time; answers for an older keyword are dropped unread and leave
        // loading as the newer request set it.
        final String asked = keyword;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("video_type", String.valueOf(videoType));
        // A refresh asks for page 1; otherwise page holds the count of pages loaded, so after two
        // pages it asks for page 3.
        params.put("pg", String.valueOf(refresh ? 1 : page + 1));
        params.put("sz", String.valueOf(PAGE_SIZE));
        requestData(Urls.getCommonUrl(Path.VIDEO_SEARCH), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList response) {
                if (!asked.equals(keyword)) return;
                loading = false;
                List<MediaInfo> data = response.getData() == null ? new ArrayList<MediaInfo>() : response.getData();
                if (refresh) {
                    dataList.clear();
                    page = 0;
                }
                page++;
                // A full page of 8 means more may follow; a page of 5 is taken as the last.
                hasMore = data.size() >= PAGE_SIZE;
                dataList.addAll(data);
                // The empty check covers the whole accumulated list, so an empty next page after
                // earlier results still goes to onMoreDataLoaded.
                if (dataList.isEmpty()) {
                    presenter.onEmpty();
                } else if (refresh) {
                    presenter.onDataLoaded(dataList);
                } else {
                    presenter.onMoreDataLoaded(dataList);
                }
            }

            @Override
            public void onError(int code, String message, String throwable) {
                loading = false;
                presenter.onError(message);
            }
        });
    }

    public String getKeyword() {
        return keyword;
    }

    public int getVideoType() {
        return videoType;
    }

    /** The number of pages loaded. */
    public int getPage() {
        return page;
    }

    public ArrayList<MediaInfo> getDataList() {
        // The live list is returned, so callers see later pages added to it.
        return dataList;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
