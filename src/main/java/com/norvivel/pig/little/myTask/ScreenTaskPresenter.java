/*
 * Loads paged fast-task lists and opens the page of a chosen task. screenTaskInfo posts the page
 * and a taskSchedule value as a plain-text JSON body. It decrypts a successful reply's data with
 * an IV derived from the saved token and passes the parsed ScreenshotInfo to the IScreenTaskView,
 * or null when the server reports no data. The task type given at construction only changes what
 * the adapter shows in the description slot. openScreenTaskDetail and gotoWeb both open
 * HnWebActivity with a title, the fastTaskId and a URL built from the item.
 */
package com.norvivel.pig.little.myTask;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.ScreenshotInfo;
import com.norvivel.pig.little.myTask.http.MyTaskService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.DateUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.StoreUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ScreenTaskPresenter {

    private Context mContext;
    private IScreenTaskView mIScreenTaskView;
    private static final String TAG = "ScreenTaskPresenter===";
    /**
     * Read only by the adapter: values 2 and 3 show the check time, any other value shows the
     * description.
     */
    private int mTaskType;

    public ScreenTaskPresenter (Context mContext, IScreenTaskView mIScreenTaskView, int taskType) {
        this.mContext = mContext;
        this.mIScreenTaskView = mIScreenTaskView;
        this.mTaskType = taskType;
    }

    /**
     * 快速任务列表
     */
    public void screenTaskInfo(int page,int taskSchedule){
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page",page);
        jsonObject.put("taskSchedule",taskSchedule);
        L.e(TAG, "screenTaskInfo: page"+page );
        // Worked out before the call so the success callback can decrypt with it.
        String tokenIv = AesEncryptUtil.subTokenSixteen(token);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(MyTaskService.class)
                .getFastTask(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Integer code = data.getInteger("code");
                        String msg = data.getString("msg");
                        L.e(TAG, "screenTaskInfo+onSuccess: " + data.toString());
                        // The encrypted payload is read only when the code is zero.
                        if (code == 0){
                            String decrypt = AesEncryptUtil.desEncrypt(data.getString("data"), AesEncryptUtil.KEY, tokenIv);
                            L.e(TAG, "screenTaskInfo+onSuccess: " + decrypt);
                            ScreenshotInfo screenshotInfo = JSONObject.toJavaObject(JSONObject.parseObject(decrypt), ScreenshotInfo.class);
                            mIScreenTaskView.screenTaskSuccess(screenshotInfo,false);
                        }
                        // On page 1 a no-data reply means an empty list. The else-if then covers
                        // page 2 and later, where it means there are no more pages, for example
                        // page 4 gives (null, true).
                        if (code == 100005 && msg.contains("没有数据") && page == 1){
                            mIScreenTaskView.screenTaskSuccess(null,false);
                        }else if (code == 100005 && msg.contains("没有数据") && page > 1){
                            mIScreenTaskView.screenTaskSuccess(null,true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the view gets the message
                        // text.
                        super.onError(e);
                        mIScreenTaskView.onError(e.getMessage());
                    }
                });
    }



    /**
     * 截屏任务列表适配器
     */
    public RVAdapter getAdapter(int itemRes){
        return new RVAdapter<ScreenshotInfo.ListBean>(itemRes) {
            @Override
            protected void convert(ViewHolder holder, ScreenshotInfo.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(item.getIconPath()).apply(options).into(ivIcon);
                holder.setText(R.id.tv_name,item.getName());
                if (mTaskType == 2 || mTaskType == 3){
                    // For types 2 and 3 the description slot shows the check timestamp formatted
                    // as year-month-day hour:minute.
                    holder.setText(R.id.tv_desc, DateUtil.stampToTime(item.getMemberFastTaskCheckTime(), "yyyy-MM-dd HH:mm"));
                }else {
                    holder.setText(R.id.tv_desc,item.getDescription());
                }
                // The status text comes straight from the item, unlike the game list, which builds
                // it from earnings.
                holder.setText(R.id.tv_status,item.getStatus());
            }
        };
    }



    public void openScreenTaskDetail(ScreenshotInfo.ListBean bean) {
        if (bean == null) {
            return;
        }
        Log.e(TAG, "openScreenTaskDetail: " + bean.getDetailUrl());
        String detailUrl = bean.getDetailUrl();
        // Without a detail URL the item's flag picks the page. Flags 1 and 2 share the gain@fast
        // page, flag 3 uses gain@info2, and any other flag opens nothing.
        if (TextUtils.isEmpty(detailUrl)) {
            if (TextUtils.equals("1",bean.getFlag())){
                gotoWeb(bean.getFastTaskId(),"gain@fast?id=");
                return;
            }
            if (TextUtils.equals("2",bean.getFlag())){
                gotoWeb(bean.getFastTaskId(),"gain@fast?id=");
                return;
            }
            if (TextUtils.equals("3",bean.getFlag())){
                gotoWeb(bean.getFastTaskId(),"gain@info2?id=");
            }
        }else {
            Intent intent = new Intent(mContext, HnWebActivity.class);
            intent.putExtra("title",  "任务详情");
            intent.putExtra("fastTaskId", bean.getFastTaskId());
            // Absolute http or https URLs are used as they are; any other value is treated as a
            // path under the fixed CDN base.
            if (detailUrl.startsWith("http:") || detailUrl.startsWith("https:")){
                intent.putExtra("url", detailUrl);
            }else {
                // For example a detailUrl of "task/9.html" becomes the CDN base followed by
                // "task/9.html".
                intent.putExtra("url", "http://cdn.tasks.example/" +  detailUrl);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * The URL is the CDN base, then the page path, then the id. For example "gain@fast?id=" with
     * id "42" ends in "gain@fast?id=42".
     */
    private void gotoWeb(String fastTaskId, String s) {
        Intent intent = new Intent(mContext, HnWebActivity.class);
        intent.putExtra("title",  "任务详情");
        intent.putExtra("fastTaskId", fastTaskId);
        intent.putExtra("url", "http://cdn.tasks.example/" +  s+fastTaskId);
        mContext.startActivity(intent);
    }
}
