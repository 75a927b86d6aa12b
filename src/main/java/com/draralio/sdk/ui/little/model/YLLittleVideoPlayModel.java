/*
 * Fetches the feed through the inherited requestData for any load type and keeps at most one
 * request in flight per model instance. The isLittleLoading flag is set before sending and cleared
 * in both wrapper callbacks, which then forward to the caller's callback when one was given. A
 * call made while a request is pending is dropped, and its callback never runs; the config
 * argument is not read.
 */
package com.draralio.sdk.ui.little.model;

import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;

public class YLLittleVideoPlayModel extends YLLittleVideoModel {
    /**
     * Guards requestVideoData and is true from the moment a request is sent until its success or
     * error arrives.
     */
    private boolean isLittleLoading = false;
    public YLLittleVideoPlayModel() {

        super();
    }

    @Override
    protected void requestVideoData(int loadType,YLCallBack<MediaList> callBack, LittlePageConfig config) {
        if (!isLittleLoading){
            isLittleLoading = true;
            HashMap<String, String> param = new HashMap<>();
            param.put("prid", "10");
            param.put("load_type", String.valueOf(loadType));
            param.put("sz", String.valueOf(8));
            requestData(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), param, new YLCallBack<MediaList>() {
                @Override
                public void onSuccess(MediaList mediaList) {
                    // The flag is cleared before forwarding, so a caller can start the next load
                    // from inside onSuccess.
                    isLittleLoading = false;
                    if (callBack != null) {
                        callBack.onSuccess(mediaList);
                    }
                }

                @Override
                public void onError(int code, String message, String errMessage) {
                    isLittleLoading = false;
                    if (callBack != null) {
                        callBack.onError(code,message,errMessage);
                    }
                }
            });
        }
    }
}
