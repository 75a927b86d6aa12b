/*
 * Runs a paged game search by name, decrypts the result and passes it to an ISearchView, builds
 * the adapter for result rows, and opens a tapped result's detail screen. searchGame reads the
 * stored token and sends the name and page as a JSON text body on an IO thread, then reports back
 * on the main thread. The data string of a code-0 response is decrypted with AesEncryptUtil.KEY
 * and a token-derived value, then parsed into a GameListBean. openGameDetail chooses a destination
 * from the haveDetail flag, and then from substrings of the detail URL checked in a fixed order.
 */
package com.norvivel.pig.little.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.norvivel.pig.little.bean.GameListBean;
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

import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SearchPresenter {
    private static final String TAG = "SearchPresenter";
    /**
     * Context used to start detail activities; the shown code assigns it and the view only in the
     * constructor.
     */
    private Context mContext;
    private ISearchView mISearchView;

    public SearchPresenter(Context mContext, ISearchView mISearchView) {
        this.mContext = mContext;
        this.mISearchView = mISearchView;
    }

    /**
     * Requests one page of results for a name, sending a JSON text such as {"name":"abc","page":1}
     * as a text/plain body.
     */
    public void searchGame(String etString, int page) {
        // The token is read up front, and its derived value is captured by the observer for
        // decrypting the response.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        L.e(TAG, "searchGame:"+("page=" + page));
        JSONObject jsonObjet = new JSONObject();
        jsonObjet.put("name", etString);
        jsonObjet.put("page", page);
        String tokenSixteen = AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObjet.toJSONString());
        HnHttpClient.getInstance().getService(EarnMoneyService.class).searchGame(body)//
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        String msg = response.getString("msg");
                        L.e(TAG,"searchGame: "+code);
                        L.e(TAG,"searchGame: "+response.getString("msg"));
                        // Code 0 delivers the decrypted page with mIsLastPage false. Code 100005
                        // with a msg containing 没有数据 sends searchResult(null, true) on any page,
                        // page 1 included. Any other code passes the server's msg to onError.
                        if (code == 0) {
                            String data = response.getString("data");
                            // The data field is an encrypted string; desEncrypt produces the JSON
                            // text that is parsed into the result bean.
                            String desen = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, tokenSixteen);
                            L.e(TAG, "searchGame+onSuccess: " + desen);
                            GameListBean jsonObject = JSONObject.toJavaObject(JSONObject.parseObject(desen), GameListBean.class);
                            mISearchView.searchResult(jsonObject, false);
                        }else if(code==100005&& msg.contains("没有数据")){
                            mISearchView.searchResult(null, true);
                        }else{
                            mISearchView.onError(msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps CommonObserver's own onError behaviour, then passes the exception
                        // message to the view.
                        super.onError(e);
                        mISearchView.onError(e.getMessage());
                    }
                });

    }

    public void openGameDetail(GameListBean.ListBean item) {
        Log.e(TAG, "openGameDetail: " + item.getDetailUrl());
        Integer haveDetail = item.getHaveDetail();
        String id = String.valueOf(item.getId());
        // When haveDetail is 1, the result opens in TestActivity with its id as a string extra; a
        // null haveDetail counts as not 1.
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("id", "" + id);
            mContext.startActivity(intent);
        } else {
            // A result with no detail URL is ignored.
            if (TextUtils.isEmpty(item.getDetailUrl())) return;
            String detailUrl = item.getDetailUrl();
            // The first substring that matches picks the destination, checked in this order;
            // unmatched URLs open in HnWebActivity.
            if (detailUrl.contains("m.playmy.cn")) {
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The ad id comes from the part before the first & when that part contains adid=,
                // read after its last =, so ...?adid=42&x=1 gives 42. Without & or adid= there,
                // the URL opens in HnWebActivity.
                if (detailUrl.contains("&")) {
                    String[] split = detailUrl.split("&");
                    String substring = split[0];
                    if (substring.contains("adid=")) {
                        String adId = substring.substring(substring.lastIndexOf("=") + 1);
                        //实例化XWADPageConfig
                        XWADPageConfig build = new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                .pageType(1)
                                //设置msa oaid
                                .msaOAID(DeviceUtils.getOaid())
                                //设置广告id
                                .advertID(adId)
                                .build();
                        XWADPage.jumpToAD(build);
                        // Returning here keeps the SDK jump from also opening the web fallback
                        // below.
                        return;
                    }
                }
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {//鱼玩任务墙
                // The id is everything after the last #/detail/ (9 characters), e.g.
                // ...#/detail/77 gives 77.
                String dyAdId = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") +9);
                YwSDK_WebActivity.Companion.open(mContext, dyAdId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {//多游任务墙
                // Takes what follows "tasks/" up to the query string, if there is one.
                int queryIndex = detailUrl.indexOf("?");
                // The ? is searched from the start of the URL. For example, tasks/123?a=1 gives
                // 123, and a URL without ? takes everything after tasks/.
                String dyAdId = detailUrl.substring(detailUrl.indexOf("tasks/") + 6, queryIndex < 0 ? detailUrl.length() : queryIndex);
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), dyAdId);
                // The titlebg colour resource is passed to DyAdApi right after the jump request.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }
        }

    }

    /**
     * Builds the adapter for search result rows. It binds the name, remaining-days text,
     * description or playTag, bonus tag, up to three coloured type tags, money and a rounded icon.
     */
    public RVAdapter getAdapter(Context context, int layoutId) {
        return new RVAdapter<GameListBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameListBean.ListBean listBean, int position) {
                TextView tvGameDesc2 = (TextView) holder.getView(R.id.tv_game_desc2);
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, listBean.getName());
                holder.setText(R.id.tv_game_effective_time, listBean.getLeftDayStr());
                holder.setText(R.id.tv_game_desc, listBean.getDescription());
                holder.setText(R.id.tv_total_money, listBean.getMoney());

                String playTag = listBean.getPlayTag();
                // A non-empty playTag wins over the description in the same text view.
                holder.setText(R.id.tv_game_desc, TextUtils.isEmpty(playTag)?listBean.getDescription():playTag);
                String bonusTag = listBean.getBonusTag();
                // The second description line is hidden when there is no bonus tag.
                if (TextUtils.isEmpty(bonusTag)) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, listBean.getBonusTag());
                }
                List<String> typeList = listBean.getTypeList();
                String[] colors = new String[]{"#E5907C", "#6B9DE7", "#FFA337"};
                // Each index fills its own tag view and hides the later ones; tags past the third
                // are skipped. With ["a","b"], view0 shows in #E5907C, view1 shows in #6B9DE7, and
                // view2 stays hidden. A null list skips the loop.
                for (int i = 0; typeList != null && i < typeList.size(); i++) {
                    List<String> asList = Arrays.asList(colors);
                    TextView tv_game_effective_time0 = (TextView) holder.getView(R.id.tv_game_effective_time0);
                    TextView tv_game_effective_time1 = (TextView) holder.getView(R.id.tv_game_effective_time1);
                    TextView tv_game_effective_time2 = (TextView) holder.getView(R.id.tv_game_effective_time2);
                    if (i == 0) {
                        tv_game_effective_time0.setBackgroundColor(Color.parseColor(asList.get(i)));
                        tv_game_effective_time0.setText(typeList.get(i));
                        tv_game_effective_time0.setVisibility(View.VISIBLE);
                        tv_game_effective_time1.setVisibility(View.INVISIBLE);
                        tv_game_effective_time2.setVisibility(View.INVISIBLE);
                    } else if (i == 1) {
                        tv_game_effective_time1.setBackgroundColor(Color.parseColor(asList.get(i)));
                        tv_game_effective_time1.setText(typeList.get(i));
                        tv_game_effective_time1.setVisibility(View.VISIBLE);
                        tv_game_effective_time2.setVisibility(View.INVISIBLE);
                    } else if (i == 2) {
                        tv_game_effective_time2.setBackgroundColor(Color.parseColor(asList.get(i)));
                        tv_game_effective_time2.setText(typeList.get(i));
                        tv_game_effective_time2.setVisibility(View.VISIBLE);
                    }

                }

                // Icons are drawn with corners rounded by 10 pixels through Glide's RoundedCorners
                // transform.
                RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(listBean.getIconPath()).apply(bitmapTransform).into(ivIcon);
            }
        };
    }
}
