/*
 * Loads pages of videos for one cp_id through the inherited requestData, and only for load types
 * other than 1 and 2. With no config or an empty cpId it logs an error and sends nothing, so the
 * callback is never called.
 */
package com.draralio.sdk.ui.little.model;

import android.text.TextUtils;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.ui.little.LittlePageConfig;
import com.draralio.sdk.ui.little.YLLittleVideoModel;

import java.util.HashMap;

public class YLLittleCpPlayModel extends YLLittleVideoModel {

    public YLLittleCpPlayModel() {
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

        if (config != null && !TextUtils.isEmpty(config.cpId)) {
            // The increment comes before pg is read, so nowPage 0 sends pg 1 and a second call
            // sends pg 2.
            config.nowPage++;
            HashMap<String, String> param = new HashMap<>();
            param.put("cp_id", config.cpId);
            param.put("sz", "20");
            param.put("pg",config.nowPage + "");
            requestData(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), param, callBack);
        } else {
            FSLogcat.e("YL_LITTLE_MODEL", "cpId 不能为空 ！！！");
            return;
        }
    }

}
