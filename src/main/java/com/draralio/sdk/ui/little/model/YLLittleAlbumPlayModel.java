package com.draralio.sdk.ui.little.model;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;
import java.util.List;

/**
 * Model that pages through one album's episodes after the last one loaded; a pull-down starts
 * again after the page's first episode. One request at a time.
 */
public class YLLittleAlbumPlayModel extends YLLittleVideoModel {
    /**
     * The episode the next request starts after: the last episode of the newest page, or the
     * page's first episode on a pull-down.
     */
    private MediaInfo last;
    private boolean loading;

    @Override
    protected void requestVideoData(int loadType, final YLCallBack<MediaList> callBack, LittlePageConfig config) {
        // A call made while a page is on its way is dropped, not queued, and its callback is never
        // called.
        if (loading) return;
        // On a pull-down, or when there is no anchor yet, the page's first episode becomes the
        // anchor, so the list starts over after it.
        if ((last == null || loadType == REFRESH_TYPE_DOWN) && config != null
                && config.mediaList != null && !config.mediaList.isEmpty()) {
            last = config.mediaList.get(0);
        }
        // Without an anchor that belongs to an album there is nothing to ask for, and the callback
        // is never called.
        if (last == null || last.getAlbumInfo() == null) return;
        loading = true;
        HashMap<String, String> param = new HashMap<>();
        param.put("album_id", last.getAlbumInfo().getAlbum_id());
        param.put("order_num", String.valueOf(last.getAlbumInfo().getOrder_num()));
        // Episodes after the anchor are asked for as a downward page, as the album list does.
        param.put("load_type", String.valueOf(REFRESH_TYPE_DOWN));
        requestData(Urls.getCommonUrl(Path.VIDEO_UGC_ALBUM), param, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                loading = false;
                List<MediaInfo> data = mediaList.getData();
                // An empty page or an error leaves the anchor as it was, so the next call asks for
                // the same episodes again.
                if (data != null && !data.isEmpty()) last = data.get(data.size() - 1);
                callBack.onSuccess(mediaList);
            }

            @Override
            public void onError(int code, String message, String errMessage) {
                loading = false;
                callBack.onError(code, message, errMessage);
            }
        });
    }
}
