/*
 * Backs the "mine" screen: it loads member index info, master info, WeChat bind state and the menu
 * config from MineService, exchanges gold, binds WeChat through Umeng, builds the list adapters
 * and routes item taps. Each fetch reads the stored token and derives an iv from it. The request
 * runs on the IO scheduler and the reply is handled on the main thread. When code is 0, the
 * encrypted data field is decrypted with AesEncryptUtil.KEY and that iv, then parsed with fastjson
 * and passed to IMineView. A tap on the WeChat entry runs clickItem, then gotoWechat, then
 * bindWeChat, and the result ends in bindWeChartStatus.
 */
package com.norvivel.pig.little.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.MineConfigBean;
import com.norvivel.pig.little.bean.WechatBindInfo;
import com.norvivel.pig.little.fragments.SettingActivity;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.AppCleanMgr;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.FoxCustomerTmUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.HnItemView;
import com.iBookStar.views.YmConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MinePresenter {
    private String TAG = "MinePresenter===";
    /**
     * Used for toasts, Glide loads, starting activities and Umeng calls. gotoWechat casts it to
     * Activity, so for that path the presenter must be built with an Activity.
     */
    private Context mContext;
    /**
     * Receives every result and error; the Rx callbacks call it on the main thread.
     */
    private IMineView mMineView;
    /**
     * Created and given its ad load in the constructor, so gotoGiftFarm only shows what was
     * already requested.
     */
    private final FoxCustomerTmUtil foxCustomerTmUtil;

    public MinePresenter(Context context, IMineView mineView) {
        mContext = context;
        mMineView = mineView;
        foxCustomerTmUtil = new FoxCustomerTmUtil(mContext);
        // The ad load starts as soon as the presenter exists, well before any tap on the farm
        // entry.
        foxCustomerTmUtil.loadAd(368971);
    }


    /**
     * Fetches the member's index info and passes the nested indexInfo object to the view. A reply
     * with a non-zero code is ignored and the view is not told.
     */
    public void getIndexInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // The iv is taken from the token at call time and captured as final, so the decrypt in the
        // callback uses the token that was current when the request started.
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        // subscribeOn moves the network call off the main thread, and observeOn brings the
        // callbacks back to it so they can touch views.
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getIndexInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e(TAG, jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            // The data field is ciphertext. Only its decrypted text is JSON, so
                            // parseObject must come after this step.
                            String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            Log.e(TAG, "onSuccess: " + s);
                            JSONObject object = JSONObject.parseObject(s);
                            // The decrypted payload wraps the fields in an indexInfo object; the
                            // outer object is not mapped.
                            JSONObject indexObj = object.getJSONObject("indexInfo");
                            IndexInfo indexInfo = JSONObject.toJavaObject(indexObj, IndexInfo.class);
                            mMineView.indexInfo(indexInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's handling runs first, then the view gets the raw
                        // exception message.
                        super.onError(e);
                        mMineView.onError(e.getMessage());
                    }
                });
    }

    /**
     * Requests master info and decrypts the reply the same way as getIndexInfo. The view is
     * contacted only on error.
     */
    public void getMasterInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getMasterInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getMasterInfo:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getMasterInfo: " + data);
                            String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            L.e(TAG, "getMasterInfo: " + s);
                            JSONObject object = JSONObject.parseObject(s);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Any failure is reported as the fixed text "无师傅" ("no master"), not the
                        // exception message.
                        mMineView.onError("无师傅");
                    }
                });
    }

    /**
     * Queries whether WeChat is already bound and decrypts the reply into WechatBindInfo. A
     * non-zero code sends the server's msg to the view.
     */
    public void getWechatBind() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getWechatBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getWechatBind:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getWechatBind: " + data);
                            String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            L.e(TAG, "getWechatBind: " + s);
                            JSONObject object = JSONObject.parseObject(s);
                            WechatBindInfo wechatBindInfo = JSONObject.toJavaObject(object, WechatBindInfo.class);
                        } else {
                            mMineView.onError(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMineView.onError(e.getMessage());
                    }
                });
    }

    /**
     * Sends the Umeng profile, wrapped with device identifiers, to the bind endpoint. The reply is
     * not decrypted; only code decides the outcome.
     */
    public void bindWeChat(JSONObject params) {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);

        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", DeviceUtils.getUid(mContext));
        jsonObject.put("cid", DeviceUtils.getCid(mContext));
        jsonObject.put("oaid", DeviceUtils.getOaid());
        // params is stored as a JSON string inside the outer object, so the server receives a
        // string field, not a nested object.
        jsonObject.put("params", params.toString());
        // Sent as plain text; its service method is the only one without the RequestNotNeedEncrypt
        // header.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .bindWechat(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.e("getWechatBind=====", jsonObject.toString());

                        // Code 0 gives status 1 and a success toast. Any other code gives status
                        // 0, so the view only ever sees 1 or 0.
                        if (jsonObject.getIntValue("code") == 0) {
                            String msg = jsonObject.getString("msg");
                            Log.e("getWechatBind=====", msg);
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), "绑定成功");
                            mMineView.bindWeChartStatus(1);
                        } else {
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), "绑定失败");
                            mMineView.bindWeChartStatus(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure also reports status 0, the same as a rejected bind.
                        mMineView.bindWeChartStatus(0);
                        ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), "绑定失败");
                    }
                });

    }

    /**
     * The amount is only checked locally and is not sent; for example, changeGold(100) shows the
     * toast and makes no request, while changeGold(101) calls the endpoint.
     */
    public void changeGold(int gold) {
        // The check is strict, so exactly 100 is refused.
        if (gold <= 100) {
            ToastUtil.showCenterToast(mContext, "金币数额大于100才可兑换!");
            return;
        }
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .changeGold()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "changeGold:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "changeGold: " + data);
                            String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            L.e(TAG, "changeGold: " + s);
                            JSONObject object = JSONObject.parseObject(s);
                            // fastjson's getIntValue returns 0 for a missing key, so an absent
                            // gold or balance reaches the view as 0.
                            int chargeGold = object.getIntValue("gold");
                            int balance = object.getIntValue("balance");
                            mMineView.changeGoldSuccess(chargeGold,balance);
                        } else {
                            // On a non-zero code the server's msg is shown as a toast instead of
                            // being sent to the view.
                            String msg = jsonObject.getString("msg");
                            ToastUtil.showCenterToast(mContext, msg);
                        }
                    }
                });
    }


    /**
     * Starts Umeng's WeChat user-info request and, on success, forwards the profile to bindWeChat.
     */
    public void gotoWechat() {

        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        // The config is set before getPlatformInfo so that it applies to this request.
        UMShareAPI.get(mContext).setShareConfig(config);
        // This cast throws ClassCastException if mContext is not an Activity.
        UMShareAPI.get(mContext).getPlatformInfo((Activity) mContext, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i("微信信息-onStart-", share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Dumps every returned key and value for logging only; the bind uses just the keys
                // picked below.
                StringBuilder sb = new StringBuilder();
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    sb.append(key).append(" : ").append(map.get(key)).append("\n");
                }
                Log.i("微信信息-onComplete-", sb.toString());

                // Umeng's keys are renamed for the server: name becomes nickName, iconurl becomes
                // avatar and gender becomes sex. A key missing from the map is stored as null.
                JSONObject params = new JSONObject();
                try {
                    params.put("openid", map.get("openid"));
                    params.put("nickName", map.get("name"));
                    params.put("avatar", map.get("iconurl"));
                    params.put("sex", map.get("gender"));
                    params.put("country", map.get("country"));
                    params.put("province", map.get("province"));
                    params.put("city", map.get("city"));
                    params.put("unionid", map.get("unionid"));
                    // Binding starts only after authorization completes, so cancel or error never
                    // reaches the server.
                    bindWeChat(params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i("授权失败", share_media.getName() + throwable.getMessage());
                // The toast prefixes the platform name, so the message says which platform failed.
                ToastUtil.showLong(mContext, share_media.getName() + "授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i("用户已取消", share_media.getName());
                ToastUtil.showLong(mContext, "您已取消授权");
            }
        });
    }

    /**
     * Loads the three menu lists, gives them to the view and keeps them on the application object.
     * A non-zero code sends msg to the view instead.
     */
    public void getMineConfigInfo() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        HnHttpClient.getInstance()
                .getService(MineService.class)
                .getMineConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        L.e(TAG, "getMineConfig:" + jsonObject.toString());
                        if (jsonObject.getIntValue("code") == 0) {
                            String data = jsonObject.getString("data");
                            L.e(TAG, "getMineConfig: " + data);
                            String s = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);
                            L.e(TAG, "getMineConfig: " + s);
                            JSONObject object = JSONObject.parseObject(s);
                            MineConfigBean weChatCookie = JSONObject.toJavaObject(object, MineConfigBean.class);
                            // The view is updated before the bean is stored globally. Other
                            // readers of ZjswApplication see the new config only after this line.
                            mMineView.getConfigSuccess(weChatCookie);
                            ZjswApplication.getInstance().setMineConfigBean(weChatCookie);
                        } else {
                            mMineView.onError(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mMineView.onError(e.getMessage());
                    }
                });

    }

    /**
     * Moves reader setup and launch onto a pool thread. Each call runs initNovel again, then sets
     * the user id and title colors, and calls openReader last.
     */
    public void openReader() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                YmConfig.initNovel(ZjswApplication.getInstance(), "YOUR_YM_APP_ID");
                YmConfig.setOutUserId(DeviceUtils.getMemberId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }


    /**
     * Shows the ad loaded in the constructor; nothing is loaded again here.
     */
    public void gotoGiftFarm() {
        //跳转农场
        foxCustomerTmUtil.showAd();
    }

    /**
     * Builds the adapter for the third list. Each row gets an icon, a left label and, for the
     * master row only, a right-side text.
     */
    public RVAdapter getAdapter(int resId) {
        return new RVAdapter<MineConfigBean.List3Bean>(resId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List3Bean bean, int position) {
                HnItemView hnItemView = (HnItemView) holder.getView(R.id.hn_item_view);
                ImageView itemIcon = hnItemView.getItemIcon();
                Glide.with(mContext).load(bean.getImgPath()).into(itemIcon);

                // Uses an exact name match, while clickItem uses contains.
                if (TextUtils.equals("我的师傅", bean.getName())) {
                    hnItemView.setItemTvRightDesc(bean.getMaster());
                } else {
                    // Setting null here means that if a row's view is later bound to another
                    // entry, it does not keep the master text.
                    hnItemView.setItemTvRightDesc(null);

                }

                hnItemView.setItemTvLeftDesc(bean.getName());
            }
        };
    }

    /**
     * Adapter for the first list: an icon and a name per row.
     */
    public RVAdapter getFirstAdapter(int resId) {
        return new RVAdapter<MineConfigBean.List1Bean>(resId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List1Bean bean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(bean.getImgPath()).into(imageView);
                holder.setText(R.id.tv_item_name, bean.getName());
            }
        };
    }

    /**
     * Same layout binding as getFirstAdapter, but for List2Bean rows.
     */
    public RVAdapter getSecondAdapter(int resId) {
        return new RVAdapter<MineConfigBean.List2Bean>(resId) {

            @Override
            protected void convert(ViewHolder holder, MineConfigBean.List2Bean bean, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(bean.getImgPath()).into(imageView);
                holder.setText(R.id.tv_item_name, bean.getName());
            }
        };
    }

    /**
     * Routes a tap on a third-list entry. Null entries and any entry whose name contains "我的师傅" do
     * nothing.
     */
    public void clickItem(MineConfigBean.List3Bean bean) {
        if (bean == null) {
            return;
        }
        // contains, not equals, so a name that merely includes the phrase is also skipped.
        if (!TextUtils.isEmpty(bean.getName()) && bean.getName().contains("我的师傅")) {
            return;
        }
        // type is checked before any url keyword. For example, a bean with type 1 and url
        // "setting" opens the web view with "setting" as its path, not the settings screen.
        if (bean.getType() == 1) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("title", bean.getName());
            // For type 1 the url is treated as a path and appended to a fixed prefix.
            intent.putExtra("url", "http://cdn.example/"+bean.getUrl());
            mContext.startActivity(intent);
        } else if (bean.getType() == 3) {
            Intent intent = new Intent(mContext, BrowserActivity.class);
            // For type 3 the url is passed to BrowserActivity unchanged.
            intent.putExtra("url", bean.getUrl());
            mContext.startActivity(intent);

        } else if (TextUtils.equals("cleanApplicationData", bean.getUrl())) {
            //清缓存
            AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
            ToastUtil.showLong(mContext, "清除成功!");
        } else if (TextUtils.equals("bindPhone", bean.getUrl())) {

            // A bindPhone flag of 1 only shows a toast; any other value opens the fixed
            // phone-binding page.
            if (bean.getBindPhone() == 1) {
                ToastUtil.showLong(mContext, "已绑定手机号码!");
            } else {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("title", "绑定手机");
                intent.putExtra("url", "http://cdn.example/wxPhone");
                mContext.startActivity(intent);
            }
        } else if (TextUtils.equals("bindWeChat", bean.getUrl())) {
            // If bindWechat is not 1, this starts the Umeng authorization flow in gotoWechat.
            if (bean.getBindWechat() == 1) {
                ToastUtil.showLong(mContext, "已绑定微信!");
            } else {
                gotoWechat();
            }
        } else if (TextUtils.equals("setting", bean.getUrl())) {
            // An entry whose url matches none of these keywords and whose type is neither 1 nor 3
            // does nothing.
            Intent intent = new Intent(mContext, SettingActivity.class);
            mContext.startActivity(intent);
        }


    }
}
