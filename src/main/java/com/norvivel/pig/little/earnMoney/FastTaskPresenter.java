/*
 * Loads paged fast-task lists for an IFastTaskView, binds task rows in a RecyclerView adapter, and
 * routes a tapped task to a screen. getFastTaskList posts page and typeId and decrypts a code-0
 * reply with an IV derived from the stored token. It then reports a parsed FastTaskDetailBean, or
 * a null list with a flag that separates a later page from page 1. getAdapter formats each row's
 * tag, reward and remaining count. openFastTaskDetail chooses among built-in detail pages, the
 * in-app HnWebActivity and third-party SDK screens, based on detailUrl, flag and isAllianceGame.
 */
package com.norvivel.pig.little.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norvivel.pig.little.bean.FastTaskDetailBean;
import com.norvivel.pig.little.fragments.TestActivity;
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

public class FastTaskPresenter {


    private Context mContext;
    /**
     * Receives list results and errors on the main thread.
     */
    private IFastTaskView mIFastTaskView;

    public FastTaskPresenter(Context context, IFastTaskView fastTaskView) {
        this.mContext = context;
        mIFastTaskView = fastTaskView;
    }





    private static final String TAG = "FastTaskPresenter";

    /**
     * 获取应用详情
     */
    public void getFastTaskList(String typeId, int page) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("page", page);
        jsonObject.put("typeId", typeId);

        L.e("FastTaskPresenter===", "getFastTaskList1: page" + page + ",typeId=" + typeId);
        // The IV is fixed before the call, so the callback decrypts with the token that was
        // current when this page was requested.
        String AES_IV = AesEncryptUtil.subTokenSixteen(token);
        RequestBody temp = RequestBody.create(MediaType.parse("text/plain"),
                jsonObject.toJSONString());

