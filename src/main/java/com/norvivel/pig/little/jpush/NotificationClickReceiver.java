/*
 * Handles a tap on a custom push notification: reads the CustomPushMsg parcel from the "data"
 * extra, reports the click to the server with its message id and the stored login token, then
 * opens HnWebActivity on a loading page whose query carries the same message id.
 */
package com.norvivel.pig.little.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.StoreUtils;

public class NotificationClickReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "NotificationClickReceiver");
        String json = intent.getStringExtra("messageId");
        CustomPushMsg customPushMsg = intent.getParcelableExtra("data");
        String registrationID = JPushInterface.getRegistrationID(context);
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        Log.i(TAG, "pushMessageId: " + customPushMsg.getPushMessageId());
        HttpUtil.getInstance();
        HttpUtil.pushClickRequest(customPushMsg.getPushMessageId(),token);
        Intent intent1 = new Intent(context, HnWebActivity.class);
        // The message id is appended to the query so the loading page receives the id of the push
        // that was tapped.
        intent1.putExtra("url", "http://cdn.app.example/loading?pushMessageId=" + customPushMsg.getPushMessageId());
        // As in MyReceiver, NEW_TASK is required when starting an activity from a receiver's
        // context, and CLEAR_TOP reuses an existing HnWebActivity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        Log.i(TAG, "url: " + intent1.getStringExtra("url"));
        context.startActivity(intent1);
    }
}
