/*
 * Fetches game categories and paged game lists for a two-pane game screen, decrypts them, passes
 * them to an IGameView, builds the adapters that draw both panes, and routes a tapped game to its
 * detail screen. Both fetches read the stored token first, run the request on an IO thread and
 * switch to the main thread, so every IGameView callback runs on the main thread. A response with
 * code 0 carries an encrypted data string. It is decrypted with AesEncryptUtil.KEY and a value
 * derived from the token, then parsed with fastjson into GameTypeBean or GameListBean.
 * openGameDetail picks a destination from the item's haveDetail flag, or else from substrings of
 * its detail URL.
 */
package com.norvivel.pig.little.earnMoney;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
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
import com.norvivel.pig.little.bean.GameTypeBean;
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

/**
 * Holds the Context used to start detail activities and the view that receives fetch results; both
 * are set once in the constructor.
 */
public class GamePresenter {
    private static final String TAG = "EarnMoneyPresenter";
    private Context mContext;
    public GamePresenter(Context context, IGameView iSearchView) {
        mContext = context;
        mIEranMoneyView = iSearchView;
    }
    /**
     * Receives every fetch result and error; the shown code assigns it only in the constructor.
     */
    private IGameView mIEranMoneyView;
    /**
     * Requests the full category list with no request body. Code 0 sends the category bean to
     * gameType, any other code sends nothing to the view, and a failed request goes to onError
     * with the exception message.
     */
    public void getGameType(){
        // The token is read before the request, and the derived value is captured by the observer,
        // so decryption uses the token as it was when the call started.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String tokenSixteen = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(EarnMoneyService.class).getGameType()//
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        if (code == 0) {
                            String data = response.getString("data");
                            // The data field is an encrypted string; desEncrypt turns it into the
                            // JSON text parsed on the next line, using the shared key and the
                            // token-derived value.
                            String desen = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, tokenSixteen);
                            L.e(TAG,"getGameType+onSuccess: "+desen);
                            GameTypeBean typeBean = JSONObject.toJavaObject(JSONObject.parseObject(desen), GameTypeBean.class);
                            List<GameTypeBean.ListBean> list = typeBean.getList();
                            // The first category is marked selected so the left list opens with it
                            // highlighted; an empty list has nothing to select.
                            if (!list.isEmpty()) {
                                GameTypeBean.ListBean listBean = list.get(0);
                                listBean.setSelect(true);
                            }
                            mIEranMoneyView.gameType(typeBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Keeps CommonObserver's own onError behaviour, then passes the exception
                        // message on to the view.
                        super.onError(e);
                        mIEranMoneyView.onError(e.getMessage());
                    }
                });
    }


    /**
     * Requests one page of games for a category, sending a JSON text such as
     * {"gameTypeId":3,"page":2} as a text/plain body.
     */
    public void getGameList(int gameTypeId, int page) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gameTypeId", gameTypeId);
        jsonObject.put("page", page);
        String tokenSixteen = AesEncryptUtil.subTokenSixteen(token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(EarnMoneyService.class).getGameList(body)//
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer code = response.getInteger("code");
                        String msg = response.getString("msg");
                        // Outcomes by page and code: code 0 decrypts the page and delivers it with
                        // mIsLastPage false. Page 2 with code 100005 and a msg containing 没有数据
                        // gives gameList(null, true) to mark the end. Page 1 with 100005 gives
                        // onError("无游戏"). Anything else, including page 2 with 100005 but another
                        // msg, gives onError("无数据").
                        if (code == 0) {
                            String data = response.getString("data");
                            String desen = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, tokenSixteen);
                            L.e(TAG,"getGameList+onSuccess: "+desen);
                            GameListBean typeBean = JSONObject.toJavaObject(JSONObject.parseObject(desen), GameListBean.class);
                            mIEranMoneyView.gameList(typeBean,false);
                        } else if((page>1)&&code==100005&& msg.contains("没有数据")){//不是第一页,请求没有数据
                            mIEranMoneyView.gameList(null,true);
                        }else if(page==1&&code==100005){
                            mIEranMoneyView.onError("无游戏");
                        }else{
                            mIEranMoneyView.onError("无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mIEranMoneyView.onError(e.getMessage());
                    }
                });
    }



    /**
     * Builds the adapter for the category column. Each row shows either the category image or its
     * name, styled by the bean's select flag, which getGameType sets on the first category;
     * context is used for Glide loads.
     */
    public RVAdapter getLeftAdapter(Context context, int layoutId) {
        return new RVAdapter<GameTypeBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameTypeBean.ListBean listBean, int position) {
                ImageView iv_image = (ImageView) holder.getView(R.id.iv_image);
                FrameLayout flItem = (FrameLayout) holder.getView(R.id.fl_item);
                TextView tvLeftValue = (TextView) holder.getView(R.id.tv_left_value);
                View viewLine = holder.getView(R.id.view_line);
                ImageView ivGameBg = (ImageView) holder.getView(R.id.iv_game_bg);
                // The background image view is shown only for the category whose name is exactly
                // 游, and is hidden for every other row.
                if ("游".equals(listBean.getTypeName())) {
                    ivGameBg.setVisibility(View.VISIBLE);
                } else {
                    ivGameBg.setVisibility(View.GONE);
                }
                String img = listBean.getImg();
                // Selected rows get a white background and bold dark text. The divider line shows
                // only when the row is selected and has no http image: a selected text-only row
                // shows the line, a selected image row does not, and unselected rows never do.
                if (listBean.isSelect()) {
                    if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                        viewLine.setVisibility(View.GONE);
                    } else {
                        viewLine.setVisibility(View.VISIBLE);
                    }
                    flItem.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    tvLeftValue.setTextColor(Color.parseColor("#FF0E0707"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    viewLine.setVisibility(View.GONE);
                    flItem.setBackgroundColor(Color.parseColor("#F0ECEC"));
                    tvLeftValue.setTextColor(Color.parseColor("#9e9e9e"));
                    tvLeftValue.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // An img starting with http replaces the text: the label is hidden and Glide loads
                // the image. Otherwise the label shows the type name, except for the 游 category,
                // whose label is set to an empty string.
                if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                    tvLeftValue.setVisibility(View.GONE);
                    iv_image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(img).into(iv_image);
                } else {
                    if("游".equals(listBean.getTypeName())){
                        holder.setText(R.id.tv_left_value, "");
                    }else {
                        holder.setText(R.id.tv_left_value, listBean.getTypeName());
                        iv_image.setVisibility(View.GONE);
                        tvLeftValue.setVisibility(View.VISIBLE);
                    }
                }

            }
        };
    }

    /**
     * Builds the adapter for the game column. For each GameListBean.ListBean it binds the name,
     * remaining-days text, description, bonus tag, up to three type tags, money and a rounded
     * icon.
     */
    public RVAdapter getRightAdapter(Context context, int layoutId) {
        return new RVAdapter<GameListBean.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, GameListBean.ListBean listBean, int position) {
                TextView tvGameDesc2 = (TextView) holder.getView(R.id.tv_game_desc2);
                ImageView ivIcon = (ImageView) holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, listBean.getName());
                holder.setText(R.id.tv_game_effective_time, listBean.getLeftDayStr());
                String playTag = listBean.getPlayTag();
                // A non-empty playTag takes the description slot, and the plain description is the
                // fallback.
                holder.setText(R.id.tv_game_desc, TextUtils.isEmpty(playTag)?listBean.getDescription():playTag);
                String bonusTag = listBean.getBonusTag();
                // The second description line is hidden when there is no bonus tag, so that row
                // leaves no blank line.
                if (TextUtils.isEmpty(bonusTag)) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, listBean.getBonusTag());
                }
                List<String> typeList = listBean.getTypeList();
                // Tag colours by position: the first tag gets the first colour, and so on. There
                // are three colours, one for each of the three tag views.
                String[] colors = new String[]{"#E5907C", "#6B9DE7", "#FFA337"};
                System.out.println("--------"+listBean.getName()+"-------"+typeList);
                // Each index fills its own tag view and hides the later ones, and a later index
                // can then show them again; tags past the third are skipped. With typeList
                // ["a","b"], i=0 shows view0 in #E5907C and hides views 1 and 2, then i=1 shows
                // view1 in #6B9DE7, and view2 stays hidden. A null list skips the loop.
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
                    } else  if (i == 2) {
                        tv_game_effective_time2.setBackgroundColor(Color.parseColor(asList.get(i)));
                        tv_game_effective_time2.setText(typeList.get(i));
                        tv_game_effective_time2.setVisibility(View.VISIBLE);
                    }

                }
                holder.setText(R.id.tv_total_money, listBean.getMoney());
                // Icons are drawn with corners rounded by 10 pixels through Glide's RoundedCorners
                // transform.
                RequestOptions bitmapTransform = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(listBean.getIconPath()).apply(bitmapTransform).into(ivIcon);
            }
        };
    }

    /**
     * 打开游戏详情 haveDetail为1的跳转到自己的详情页,否则跳转到第三方
     */
    public void openGameDetail(GameListBean.ListBean item){
        if(item == null){
            return;
        }
        Log.e(TAG, "openGameDetail: "+item.getDetailUrl());
        Integer haveDetail = item.getHaveDetail();
        String id = String.valueOf(item.getId());
        // A null haveDetail counts as not 1. The id goes to TestActivity as a string extra named
        // id.
        if(haveDetail!=null&&haveDetail==1){
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("id",""+id);
            mContext.startActivity(intent);
        }else {
            String detailUrl = item.getDetailUrl();
            // Without a detail URL there is nowhere to go, so the tap is ignored.
            if (TextUtils.isEmpty(detailUrl)) return;
            // The URL checks run in this order, and the first matching substring decides the
            // destination; any URL that matches none of them opens in HnWebActivity.
            if (detailUrl.contains("m.playmy.cn")) {
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The XWADPage SDK needs an ad id. It is taken from the part before the first &
                // when that part contains adid=, reading after its last =, so ...?adid=42&x=1
                // gives 42. URLs with no &, or no adid= in that first part, open in HnWebActivity
                // instead.
                if (detailUrl.contains("&")){
                    String[] split = detailUrl.split("&");
                    String substring = split[0];
                    if(substring.contains("adid=")){
                        String adId = substring.substring(substring.lastIndexOf("=") + 1);
                        try {
                            //实例化XWADPageConfig
                            XWADPageConfig build = new XWADPageConfig.Builder(DeviceUtils.getMemberId())
                                    .pageType(1)
                                    //设置msa oaid
                                    .msaOAID(DeviceUtils.getOaid())
                                    //设置广告id
                                    .advertID(adId)
                                    .build();
                            // If building the config or the jump throws, the same URL opens in
                            // HnWebActivity. Either way the method returns here and skips the web
                            // fallback below.
                            XWADPage.jumpToAD(build);
                        }catch (Exception e){
                            Intent intent = new Intent(mContext, HnWebActivity.class);
                            intent.putExtra("url",detailUrl);
                            mContext.startActivity(intent);
                        }
                        return;
                    }
                }
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url",detailUrl);
                mContext.startActivity(intent);
            }else if(detailUrl.contains("api.aibianxian")){
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url",detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {//鱼玩任务墙
                // The id is everything after the last #/detail/ (9 characters), e.g.
                // ...#/detail/77 gives 77.
                String dyAdId = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") +9);
                YwSDK_WebActivity.Companion.open(mContext, dyAdId);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {//多游任务墙
                // The id sits between "tasks/" (6 chars) and the following '?', or the end of the
                // URL when there is no '?'.
                int idStart = detailUrl.indexOf("tasks/") + 6;
                // The ? search starts at idStart, so a ? earlier in the URL is not taken as the
                // end. For example, tasks/123?a=1 gives 123, and tasks/123 with no ? also gives
                // 123.
                int idEnd = detailUrl.indexOf("?", idStart);
                String dyAdId = detailUrl.substring(idStart, idEnd < 0 ? detailUrl.length() : idEnd);
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), dyAdId);
                // The titlebg colour resource is passed to DyAdApi right after the jump request.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            }else{
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url",detailUrl);
                mContext.startActivity(intent);
            }
        }
    }

}
