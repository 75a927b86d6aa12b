package com.norvivel.pig.little.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norvivel.pig.little.activities.WebViewActivity;

/**
 * Opens a PlayMe task-wall detail page in the app's web page, with the media's app id on the link.
 */
public class PlayMeUtil {

    public static void openAdDetail(Context context, String appId, String url) {
        // An existing appid parameter is kept. Only a link without one gets the given appId
        // appended.
        String detail = Uri.parse(url).getQueryParameter("appid") == null
                ? Uri.parse(url).buildUpon().appendQueryParameter("appid", appId).build().toString() : url;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", detail);
        intent.putExtra("title", "任务详情");
        // Outside an activity, NEW_TASK is needed to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