        // The network call runs on an IO thread, and results come back on the main thread so the
        // view can touch UI directly.
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getFastTaskList(temp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Integer code = result.getInteger("code");
                        String msg = result.getString("msg");
                        L.e(TAG, "getFastTaskList+onSuccess: " + result.toString());
                        // Only code 0 has an encrypted data field to decode. The false flag marks
                        // a normal page result.
                        if (code == 0) {
                            String resultData = result.getString("data");
                            String decTxt = AesEncryptUtil.desEncrypt(resultData, AesEncryptUtil.KEY, AES_IV);
                            L.e(TAG, "getFastTaskList+onSuccess: " + decTxt);
                            FastTaskDetailBean fastTaskDetailBean = JSONObject.toJavaObject(JSONObject.parseObject(decTxt), FastTaskDetailBean.class);
                            mIFastTaskView.fastTaskDetail(fastTaskDetailBean, false);
                        } else if (code == 100005 && page > 1) {
                            mIFastTaskView.fastTaskDetail(null, true);
                        } else if (code == 100005 && page == 1) {
                            mIFastTaskView.fastTaskDetail(null, false);
                        } else {
                            // Any other code passes the server's msg, which may be null, to the
                            // view.
                            mIFastTaskView.onError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        mIFastTaskView.onError(error.getMessage());
                    }
                });

    }

    /**
     * The context argument, not mContext, is used for Glide and drawable lookups in each row.
     * layoutId is the row layout the adapter inflates.
     */
    public RVAdapter getAdapter(Context context, int layoutId) {
        return new RVAdapter<FastTaskDetailBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder viewHolder, FastTaskDetailBean.ListBean listBean, int position) {

                ImageView icon = (ImageView) viewHolder.getView(R.id.iv_icon);

                // Icons are drawn with corners rounded by 10 pixels.
                RequestOptions requestOption = RequestOptions
                        .bitmapTransform(new RoundedCorners(10));

                Glide.with(context)
                        .load(listBean.getIconPath())
                        .apply(requestOption)
                        .into(icon);

                viewHolder.setText(R.id.tv_name, listBean.getName());

                TextView tvTag = (TextView) viewHolder.getView(R.id.tv_tag);
                tvTag.setText(listBean.getCornerMark());

                // The red bubble appears only when the corner mark equals 免审 exactly. Any other
                // value, including null, gets the blue bubble.
                if (TextUtils.equals("免审", listBean.getCornerMark())) {
                    tvTag.setBackground(context.getResources().getDrawable(R.drawable.fast_task_buble_red_shape));
                } else {
                    tvTag.setBackground(context.getResources().getDrawable(R.drawable.fast_task_buble_blue_shape));
                }

                // A null or empty corner mark hides the tag, so the background chosen above is
                // then not visible.
                if (TextUtils.isEmpty(listBean.getCornerMark())) {
                    tvTag.setVisibility(View.GONE);
                } else {
                    tvTag.setVisibility(View.VISIBLE);
                }

                // Rows with flag "4" show money and leftDayStr as given. Other rows treat money as
                // an integer string in hundredths, so "150" becomes "+1.5元" and "100" becomes
                // "+1.0元".
                if (TextUtils.equals("4" ,listBean.getFlag())) {
                    viewHolder.setText(R.id.tv_money, listBean.getMoney());
                    viewHolder.setText(R.id.tv_leave, listBean.getLeftDayStr());
                }else {
                    viewHolder.setText(R.id.tv_money, "+" + (Integer.parseInt(listBean.getMoney()) / 100f ) + "元");
                    // A non-empty statusDesc replaces the remaining count. Otherwise the count is
                    // capped in text: 120 shows "剩余99+份", while 99 shows "剩余99份".
                    if (TextUtils.isEmpty(listBean.getStatusDesc())){
                        if (listBean.getRemainNum() >99){
                            viewHolder.setText(R.id.tv_leave, "剩余99+份");
                        }else {
                            viewHolder.setText(R.id.tv_leave, "剩余" + listBean.getRemainNum() + "份");
                        }
                    }else {
                        viewHolder.setText(R.id.tv_leave, listBean.getStatusDesc());
                    }
                }


            }

        };

    }

    public void openFastTaskDetail(FastTaskDetailBean.ListBean bean) {
        // A null bean is ignored, so a tap on an empty position opens nothing.
        if (bean == null) {
            return;
        }
        Log.e(TAG, "openFastTaskDetail: " + bean.getDetailUrl());

        String url = bean.getDetailUrl();
        // With no detailUrl, the page depends on flag. Flags "1" and "2" both open the gain@fast
        // page, "3" opens gain@info2, and any other flag opens nothing.
        if (TextUtils.isEmpty(url)) {
            if (TextUtils.equals("1", bean.getFlag())) {
                gotoWeb(bean.getFastTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("2", bean.getFlag())) {
                gotoWeb(bean.getFastTaskId(), "gain@fast?id=");
            } else if (TextUtils.equals("3", bean.getFlag())) {
                gotoWeb(bean.getFastTaskId(), "gain@info2?id=");
            }
        } else {
            //不为空的时候先判断是否是联盟，是直接跳转联盟业务， 否跳转web页
            Log.e(TAG, "openFastTaskDetail: isAllianceGame=" + bean.getIsAllianceGame());
            // Only isAllianceGame "1" goes to the alliance routing. Every other value, including
            // null, opens the URL in HnWebActivity.
            if (TextUtils.equals("1", bean.getIsAllianceGame())) {
                allianceGame(url, bean.getHaveDetail() ,bean.getId());
            } else {
                //用我们自己的webview处理
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("title", "任务详情");
                intent.putExtra("fastTaskId", bean.getFastTaskId());
                // A URL that already starts with http: or https: is used unchanged. Anything else
                // is treated as a path under the CDN base.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    intent.putExtra("url", url);
                } else {
                    intent.putExtra("url", "http://cdn.taskapp.example/" + url);
                }

                mContext.startActivity(intent);
            }
        }

    }


    /**
     * @param fastTaskId
     * @Description: 构造跳转地址
     */
    private void gotoWeb(String fastTaskId, String sKey) {
        // sKey ends in "id=", so appending fastTaskId completes the query. For example, sKey
        // gain@fast?id= with id 42 gives the CDN base followed by gain@fast?id=42.
        Intent intent = new Intent(mContext, HnWebActivity.class);
        intent.putExtra("title", "任务详情");
        intent.putExtra("fastTaskId", fastTaskId);
        intent.putExtra("url", "http://cdn.taskapp.example/" + sKey + fastTaskId);
        mContext.startActivity(intent);
    }

    /**
     * @param url
     * @Description: 联盟域名跳转
     */
    private void allianceGame(String url, Integer haveDetail, int id) {
        //判断是否有详情，有详情，则在跳转我们详情
        if (haveDetail != null && haveDetail == 1) {
            // The null check comes before unboxing. haveDetail exactly 1 opens TestActivity with
            // the id as a string and skips all URL routing.
            Intent intent =new Intent(mContext, TestActivity.class);
            intent.putExtra("id", id + "");
            mContext.startActivity(intent);
            return;
        }

        // Host substrings are checked in order and the first match decides the screen. A URL that
        // matches none falls through to HnWebActivity.
        if (url.contains("m.playmy.cn")) {
            //PlayMeSDK
            PlayMeUtil.openAdDetail(mContext,"YOUR_PLAYME_APP_ID", url);
        } else if (url.contains("xianwan.com")) {
            //享玩SDK
            if(url.contains("&")) {
                //拆分得到adid
                String adi = url.split("&")[0];
                // Only the text before the first "&" is searched for "adid=". The id is whatever
                // follows the last "=" in that part, so a.php?adid=123&x=1 gives 123.
                if(adi.contains("adid=")) {
                    //得到的id值
                    String adId = adi.substring(adi.lastIndexOf("=")+1);
                    // If XWADPage.jumpToAD throws, the same URL opens in HnWebActivity instead.
                    try {
                        //享玩SDK跳转
                        XWADPage.jumpToAD(new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                .pageType(1)
                                .msaOAID(DeviceUtils.getOaid())
                                .advertID(adId)
                                .build());
                    }catch (Exception e){
                        //享玩SDK异常，跳转链接
                        Intent intent = new Intent(mContext, HnWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "游戏详情");
                        mContext.startActivity(intent);
                    }
                }else {
                    //跳转链接
                    Intent intent = new Intent(mContext, HnWebActivity.class);
                    intent.putExtra("title", "游戏详情");
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }

            }else {
                //跳转链接
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("title", "游戏详情");
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        } else if (url.contains("api.aibianxian")) {
            Intent intent = new Intent(mContext, AiBianXianActivity.class);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        } else if (url.contains("yuwan.xinliangxiang.com")) {
            // 9 is the length of "#/detail/", so the app id is everything after its last
            // occurrence.
            String appId = url.substring(url.lastIndexOf("#/detail/") + 9);
            YwSDK_WebActivity.Companion.open(mContext, appId);
        } else if (url.contains("h5.ads66.com") && url.contains("tasks/")) {
            // the id runs up to the query string, or to the end when there is none
            int queryStart = url.indexOf("?");
            // 6 is the length of "tasks/". For example, .../tasks/abc?x=1 and .../tasks/abc both
            // give abc.
            String appId = url.substring(url.indexOf("tasks/") + 6, queryStart < 0 ? url.length() : queryStart);
            DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), appId);
            // The title bar colour is set on the same DyAdApi instance right after the jump call.
            DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
        } else {
            // Any alliance URL that matches no known host opens in HnWebActivity with the
            // game-detail title.
            Intent intent = new Intent(mContext, HnWebActivity.class);
            intent.putExtra("title", "游戏详情");
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }


}
