/*
 * Requests keyword search results through the inherited requestData, sending the config's video
 * type and sz 8, for load types other than 1 and 2. With no config or an empty keyword it returns
 * silently, leaving nowPage and the callback untouched.
 */
package com.draralio.sdk.ui.little.model;

import android.text.TextUtils;

import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;

public class YLLittleSearchPlayModel extends YLLittleVideoModel {

    public YLLittleSearchPlayModel() {
        super();
    }

    @Override
    protected void requestVideoData(int loadType, YLCallBack<MediaList> callBack, LittlePageConfig config) {
        // load types 2 and 1 are not served by this model
        if (loadType == 2) {
            return;
        }
        if (loadType == 1) {
            return;
        }
        if (config != null && !TextUtils.isEmpty(config.keyword)) {
            HashMap<String, String> param = new HashMap<>();
            param.put("keyword", config.keyword);
            param.put("video_type",String.valueOf(config.videoType));
            // The pre-increment writes back into the shared config, so nowPage 3 sends pg 4 and
            // leaves nowPage at 4.
            param.put("pg", String.valueOf(++config.nowPage));
            param.put("sz", "8");
            requestData(Urls.getCommonUrl(Path.VIDEO_SEARCH), param, callBack);
        }
    }
}
