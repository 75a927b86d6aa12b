/*
 * Connects the search-result screen to its model. Search, refresh and load-more requests go
 * straight to the model. The model's callbacks (onDataLoaded, onMoreDataLoaded, onEmpty, onError)
 * become UI updates queued through doUITask. An item click opens the little-video activity with
 * the current keyword, page, full result list, clicked position and video id.
 */
package com.draralio.sdk.ui.search.result;

import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleType;
import com.draralio.sdk.ui.little.YLLittleVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchResultPresenter extends YLPresenter<SearchResultFragment, SearchResultModel> {

    public void OnItemClick(final MediaInfo entity, final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                String keyword = getKeyword();
                LittlePageConfig.SearchBuilder builder = new LittlePageConfig.SearchBuilder();
                // Video type 2 is the same fixed value that onSearch passes to the model.
                builder.setKeyword(keyword)
                        .setVideoType(2)
                        .setNowPage(getPage())
                        .setMediaList(getDataList())
                        .setNowPosition(position)
                        .setLittleType(YLLittleType.SEARCH)
                        .setNowVideoId(entity.getVideo_id());
                YLLittleVideoActivity.start(ui.get().getContext(), builder.build());
            }
        });
    }

    private String getKeyword() {
        return model.getKeyword();
    }

    private int getVideoType() {
        return model.getVideoType();
    }

    public void onSearch(String keyword) {
        // The second argument is always 2, the same value OnItemClick sets as the video type.
        model.onSearch(keyword, 2);
    }

    public void doRefresh() {
        model.doRefresh();
    }

    public void doLoadMore() {
        model.doLoadMore();
    }

    public void onError(String msg) {
        // The toast is shown directly, while the reset of the fragment's loading state is queued
        // through doUITask.
        showToast(msg);
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().resetLoadingState();
            }
        });
    }

    public void onEmpty() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().showEmpty();
            }
        });
    }


    public void onDataLoaded(final List<MediaInfo> mediaInfos) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                // First loads and load-more both pass the list to notifyDataChanged, and only
                // onMoreDataLoaded then calls schedulingScroll.
                ui.get().notifyDataChanged(mediaInfos);
            }
        });
    }

    public void onMoreDataLoaded(final List<MediaInfo> datas) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().notifyDataChanged(datas);
                ui.get().schedulingScroll();
            }
        });
    }

    private int getPage() {
        return model.getPage();
    }

    public ArrayList<MediaInfo> getDataList() {
        return model.getDataList();
    }

    public boolean hasMore() {
        return model.isHasMore();
    }
}
