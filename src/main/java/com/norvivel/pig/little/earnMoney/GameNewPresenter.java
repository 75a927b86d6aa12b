/*
 * Fetches game types and paged game lists, lets the screen render them, and opens a tapped game's
 * detail. getGameType and getGameList run a request on an IO thread, decrypt the response's data
 * field using the stored login token and AesEncryptUtil.KEY, and hand the parsed bean to the
 * IGameView on the main thread. getLeftAdapter draws the type column, marking the selected entry,
 * and getRightAdapter draws one game row per bean. openGameDetail picks a destination from the
 * bean's haveDetail flag and the host found in its detail URL. Lists live in the adapters and
 * view, not here.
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

public class GameNewPresenter {
    private static final String TAG = "EarnMoneyPresenter";
    /**
     * Used by openGameDetail to start activities; the adapters load images with the context passed
     * to them instead.
     */
    private Context mContext;
    /**
     * Receives every result and error, always on the main thread because each request observes on
     * AndroidSchedulers.mainThread().
     */
    private IGameView mIEranMoneyView;

    public GameNewPresenter(Context context, IGameView eranMoneyView) {
        this.mContext = context;
        this.mIEranMoneyView = eranMoneyView;
    }

    public void getGameType() {
        // The token is read at call time and shortened by subTokenSixteen; the final copy is
        // captured so the callback can decrypt with the same value the request was made under.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String substring = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameNewType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        // Any non-zero code reaches the view with no callback at all, so the
                        // screen keeps what it already showed.
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            // The data field is ciphertext; it is decrypted with
                            // AesEncryptUtil.KEY and the token-derived value before being parsed
                            // as JSON.
                            String data1 = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, substring);
                            L.e(TAG, "getGameType+onSuccess: " + data1);
                            JSONObject jsonObject1 = JSONObject.parseObject(data1);
                            GameTypeBean gameListBean = JSONObject.toJavaObject(jsonObject1, GameTypeBean.class);
                            List<GameTypeBean.ListBean> jsonArray = gameListBean.getList();
                            // Marking the first type selected lets the left adapter draw it
                            // highlighted before the user taps anything; an empty list is passed
                            // on unchanged.
                            if (!jsonArray.isEmpty()) {
                                jsonArray.get(0).setSelect(true);
                            }
                            mIEranMoneyView.gameType(gameListBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Lets CommonObserver do its own error handling first, then shows the
                        // throwable's message on the view.
                        super.onError(e);
                        mIEranMoneyView.onError(e.getMessage());
                    }
                });
    }

    public void getGameList(int translate, int page) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gameTypeId", translate);
        jsonObject.put("page", page);
        final String substring = AesEncryptUtil.subTokenSixteen(token);
        // The body is the JSON {"gameTypeId": translate, "page": page} sent as plain text, e.g.
        // type 4, page 2 gives {"gameTypeId":4,"page":2}.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getGameNewList(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getInteger("code");
                        String msg = jsonObject.getString("msg");
                        if (code == 0) {
                            String data = jsonObject.getString("data");
                            String data1 = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, substring);
                            L.e(TAG, "getGameList+onSuccess: " + data1);
                            JSONObject jsonObject1 = JSONObject.parseObject(data1);
                            GameListBean gameListBean = JSONObject.toJavaObject(jsonObject1, GameListBean.class);
                            // false tells the view this page holds data; the early return keeps
                            // the failure branches below from running.
                            mIEranMoneyView.gameList(gameListBean, false);
                            return;
                        }
                        // Only a later page with code 100005 and that message text counts as the
                        // end of the list: gameList(null, true) tells the view to stop paging. For
                        // example page 3 with code 100005 and the message ends the list, while
                        // page 2 with code 100005 and another message falls to the last branch.
                        if (page > 1 && code == 100005 && msg.contains("没有数据")) {
                            mIEranMoneyView.gameList(null, true);
                        } else if (page == 1 && code == 100005) {
                            mIEranMoneyView.onError("无游戏");
                        } else {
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

    public RVAdapter getLeftAdapter(Context context, int resid) {
        // Binds one GameTypeBean.ListBean per row; selection comes only from each bean's select
        // flag, so whoever changes the selection must update the flags and refresh the adapter.
        return new RVAdapter<GameTypeBean.ListBean>(resid) {

            @Override
            protected void convert(ViewHolder holder, GameTypeBean.ListBean bean, int position) {
                ImageView image = holder.getView(R.id.iv_image);
                FrameLayout fl_item = holder.getView(R.id.fl_item);
                TextView textView = holder.getView(R.id.tv_left_value);
                View view = holder.getView(R.id.view_line);
                ImageView ivGameBg = holder.getView(R.id.iv_game_bg);
                // The background image is shown only for the type whose name is exactly "游", and
                // hidden for every other type.
                if ("游".equals(bean.getTypeName())){
                    ivGameBg.setVisibility(View.VISIBLE);
                }else {
                    ivGameBg.setVisibility(View.GONE);
                }
                String img = bean.getImg();
                // A selected row gets a white background, dark bold text and the divider line,
                // except that the line stays hidden when the type is drawn as an image; unselected
                // rows get a grey background and normal grey text.
                if (bean.isSelect()) {
                    if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }
                    fl_item.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    textView.setTextColor(Color.parseColor("#FF0E0707"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    view.setVisibility(View.GONE);
                    fl_item.setBackgroundColor(Color.parseColor("#F0ECEC"));
                    textView.setTextColor(Color.parseColor("#9e9e9e"));
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                // An img value starting with "http" replaces the text label with an image loaded
                // through Glide; anything else, including null or empty, keeps the text form.
                if (!TextUtils.isEmpty(img) && img.startsWith("http")) {
                    textView.setVisibility(View.GONE);
                    image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(img).into(image);
                } else {
                    // For the "游" type the label is cleared and the image and text visibility are
                    // left as they are, since its background image stands in for the name.
                    if ("游".equals(bean.getTypeName())) {
                        holder.setText(R.id.tv_left_value, "");
                    } else {
                        holder.setText(R.id.tv_left_value, bean.getTypeName());
                        image.setVisibility(View.GONE);
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
    }

    public RVAdapter getRightAdapter(Context context, int resid) {
        return new RVAdapter<GameListBean.ListBean>(resid) {

            @Override
            protected void convert(ViewHolder holder, GameListBean.ListBean bean, int position) {
                TextView tvGameDesc2 = holder.getView(R.id.tv_game_desc2);
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                holder.setText(R.id.tv_game_name, bean.getName());
                holder.setText(R.id.tv_game_effective_time, bean.getLeftDayStr());
                String playTag = bean.getPlayTag();
                // A non-empty playTag takes the description slot; otherwise the bean's description
                // is shown there.
                if (TextUtils.isEmpty(playTag)) {
                    holder.setText(R.id.tv_game_desc, bean.getDescription());
                } else {
                    holder.setText(R.id.tv_game_desc, playTag);
                }
                // The second description line appears only when the bean has a bonus tag.
                if (TextUtils.isEmpty(bean.getBonusTag())) {
                    tvGameDesc2.setVisibility(View.GONE);
                } else {
                    tvGameDesc2.setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_game_desc2, bean.getBonusTag());
                }
                List<String> typeList = bean.getTypeList();
                // Tag colours are matched by position: the first tag gets the first colour, the
                // second the second, the third the third.
                String[] colors = new String[]{"#E5907C", "#6B9DE7", "#FFA337"};
                System.out.println("--------"+bean.getName()+"-------"+String.valueOf(typeList));
                // At most three tags are drawn; entries past index 2 match no branch. Each step
                // hides the slots after it, so two tags leave slot 0 and 1 visible and slot 2
                // invisible, while one tag leaves only slot 0 visible.
                for (int i = 0; typeList != null && i < typeList.size(); i++) {
                    List<String> strings = Arrays.asList(colors);
                    TextView tvGameEffective0 = holder.getView(R.id.tv_game_effective_time0);
                    TextView tvGameEffective1 = holder.getView(R.id.tv_game_effective_time1);
                    TextView tvGameEffective2 = holder.getView(R.id.tv_game_effective_time2);
                    if (i == 0) {
                        tvGameEffective0.setBackgroundColor(Color.parseColor(strings.get(i)));
                        tvGameEffective0.setText(typeList.get(i));
                        tvGameEffective0.setVisibility(View.VISIBLE);
                        tvGameEffective1.setVisibility(View.INVISIBLE);
                        tvGameEffective2.setVisibility(View.INVISIBLE);
                    } else if (i == 1) {
                        tvGameEffective1.setBackgroundColor(Color.parseColor(strings.get(i)));
                        tvGameEffective1.setText(typeList.get(i));
                        tvGameEffective1.setVisibility(View.VISIBLE);
                        tvGameEffective2.setVisibility(View.INVISIBLE);
                    } else if (i == 2) {
                        tvGameEffective2.setBackgroundColor(Color.parseColor(strings.get(i)));
                        tvGameEffective2.setText(typeList.get(i));
                        tvGameEffective2.setVisibility(View.VISIBLE);
                    }
                }
                holder.setText(R.id.tv_total_money, bean.getMoney());
                // Icons are drawn with 10-pixel rounded corners.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
                Glide.with(context).load(bean.getIconPath()).apply(options).into(iv_icon);
            }
        };
    }

    public void openGameDetail(GameListBean.ListBean bean) {
        // A null bean is ignored so a tap on an unbound row does nothing.
        if (bean == null) {
            return;
        }
        Log.e(TAG, "openGameDetail: " + bean.getDetailUrl());
        Integer haveDetail = bean.getHaveDetail();
        String adId = String.valueOf(bean.getId());
        // haveDetail equal to 1 opens the in-app detail screen with the bean id as a string extra;
        // null or any other value routes by detail URL instead.
        if (haveDetail != null && haveDetail == 1) {
            Intent intent = new Intent(mContext, TestActivity.class);
            intent.putExtra("id", "" + adId);
            mContext.startActivity(intent);
        } else {
            String detailUrl = bean.getDetailUrl();
            // With no detail URL there is nowhere to go, so the tap is dropped.
            if (TextUtils.isEmpty(detailUrl)) {
                return;
            }
            if (detailUrl.contains("m.playmy.cn")) {
                //playme广告详情地址
                PlayMeUtil.openAdDetail(mContext, "YOUR_PLAYME_APP_ID", detailUrl);
            } else if (detailUrl.contains("xianwan.com")) {
                // The ad id is taken from the part before the first "&", after its last "=". For
                // example "...?adid=123&x=y" gives base "...?adid=123" and id "123".
                if (detailUrl.contains("&")) {
                    //截取后拿到广告id
                    String baseUrl = detailUrl.split("&")[0];
                    if (baseUrl.contains("adid=")) {
                        String adid = baseUrl.substring(baseUrl.lastIndexOf("=") + 1);
                        try {
                            XWADPageConfig config = new XWADPageConfig
                                    //传入app的用户id
                                    .Builder(DeviceUtils.getMemberId())
                                    //传入页面类型
                                    .pageType(1)
                                    //传入oaid
                                    .msaOAID(DeviceUtils.getOaid())
                                    //传入广告id
                                    .advertID(adid)
                                    .build();
                            //调用跳转
                            XWADPage.jumpToAD(config);
                        } catch (Exception e) {
                            // If building the page config or the jump throws, the same URL opens
                            // in the in-app web view instead.
                            Intent intent = new Intent(mContext, HnWebActivity.class);
                            intent.putExtra("url", detailUrl);
                            mContext.startActivity(intent);
                        }
                        return;
                    }
                }
                // URLs with no "&" or no "adid=" before it cannot yield an id, so they open in the
                // web view.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("api.aibianxian")) {
                Intent intent = new Intent(mContext, AiBianXianActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            } else if (detailUrl.contains("yuwan.xinliangxiang.com")) {
                // The id is everything after "#/detail/", which is 9 characters long; for example
                // ".../#/detail/42" gives "42".
                String id = detailUrl.substring(detailUrl.lastIndexOf("#/detail/") + 9);
                YwSDK_WebActivity.Companion.open(mContext, id);
            } else if (detailUrl.contains("h5.ads66.com") && detailUrl.contains("tasks/")) {
                // The id sits between "tasks/" (6 characters) and the first "?", or the end when
                // there is none. For example, ".../tasks/789?x=1" gives "789".
                int queryIndex = detailUrl.indexOf("?");
                String id = detailUrl.substring(detailUrl.indexOf("tasks/") + 6, queryIndex < 0 ? detailUrl.length() : queryIndex);
                DyAdApi.getDyAdApi().jumpAdDetail(mContext, DeviceUtils.getMemberId(), id);
                // The title bar colour is set on the SDK right after the jump call, passing the
                // colour resource id.
                DyAdApi.getDyAdApi().setTitleBarColor(R.color.titlebg);
            } else {
                // Any other host falls back to the in-app web view with the URL as its only extra.
                Intent intent = new Intent(mContext, HnWebActivity.class);
                intent.putExtra("url", detailUrl);
                mContext.startActivity(intent);
            }
        }
    }
}
