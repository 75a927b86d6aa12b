/*
 * Fetches member index info, the weekly ranking and the daily reward flag, turns each JSON
 * envelope into typed values, and hands them to an ITtquView; it also builds the list adapter that
 * renders ranking rows. Each request builds its own CommonObserver, and only a code of 0 counts as
 * success. For index info and the daily reward, the data field is encrypted text that is decrypted
 * before parsing. The context given at construction is used by the adapter for image loading and
 * rank drawables.
 */
package com.norvivel.pig.little.ttqw.http.presenter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BasePresenter;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.ttqw.entity.TtqwRankingInfo;
import com.norvivel.pig.little.ttqw.http.ITtquView;
import com.norvivel.pig.little.ttqw.http.TtquService;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.StoreUtils;

public class TtqwPresenter extends BasePresenter {

    private static final String TAG = "TtqwPresenter==";

    private ITtquView mITtquView;
    /**
     * Used only by the adapter from getAdapter, for Glide and resources.
     */
    private Context mContext;

    public TtqwPresenter(Context context, ITtquView view) {
        mContext = context;
        mITtquView = view;
    }

    /**
     * The IV is derived from the stored token before the request starts and is captured by the
     * observer, so a token saved while the call is in flight does not change the IV used for this
     * reply.
     */
    public void getIndexInfo() {
        String iv = AesEncryptUtil.subTokenSixteen(
                StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
        CommonObserver<JSONObject> getIndexInfoObserver = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                // With a non-zero code, neither indexInfo nor onError is called.
                if (jsonObject.getIntValue("code") == 0) {
                    String str = jsonObject.getString("data");
                    String json = AesEncryptUtil.desEncrypt(str, AesEncryptUtil.KEY, iv);
                    Log.e(TAG, "getIndexInfo+onSuccess: " + json);

                    JSONObject jsonObject1 = JSONObject.parseObject(json);
                    // The decrypted text is an object that wraps the payload under indexInfo; only
                    // that inner object is mapped.
                    IndexInfo indexInfo = JSONObject.toJavaObject(
                            jsonObject1.getJSONObject("indexInfo"), IndexInfo.class);
                    mITtquView.indexInfo(indexInfo);
                }

            }

            @Override
            public void onFail(String message) {
                // Keeps CommonObserver's own onFail behaviour, then forwards the message to the
                // view.
                super.onFail(message);
                mITtquView.onError(message);
            }
        };
        // Sent through the part service and executePart, whereas everyDayReward uses HomeService
        // and execute.
        executePart(getPartService(TtquService.class).getIndexInfo(), getIndexInfoObserver);
    }

    public void getIncomeRanking() {
        CommonObserver<JSONObject> getIncomeRanking = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, "123:" + jsonObject.toString());
                // Unlike index info, the ranking data arrives as a plain JSON object, so it is
                // mapped directly without decryption.
                if (0 == jsonObject.getIntValue("code")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    Log.e(TAG, "onSuccess2: " + jsonObject1.toString());
                    TtqwRankingInfo incomeBalanceInfo =
                            JSONObject.toJavaObject(jsonObject1, TtqwRankingInfo.class);
                    mITtquView.rankInfo(incomeBalanceInfo);
                } else {
                    // Null signals a non-zero code, so rankInfo implementations must accept it.
                    mITtquView.rankInfo(null);
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                mITtquView.onError(message);
            }
        };
        executePart(getPartService(TtquService.class).getIncomeRanking(), getIncomeRanking);
    }

    public void everyDayReward() {
        CommonObserver<JSONObject> everyDayReward = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                Log.e(TAG, jsonObject.toString());
                if (jsonObject.getIntValue("code") == 0) {
                    String str = jsonObject.getString("data");
                    // Decrypted with the IV that getIv() returns when the reply arrives, not one
                    // captured at request time.
                    String json = AesEncryptUtil.desEncrypt(str, AesEncryptUtil.KEY, getIv());
                    Log.e(TAG, "everyDayReward+onSuccess: " + json);

                    JSONObject jsonObject1 = JSONObject.parseObject(json);
                    // Both show and money must be present, because the boxed values from
                    // getInteger and getFloat are unboxed into primitives here.
                    int isShow = jsonObject1.getInteger("show");
                    float money = jsonObject1.getFloat("money");
                    mITtquView.everyDayReward(money, isShow);
                }
            }
        };
        // No onFail override is given, so failures reach only CommonObserver's default handling
        // and the view is not notified.
        execute(getService(HomeService.class).everyDayReward(), everyDayReward);
    }

    /**
     * Each call returns a new adapter whose items are ranking ListBean rows, bound by position.
     */
    public RVAdapter getAdapter() {
        return new RVAdapter<TtqwRankingInfo.ListBean>(R.layout.layout_ttqw_rank_item) {
            @Override
            protected void convert(ViewHolder holder, TtqwRankingInfo.ListBean listBean, int position) {
                ImageView iv_rank = (ImageView) holder.getView(R.id.iv_rank);
                TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
                ImageView iv_avatar = (ImageView) holder.getView(R.id.iv_avatar);
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                TextView tv_gold = (TextView) holder.getView(R.id.tv_gold);

                RequestOptions requestOptions = new RequestOptions();
                // The default avatar shows while loading and when the avatar URL is null.
                requestOptions.placeholder(R.drawable.ic_default_avatar).circleCrop().centerCrop()
                        .fallback(R.drawable.ic_default_avatar);
                Glide.with(mContext).load(listBean.getWechatAvatar()).apply(requestOptions).into(iv_avatar);

                tv_name.setText(listBean.getWechatNickName());
                tv_gold.setText(listBean.getBalance());

                // Positions 0 to 2 replace the number text with a medal image; later rows show a
                // one-based number, so position 3 shows 4. Both views get their visibility set in
                // every branch because recycled holders keep the previous row's state.
                if (position == 0) {
                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no1));
                } else if (position == 1) {
                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no2));
                } else if (position == 2) {
                    iv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setVisibility(View.GONE);
                    iv_rank.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_majia_no3));
                } else {
                    iv_rank.setVisibility(View.GONE);
                    tv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setText(String.valueOf(position + 1));
                }
            }
        };
    }
}
