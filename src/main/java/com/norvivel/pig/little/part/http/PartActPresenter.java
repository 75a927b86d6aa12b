/*
 * Fetches one job tag's detail list for a view and builds the row adapters that display its
 * entries. detailTag posts the tag id through PartService. Its observer checks the response code,
 * decrypts the data field with AesEncryptUtil and the inherited IV, parses the result into
 * PartHomeInfo and passes it to IPartActView.getFindInfo. A non-zero code or a failed request goes
 * to the view's onError instead. The two adapter factories bind PartHomeInfo.ListBean entries to
 * an icon-and-title row and a title, price and company row, and Glide loads icons with the Context
 * given at construction.
 */
package com.norvivel.pig.little.part.http;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BasePresenter;
import com.norvivel.pig.little.part.entity.PartHomeInfo;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.utils.AesEncryptUtil;

import java.util.HashMap;
import java.util.Map;

public class PartActPresenter extends BasePresenter {

    private static final String TAG = "Find";
    private IPartActView mPartActView;
    private Context mContext;

    /**
     * The arguments come in the order (Context, view), which is the reverse of the other
     * presenters in this package.
     */
    public PartActPresenter(Context context,IPartActView iPartActView) {
        this.mContext = context;
        this.mPartActView = iPartActView;
    }

    /**
     * The result arrives later through the observer, and nothing is returned here. The caller
     * picks the tag, unlike PartHomePresenter, which always sends 8.
     */
    public void detailTag(int tagId) {
        Map<String,Object> map = new HashMap<>();
        map.put("tagId", tagId);
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // fastjson's getIntValue yields 0 when "code" is absent, so a response without a
                // code takes the success path.
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    // Only the "data" field is encrypted; code and msg are read from the outer
                    // JSON as plain values.
                    String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "detailTag+onSuccess: " + s);
                    JSONObject jsonObject2 = JSONObject.parseObject(s);
                    PartHomeInfo partHomeInfo = JSONObject.toJavaObject(jsonObject2, PartHomeInfo.class);
                    mPartActView.getFindInfo(partHomeInfo);
                } else {
                    // On a server-side rejection the "msg" text goes to the view unchanged, and
                    // getFindInfo is not called.
                    mPartActView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String e) {
                super.onFail(e);
                // super.onFail runs first, then the view gets the same failure text.
                mPartActView.onError(e);
            }
        };
        executePart(getPartService(PartService.class).detailTag(map),observer);
    }

    /**
     * Each call builds a new adapter, and the caller supplies the list data.
     */
    public RVAdapter getAdapter(){
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_act_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean listBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(listBean.getJobIcon()).into(imageView);

                holder.setText(R.id.tv_desc,listBean.getTitle());
            }
        };
    }

    public RVAdapter getPositionAdapter(){
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.layout_part_position_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean listBean, int position) {
                holder.setText(R.id.tv_item_title,listBean.getTitle());
                holder.setText(R.id.tv_item_reward,listBean.getPrice());
                // Company and work times share one text view with a single space between them. A
                // null in either prints as "null".
                holder.setText(R.id.tv_company_name,  listBean.getCompany() + " " + listBean.getWorkTimes());
            }
        };
    }
}
