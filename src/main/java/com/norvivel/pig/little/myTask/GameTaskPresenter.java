/*
 * Loads paged game-task lists and opens a chosen task on the screen that fits it. getGameTaskInfo
 * posts the page number as a plain-text JSON body. It decrypts the data field of a successful
 * reply with an IV derived from the saved login token, then hands the parsed GameTaskBean to the
 * IGameTaskView, or a null bean when the server reports no data. openGameDetail sends a list item
 * either to an in-app detail screen or, by matching text in its detail URL, to an ad SDK or a web
 * view. getAdapter builds the list adapter that binds each item's icon, texts and earnings.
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
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.melvilia.task.openapi.DyAdApi;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.HnWebActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.AiBianXianActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.GameTaskBean;
import com.norvivel.pig.little.fragments.TestActivity;
import com.norvivel.pig.little.myTask.http.MyTaskService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.PlayMeUtil;
import com.norvivel.pig.little.utils.StoreUtils;
import com.xianwan.sdklibrary.helper.XWADPage;
import com.xianwan.sdklibrary.helper.XWADPageConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GameTaskPresenter {

    /**
     * Used both to start every detail activity and as the Glide context in the adapter, so it must
     * be able to start activities.
     */
    private Context mContext;
    private IGameTaskView mIGameTaskView;
    private static final String TAG = "GameTaskPresenter===";

    public GameTaskPresenter(Context mContext, IGameTaskView mIGameTaskView) {
        this.mContext = mContext;
        this.mIGameTaskView = mIGameTaskView;
    }

    public void getGameTaskInfo(int page){
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page",page);
        L.e("getGameInfos===", "getFastTaskList1: page"+page );
        // Worked out once before the request and captured by the callback, which needs it to
        // decrypt the reply.
        String tokenIv = AesEncryptUtil.subTokenSixteen(token);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(MyTaskService.class)
                .getGameInfos(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        Integer code = data.getInteger("code");
                        String msg = data.getString("msg");
                        L.e(TAG, "getGameInfos+onSuccess: " + data.toString());
                        // Only a zero code carries an encrypted data payload to decrypt and parse
                        // into a GameTaskBean.
                        if (code == 0){
                            String decrypt = AesEncryptUtil.desEncrypt(data.getString("data"), AesEncryptUtil.KEY, tokenIv);
                            L.e(TAG, "getGameInfos+onSuccess: " + decrypt);
                            GameTaskBean gameTaskBean = JSONObject.toJavaObject(JSONObject.parseObject(decrypt), GameTaskBean.class);
                            mIGameTaskView.getGameTaskSuccess(gameTaskBean,false);
                        }
                        // A no-data reply on page 1 means an empty list, so isNoMore is false.
                        // Because of the else, the second branch only catches later pages, where
                        // it means the end of paging, for example page 3 gives (null, true).
                        if (code == 100005 && msg.contains("没有数据") && page == 1){
                            mIGameTaskView.getGameTaskSuccess(null,false);
                        }else if (code == 100005 && msg.contains("没有数据") && page >= 1){
                            mIGameTaskView.getGameTaskSuccess(null,true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's own error handling runs first, then the view gets
                        // the message.
                        super.onError(e);
                        mIGameTaskView.onError(e.getMessage());
                    }
                });
    }



    /**
     * 打开游戏任务详情
     */
    public void openGameDetail(GameTaskBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        Log.e(TAG, "openGameDetail: " + bean.getDetailUrl());
        Integer haveDetail = bean.getHaveDetail();
        String id = String.valueOf(bean.getId());
        // A haveDetail of 1 wins over any detail URL and opens TestActivity, with the id passed as
        // a string. A null or any other value falls through to URL routing.
        if (haveDetail != null && haveDetail==1) {
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("id",""+id);
            mContext.startActivity(intent);
        }else {
            String detailUrl = bean.getDetailUrl();
            // A non-detail item with no URL does nothing when clicked.
            if (TextUtils.isEmpty(detailUrl)) {
                return;
            }else if (detailUrl.contains("m.playmy.cn")) {
                PlayMeUtil.openAdDetail(mContext,"PLAYMY_APP_ID",detailUrl);
            }else if (detailUrl.contains("xianwan.com")){
                if (detailUrl.contains("&")){
                    // The ad id is the text after the last "=" in the part before the first "&".
                    // For example "...?adid=123&x=1" gives "...?adid=123", then "123".
                    String s = detailUrl.split("&")[0];
                    if (s.contains("adid=")){
                        String substring = s.substring(s.lastIndexOf("=") + 1);
                        try {
                            XWADPage.jumpToAD(new XWADPageConfig
                                    .Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    .msaOAID(DeviceUtils.getOaid())
                                    .advertID(substring)
                                    .build());
                        }catch (Exception e){
                            // If the SDK jump throws, the same URL is opened in the in-app web
                            // view instead.
                            Intent intent = new Intent(mContext, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            mContext.startActivity(intent);
                        }
                        // Returning here stops the web-view fallback below from opening a second
                        // screen.
                        return;
                    }
                }
                // Xianwan URLs without "&", or whose first part has no "adid=", open as plain web
                // pages.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);

            }else if (detailUrl.contains("api.aibianxian")){
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // Everything after "#/detail/" (9 characters) is the id passed to the SDK, for
                // example "...#/detail/abc" gives "abc".
                String substring = detailUrl.substring(detailUrl.lastIndexOf("#/detail/")+9);
                YwSDK_WebActivity.Companion.open(mContext,substring);
            }else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")){
                // The id lies between "tasks/" (6 chars) and the first "?", or the end when there
                // is none.
                int queryIndex = detailUrl.indexOf("?");
                String substring = detailUrl.substring(detailUrl.indexOf("tasks/")+6 , queryIndex < 0 ? detailUrl.length() : queryIndex);
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), substring);
                // The title bar colour is set after the jump call has been made.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);

            }else {
                // A URL that matches no known host opens in the in-app web view.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * 游戏任务列表适配器
     */
    public RVAdapter getAdapter(int itemRes){
        // The adapter only binds views; clicks are routed by openGameDetail.
        return new RVAdapter<GameTaskBean.ListBean>(itemRes) {
            @Override
            protected void convert(ViewHolder holder, GameTaskBean.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext).load(item.getIconPath()).apply(options).into(ivIcon);
                holder.setText(R.id.tv_name,item.getName());
                holder.setText(R.id.tv_desc,item.getDescription());
                // Earnings are shown divided by 100 as a float, so 250 displays as 已赚2.5元. Zero or
                // less shows the in-progress label 进行中.
                if (item.getEarnMoney() > 0){
                    holder.setText(R.id.tv_status,"已赚"+ item.getEarnMoney() / 100f+"元");
                }else {
                    holder.setText(R.id.tv_status,"进行中");
                }
                holder.setText(R.id.tv_left_day,item.getLeftDayStr());
            }
        };
    }
}
