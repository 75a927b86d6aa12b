package com.melvilia.task.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Entry of the task-wall SDK: init with the media's app id and secret, then open a task's detail
 * page for a member (the wall's H5 page, in the browser, which has no title bar of the SDK's).
 */
public class DyAdApi {
    static final String DETAIL_URL = "https://h5.ads66.com/tasks/";
    private static final DyAdApi INSTANCE = new DyAdApi();
    private Application mApplication;
    private String mAppId;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Application application, String appId, String appSecret) {
        mApplication = application;
        mAppId = appId;
    }

    public void jumpAdDetail(Context context, String memberId, String taskId) {
        // Opening a detail before init fails fast instead of building a link without an app id.
        if (mApplication == null) {
            throw new IllegalStateException("DyAdApi.init was not called");
        }
        Uri uri = Uri.parse(DETAIL_URL + taskId).buildUpon()
                .appendQueryParameter("appId", mAppId)
                .appendQueryParameter("userId", memberId == null ? "" : memberId)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A non-Activity context needs NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void setTitleBarColor(int colorRes) {
    }
}
