/*
 * Fetches the related videos of one video id through the paging of PagedListDataModel. query
 * decides between a first page and a next page and records the request type; doQueryData sends one
 * request with the page number held in mListPageInfo. Its callback stores the page with
 * setRequestResult and passes it on through sendPageData to the registered handler, which
 * VideoPresenter sets.
 */
package com.draralio.sdk.ui.video.normal;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The videos related to one video, page by page. Each page is sent with its request type as extra
 * data: 2 a reload, 1 the first load, 0 the next page; a failed page is sent with status 1 and no
 * extra data.
 */
public class RelateDataModel extends PagedListDataModel<MediaInfo> {
    private static final int PAGE_SIZE = 10;
    private String videoId;
    private int requestType;
    private boolean loading;

    public RelateDataModel() {
        // The same size is sent as sz, so ListPageInfo counts pages in the units the server
        // returns.
        mListPageInfo = new ListPageInfo<>(PAGE_SIZE);
    }

    public void query(String videoId, boolean reLoad, boolean isInit) {
        // A reload or first load switches to the given id and starts from the first page; reload
        // takes priority, so both flags give type 2.
        if (reLoad || isInit) {
            this.videoId = videoId;
            requestType = reLoad ? 2 : 1;
            queryFirstPage();
        } else if (!loading) {
            requestType = 0;
            queryNextPage();
        }
    }

    @Override
    protected void doQueryData() {
        loading = true;
        // Type and id are captured at send time, so the answer carries the type of its own request
        // even if query changes requestType meanwhile.
        final int type = requestType;
        final String id = videoId;
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pg", String.valueOf(mListPageInfo.getPage()));
        params.put("sz", String.valueOf(PAGE_SIZE));
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_RELATE), params, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                // An answer for a video left meanwhile is dropped.
                if (!id.equals(videoId)) return;
                loading = false;
                List<MediaInfo> data = mediaList.getData();
                // More pages are expected only after a full page: 10 results mean more, 7 mean the
                // end, and null data means no more.
                setRequestResult(data, data != null && data.size() >= PAGE_SIZE);
                ExtraInfo extraInfo = new ExtraInfo();
                extraInfo.setExtraData(type);
                sendPageData(extraInfo);
            }

            @Override
            public void onError(int code, String message, String throwable) {
                // Errors for a video left meanwhile are dropped as well.
                if (!id.equals(videoId)) return;
                loading = false;
                ExtraInfo extraInfo = new ExtraInfo();
                // Extra data is left unset here, which VideoPresenter treats as a failed page.
                extraInfo.setStatus(1);
                extraInfo.setErrorCode(String.valueOf(code));
                sendPageData(extraInfo);
            }
        });
    }
}
