/*
 * Holds the list of videos shown in an album popup and pages it in both directions from the
 * server. Callers seed the list with the current video through initMediaList, then firstLoadData,
 * upLoadData and downLoadData each send a request anchored on a video's album order number. The
 * response is routed back by load type, prepended or appended to the list, and reported to the
 * presenter, which also receives any failure. A page shorter than eight items clears the matching
 * has-more flag.
 */
package com.draralio.sdk.ui.album;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumPopModel extends YLModel<AlbumPopPresenter> {

    /**
     * Load types: UP and DOWN go to the server as they are, FIRST is sent as DOWN, and ALBUM_UP is
     * only passed to the presenter when a page has been prepended.
     */
    public static final int REFRESH_TYPE_UP = 0;
    public static final int REFRESH_TYPE_DOWN = 1;
    public static final int REFRESH_TYPE_FIRST = 2;
    public static final int REFRESH_TYPE_ALBUM_UP = 3;

    /**
     * These flags belong to each instance, so a new popup starts with both directions open.
     */
    private boolean upHasMore = true;
    private boolean downHasMore = true;

    private List<MediaInfo> mMediaList = new ArrayList<>();

    private MediaInfo mCurrentMedia;


    public MediaInfo getCurrentMediaInfo() {
        return mCurrentMedia;
    }

    public void setCurrentMediaInfo(MediaInfo info) {
        mCurrentMedia = info;
    }

    /**
     * Replaces any existing content with the single seed item, so later first and down loads
     * anchor on it; a null seed leaves the list unchanged.
     */
    public void initMediaList(MediaInfo info) {

        if (info == null) {
            return;
        }

        List<MediaInfo> datas = getMediaList();
        datas.clear();
        datas.add(info);
    }


    public void firstLoadData(MediaInfo item) {
        loadData(item, REFRESH_TYPE_FIRST);

    }


    public void upLoadData(MediaInfo item) {
        loadData(item, REFRESH_TYPE_UP);
    }


    public void downLoadData(MediaInfo item) {
        loadData(item, REFRESH_TYPE_DOWN);
    }


    /**
     * A video without album info has no order number to page from, so no request is made and the
     * presenter hears nothing.
     */
    private void loadData(MediaInfo item, int load_type) {

        if (item == null || item.getAlbumInfo() == null) {
            return;
        }

        MediaAlbumInfo albumInfo = item.getAlbumInfo();

        getAlbumVideos(albumInfo.getAlbum_id(), albumInfo.getOrder_num(), load_type);
    }


    private void getAlbumVideos(String album_id, int order_num, int load_type) {

        // the first load is requested as a downward page
        int rt = load_type;
        if (load_type == REFRESH_TYPE_FIRST) {
            rt = REFRESH_TYPE_DOWN;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("album_id", album_id);
        params.put("order_num", String.valueOf(order_num));
        params.put("load_type", String.valueOf(rt));

        // The callback still uses the original load_type, so a first load reaches onFirstLoaded
        // even though the server was sent DOWN.
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_ALBUM)
                , params
                , new YLCallBack<MediaList>() {
                    @Override
                    public void onSuccess(MediaList mediaList) {
                        // A missing body or data list is reported as an error rather than treated
                        // as an empty page.
                        if (mediaList == null || mediaList.getData() == null) {
                            presenter.onError(new Throwable("Json 格式错误"));
                            return;
                        }

                        onDataLoaded(load_type, mediaList.getData());

                    }

                    @Override
                    public void onError(int i, String s, String s1) {
                        presenter.onError(new Throwable("网络错误，请稍后再试"));
                    }
                });
    }


    private void onDataLoaded(int load_type, List<MediaInfo> datas) {

        if (load_type == REFRESH_TYPE_FIRST) {
            onFirstLoaded(datas, load_type);
        } else if (load_type == REFRESH_TYPE_UP) {
            onUpLoaded(datas, load_type);
        } else if (load_type == REFRESH_TYPE_DOWN) {
            onDownLoaded(datas, load_type);
        }
    }

    private void onDownLoaded(List<MediaInfo> datas, int load_type) {

        // Eight is the threshold: a page of 8 keeps downward paging open, a page of 5 closes it
        // until a later full page reopens it.
        if (datas.size() < 8) {
            downHasMore = false;
        } else {
            downHasMore = true;
        }

        // The start index is taken before appending, so the presenter gets the range of the new
        // items, e.g. 1 existing plus 8 new gives start 1, count 8.
        int start = getMediaList().size();
        getMediaList().addAll(datas);

        presenter.notifyDataChange(load_type, datas, start, datas.size());
    }

    private void onUpLoaded(List<MediaInfo> datas, int load_type) {

        if (datas.size() < 8) {
            upHasMore = false;
        } else {
            upHasMore = true;
        }

        // Prepending at index 0 shifts every existing item by datas.size(); the presenter is told
        // with type 3 (ALBUM_UP) and the range from 0 of that size.
        getMediaList().addAll(0, datas);

        presenter.notifyDataChange(3, datas, 0, datas.size());
    }

    /**
     * Appends the first page after the seed item and only updates downHasMore, so upHasMore keeps
     * its initial value. The scroll fix is queued before the change notice, and an
     * AlbumItemClickEvent for the current video is posted last.
     */
    private void onFirstLoaded(List<MediaInfo> datas, int load_type) {
        if (datas.size() < 8) {
            downHasMore = false;
        } else {
            downHasMore = true;
        }
        getMediaList().addAll(datas);

        presenter.fixScrollPosition();

        presenter.notifyDataChange(load_type, datas, 0, 0);


        YLEventEngine.getDefault().post(new AlbumItemClickEvent(getCurrentMediaInfo()));
    }

    /**
     * Recreates the list if onDestroy has nulled it, so a response arriving after destruction
     * appends to a fresh empty list instead of throwing.
     */
    public List<MediaInfo> getMediaList() {
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }

        return mMediaList;
    }


    public boolean upHasMore() {
        return upHasMore;
    }

    public boolean downHasMore() {
        return downHasMore;
    }


    @Override
    public void onDestroy() {
        if (mMediaList != null) {
            mMediaList.clear();
            mMediaList = null;
        }

        mCurrentMedia = null;
    }
}
