/*
 * Loads two job lists for a feature view and builds the adapters that show them. hotList and
 * detailEverybodySelect each post a request with no parameters through PartService, and both
 * handle the response the same way. On a zero code the data field is decrypted with AesEncryptUtil
 * and the inherited IV, parsed as PartHotInfo, and sent to featureInfo or everybodySelect
 * respectively. A non-zero code or a failed request reaches the view's onError instead.
 * getTopAdapter and getBottomAdapter turn PartHotInfo.ListBean entries into rows, and both map the
 * payCycle code to a settlement label before display.
 */
package com.norvivel.pig.little.part.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BasePresenter;
import com.norvivel.pig.little.part.entity.PartHotInfo;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.utils.AesEncryptUtil;

public class PartFeaturePresenter extends BasePresenter {

    private static final String TAG = "Feature";
    private IPartFeatureView mPartFeatureView;
    private Context mContext;

    /**
     * The arguments come in the order (view, Context), the same as PartHomePresenter and the
     * reverse of PartActPresenter.
     */
    public PartFeaturePresenter(IPartFeatureView iPartFeatureView, Context context) {
        this.mPartFeatureView = iPartFeatureView;
        this.mContext = context;
    }

    public void hotList(){
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                int code = jsonObject.getIntValue("code");
                // A missing "code" key reads as 0 through getIntValue, so such a response is
                // treated as success.
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "hotList+" + "onSuccess: " + s);
                    JSONObject jsonObject2 = JSONObject.parseObject(s);
                    PartHotInfo partHotInfo = JSONObject.toJavaObject(jsonObject2, PartHotInfo.class);
                    mPartFeatureView.featureInfo(partHotInfo);
                } else {
                    // A non-zero code skips decryption entirely, and the view gets only the
                    // server's "msg" text.
                    mPartFeatureView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String e) {
                super.onFail(e);
                mPartFeatureView.onError(e);
            }
        };
        executePart(getPartService(PartService.class).hotList(),observer);
    }

    /**
     * The response handling is the same as in hotList, and only the target callback differs. A
     * change to decoding must be made in both observers.
     */
    public void detailEverybodySelect(){
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    String data = jsonObject.getString("data");
                    String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "hotList+" + "onSuccess: " + s);
                    JSONObject jsonObject2 = JSONObject.parseObject(s);
                    PartHotInfo partHotInfo = JSONObject.toJavaObject(jsonObject2, PartHotInfo.class);
                    // The result goes to everybodySelect, never to featureInfo, so the view can
                    // keep the two lists apart.
                    mPartFeatureView.everybodySelect(partHotInfo);
                } else {
                    mPartFeatureView.onError(jsonObject.getString("msg"));
                }

            }

            @Override
            public void onFail(String e) {
                super.onFail(e);
                mPartFeatureView.onError(e);
            }
        };
        executePart(getPartService(PartService.class).detailEverybodySelect(),observer);
    }

    /**
     * The top list shows title, price, a pay-cycle, work-times and limit line, and a divider under
     * every row except the last.
     */
    public RVAdapter getTopAdapter(){
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.layout_part_feature_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean listBean, int position) {
                holder.setText(R.id.tv_item_title,listBean.getTitle());
                holder.setText(R.id.tv_item_reward,listBean.getPrice());
                StringBuilder sb = new StringBuilder();
                String payCycle = listBean.getPayCycle();
                // "1" gives 日结 (daily) and "2" gives 月结 (monthly). Any other value gives 周结
                // (weekly), including null, because TextUtils.equals returns false when only one
                // side is null.
                if (TextUtils.equals("1",payCycle)){
                    sb.append("日结");
                }else if (TextUtils.equals("2",payCycle)){
                    sb.append("月结");
                }else {
                    sb.append("周结");
                }
                // Example: payCycle "2", workTimes "W" and limitCondition "L" render as "月结|W|L".
                holder.setText(R.id.tv_company_name,sb.append("|")
                        .append(listBean.getWorkTimes()).append("|")
                        .append(listBean.getLimitCondition()).toString());

                View line = holder.getView(R.id.line);
                // Hides the divider only under the last row. VISIBLE is set in the other branch so
                // that a holder earlier bound to the last position shows the divider again when it
                // is bound elsewhere.
                if (position == getDataSize() - 1) {
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }

            }
        };
    }

    public RVAdapter getBottomAdapter(){
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.layout_part_feature_bottom_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean listBean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon_item);
                // Applies a 10-pixel rounded-corner bitmap transform, so the rounding is done on
                // the loaded image rather than by the ImageView.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(mContext)
                        .load(listBean.getJobIcon())
                        .apply(options)
                        .into(imageView);
                holder.setText(R.id.tv_title,listBean.getTitle());
                String payCycle = listBean.getPayCycle();

                // This is the same mapping as in getTopAdapter, written as a ternary, and the two
                // must be kept in step.
                String cycle = TextUtils.equals("1", payCycle) ? "日结" : (TextUtils.equals("2", payCycle) ? "月结" : "周结");

                // Example: payCycle "1" with limitCondition "L" shows "日结|L". Work times are not
                // shown in this layout.
                holder.setText(R.id.tv_limitCondition, cycle + "|" + listBean.getLimitCondition());

                holder.setText(R.id.tv_price,listBean.getPrice());
            }
        };
    }
}
