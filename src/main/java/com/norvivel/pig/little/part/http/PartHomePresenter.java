/*
 * Loads the data for a home view. detailTag requests tag 8's detail list and delivers it to
 * getBannerInfo, and recList requests another list and delivers it to getHomeInfo. Both observers
 * run the same sequence: check the code, decrypt the data field with AesEncryptUtil and the
 * inherited IV, and parse it into PartHomeInfo. Non-zero codes and failed requests go to the
 * view's onError. getAdapter binds PartHomeInfo.ListBean entries to a row with title, company and
 * hours, and price.
 */
package com.norvivel.pig.little.part.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BasePresenter;
import com.norvivel.pig.little.part.entity.PartHomeInfo;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.utils.AesEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class PartHomePresenter extends BasePresenter {

    private static final String TAG = "PartHomePresenter";
    private IPartHomeView mPartHomeView;
    private Context mContext;

    public PartHomePresenter(IPartHomeView iPartHomeView, Context context) {
        this.mPartHomeView = iPartHomeView;
        this.mContext = context;
    }

    /**
     * The tag id is fixed at 8 here, whereas PartActPresenter.detailTag takes it as a parameter.
     * Both post to the same endpoint.
     */
    public void detailTag(){
        Map<String,Object> map = new HashMap<>();
        map.put("tagId",8);
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // getIntValue returns 0 for a missing "code", so a response without one is handled
                // as success.
                int code = jsonObject.getIntValue("code");
                if (code == 0){
                    String data = jsonObject.getString("data");
                    String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "detailTag+"+"onSuccess: "+s );
                    JSONObject jsonObject2 = JSONObject.parseObject(s);
                    PartHomeInfo partHomeInfo = JSONObject.toJavaObject(jsonObject2, PartHomeInfo.class);
                    // Tag-detail results feed the banner callback, not getHomeInfo. The view
                    // therefore receives two separate PartHomeInfo objects, one from each request.
                    mPartHomeView.getBannerInfo(partHomeInfo);
                }else {
                    mPartHomeView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String e) {
                super.onFail(e);
                // The same failure text goes to the view after the base observer's own handling.
                mPartHomeView.onError(e);
            }
        };
        executePart(getPartService(PartService.class).detailTag(map),observer);
    }

    /**
     * The request is sent without a body, and the result goes to getHomeInfo.
     */
    public void recList(){
        Map<String,Object> map = new HashMap<>();
        map.put("tagId",8);
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                int code = jsonObject.getIntValue("code");
                if (code == 0){
                    String data = jsonObject.getString("data");
                    String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "recList+"+"onSuccess: "+s );
                    JSONObject jsonObject2 = JSONObject.parseObject(s);
                    PartHomeInfo partHomeInfo = JSONObject.toJavaObject(jsonObject2, PartHomeInfo.class);
                    // recList is the only source for getHomeInfo, so the home list updates only
                    // after this request succeeds.
                    mPartHomeView.getHomeInfo(partHomeInfo);
                }else {
                    mPartHomeView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String e) {
                super.onFail(e);
                mPartHomeView.onError(e);
            }
        };
        executePart(getPartService(PartService.class).recList(),observer);
    }

    /**
     * Each call creates a new adapter for the home list rows.
     */
    public RVAdapter getAdapter(){
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_home_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean listBean, int position) {
                holder.setText(R.id.tv_item_title,listBean.getTitle());
                // Company and work times share one text view with a space between them. A null
                // value prints as "null".
                holder.setText(R.id.tv_company_name,listBean.getCompany() + " " +listBean.getWorkTimes());
                holder.setText(R.id.tv_item_reward,listBean.getPrice());
            }
        };
    }
}
