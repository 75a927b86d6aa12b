/*
 * Static helpers that send the app's account, push, reward, version and ad-config requests through
 * RetrofitHelper's API service and handle the replies. Each request is subscribed on the io
 * scheduler and observed on the Android main thread, so its callback can touch views, start
 * activities and show toasts. Login bodies are JSON encrypted by AesEncryptUtil and sent as
 * text/plain. Session calls use the stored SP_TOKEN both as a request argument and, through
 * subTokenSixteen, as the IV for encryption. Successful logins save the returned token, uid and
 * memberId to preferences, which later token-based calls then read.
 */
package com.norvivel.pig.little.retrofit;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.bean.AdConfigBean;
import com.norvivel.pig.little.bean.VersionBean;
import com.norvivel.pig.little.bean.YilianConfigInfo;
import com.norvivel.pig.little.login.CodeLoginActivity;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.JPushUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HttpUtil {

    /**
     * Log tag used by the push, version and ad-config calls; the login callbacks log under their
     * own per-endpoint tags.
     */
    public static final String TAG = "HttpUtil===";
    /**
     * Eagerly built singleton; every method is static, so this instance holds no state the methods
     * depend on.
     */
    private static HttpUtil instance = new HttpUtil();

    public static HttpUtil getInstance() {
        return instance;
    }
    
    /**
     * Reports that a push notification was opened. The token and a one-entry map with the message
     * id go to pushClick; the reply is only logged.
     */
    public static void pushClickRequest(String pushMessageId, String token) {
        try {
            // A null message id is logged and the request is skipped. An empty string is not
            // checked and is sent as is.
            if (pushMessageId == null) {
                Log.e(TAG, "pushMessageId : " + pushMessageId);
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("pushMessageId", pushMessageId);
            // Any exception thrown while building or subscribing is printed and swallowed, so
            // callers get no signal either way.
            RetrofitHelper.getApiService().pushClick(token, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            Log.d("retrofit", "点击通知后上传成功");
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this device's push registration id together with the device uid on the server,
     * unless a stored flag says this was already done.
     */
    public static void bindPushRequest() {
        try {
            // The flag defaults to 1 when absent, so a first run always sends the request; only a
            // stored 0 suppresses it.
            int bindState = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getInt(Constants.SpConstants.SP_JPUSH_BIND, 1);
            Log.i(TAG, "bindState : " + bindState);
            // Example: first call, key absent gives 1, request sent; server answers code 0, which
            // is stored; the next call reads 0 and returns here. A nonzero reply code is stored
            // too, so binding is retried on the next call.
            if (bindState == 0) {
                return;
            }
            String registrationId = JPushUtil.getRegistrationID(ZjswApplication.getInstance());
            Log.i(TAG, "registrationId : " + registrationId);
            String uid = DeviceUtils.getUid(ZjswApplication.getInstance());
            Map<String, Object> params = new HashMap<>();
            params.put("registrationId", registrationId);
            params.put("uid", uid);
            RetrofitHelper.getApiService().pushBind(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<RequestResponse>() {
                        @Override
                        public void onSuccess(RequestResponse response) {
                            try {
                                // Stores the server's reply code itself as the bind flag; this is
                                // what makes a code of 0 mean "already bound" on later calls.
                                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setInt(Constants.SpConstants.SP_JPUSH_BIND, response.getCode());
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
            // On a local failure the flag is removed, so the default of 1 applies again and the
            // next call retries the bind.
            SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).clearByKey(Constants.SpConstants.SP_JPUSH_BIND);
        }
    }

    /**
     * Logs in with WeChat authorization data. The device ids and the WeChat object go into one
     * JSON, which is AES-encrypted and posted; the reply chooses between the main screen, code
     * login or an error toast.
     */
    public static void wechatLogin(Context context, org.json.JSONObject wechatParams) {
        try {
            JSONObject params = new JSONObject();
            // uid, cid and oaid come from DeviceUtils and identify the device to the login
            // endpoint; the other login methods send the same three fields.
            params.put("uid", DeviceUtils.getUid(context));
            params.put("cid", DeviceUtils.getCid(context));
            params.put("oaid", DeviceUtils.getOaid());
            // The WeChat object is put in as its JSON text, so the server receives a string field
            // holding nested JSON, not a nested object.
            params.put("wechatParams", wechatParams.toString());
            String parmasStr = params.toString();

            //AES加密参数
            String aesParams = AesEncryptUtil.encrypt(parmasStr);
            // The encrypted string is the whole request body, sent as plain text rather than JSON.
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

            // The context is held by the callback until the reply arrives and is then used to
            // start an activity or show a toast.
            RetrofitHelper.getApiService().wechatLogin(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("wechatLogin", jsonObject.toString());
                                // fastjson's getIntValue yields 0 when the key is missing, so a
                                // reply without a code takes the success branch below.
                                Integer code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    String data = jsonObject.getString("data");
                                    String decrypt = AesEncryptUtil.desEncrypt(data);
                                    com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(decrypt);
                                    // The decrypted data goes to getOtherActivity, which saves the
                                    // session or falls back to the login screen when it holds no
                                    // token.
                                    getOtherActivity(context, result);
                                } else if (200046 == code) {
                                    //需要验证码登录
                                    Intent intent = new Intent(context, CodeLoginActivity.class);
                                    // Code 200046 sends the user to the verification-code login
                                    // screen instead of showing the server message.
                                    context.startActivity(intent);
                                } else {
                                    // Every other nonzero code is shown to the user through the
                                    // server's msg text.
                                    Log.d("retrofit", jsonObject.getString("msg"));
                                    ToastUtil.showLong(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with a phone-number token. It builds the same device-id JSON as the WeChat login
     * plus the token, and has the same success and error handling except that there is no redirect
     * to code login.
     */
    public static void mobileLogin(Context context, String token) {
        try {
            JSONObject params = new JSONObject();
            params.put("uid", DeviceUtils.getUid(context));
            params.put("cid", DeviceUtils.getCid(context));
            params.put("oaid", DeviceUtils.getOaid());
            // The token argument travels inside the encrypted body; it is not the stored session
            // token used by the session calls further down.
            params.put("token", token);
            String parmasStr = params.toString();

            //AES加密参数
            String aesParams = AesEncryptUtil.encrypt(parmasStr);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

            RetrofitHelper.getApiService().mobileLogin(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("mobileLogin", jsonObject.toString());
                                Integer code = jsonObject.getIntValue("code");
                                // Success is code 0 only; the data field is decrypted with the
                                // same one-argument AES form that encrypted the request.
                                if (code == 0) {
                                    String data = jsonObject.getString("data");
                                    String decrypt = AesEncryptUtil.desEncrypt(data);
                                    com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(decrypt);
                                    getOtherActivity(context, result);
                                } else {
                                    Log.d("retrofit", jsonObject.getString("msg"));
                                    ToastUtil.showLong(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Activates the session with the stored token. It wraps the caller's params, encrypts them
     * with a key-plus-IV scheme, and calls the callback once: onSuccess with the decrypted result,
     * or onFail when the request can't be built or the reply fails.
     */
    public static void active(com.alibaba.fastjson.JSONObject params, HttpResponse httpUtil) {
        try {
            // The token is read once, before the request; it is both the request argument and the
            // source of the IV, so an empty store affects both.
            String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
            com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
            // The caller's object goes in as its JSON text under "params", one level of
            // stringified JSON inside the encrypted payload.
            paramsObject.put("params", params.toString());

            //AES加密参数
            String nonParam = AesEncryptUtil.KEY;
            // IV derived from the current token. The reply is decrypted with this same captured
            // value, even after a new token is saved below.
            String initVecter = AesEncryptUtil.subTokenSixteen(token);
            String aesParams = AesEncryptUtil.encrypt(paramsObject.toString(), nonParam, initVecter);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);
            // Transport errors are handled by CommonObserver's own onError, which is not
            // overridden here, so this method's callback is not called for them.
            RetrofitHelper.getApiService().active(token, requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("active", jsonObject.toString());
                                Integer code = jsonObject.getIntValue("code");
                                // A top-level uid is saved as EARN_UID whatever the code is, even
                                // on a failed activation.
                                String uid = jsonObject.getString("uid");
                                if (!TextUtils.isEmpty(uid)) {
                                    StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.EARN_UID, uid);
                                }
                                if (code == 0) {
                                    String data = jsonObject.getString("data");
                                    // Decrypts with the KEY and IV pair captured before the
                                    // request, matching the encryption of the request body.
                                    String decrypt = AesEncryptUtil.desEncrypt(data, nonParam, initVecter);
                                    com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(decrypt);
                                    //登录成功
                                    String ancsToken = result.getString("hnauthorization");
                                    // Success needs a non-empty hnauthorization in the decrypted
                                    // data; then the new token replaces SP_TOKEN, so later calls
                                    // encrypt with an IV from it.
                                    if (result != null && !TextUtils.isEmpty(ancsToken)) {
                                        //保存token等信息信息
                                        StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, ancsToken);
                                        String memberId = result.getString("memberId");
                                        if (!TextUtils.isEmpty(memberId)) {
                                            SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("memberId", memberId);
                                        }
                                        // The early return is what keeps the failure call below
                                        // from also running after a success.
                                        httpUtil.onSuccess(result);
                                        return;
                                    }
                                } else {
                                    if (200022 == code) {
                                        Log.i("active", "过期，请重新登录");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Reached on a nonzero code, a missing token or any exception in
                            // parsing or decrypting, so all these cases report the same failure
                            // text.
                            httpUtil.onFail("登录失败");
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
            // Failures while building or sending the request also end in onFail, so the caller
            // always hears back for local errors.
            httpUtil.onFail("登录失败");
        }
    }


    /**
     * Sends the same activation request as active, with device details from DeviceUtils as params,
     * only to learn and save the uid. It has no callback and no outer try, so an exception while
     * building the request reaches the caller.
     */
    public static void getUid() {
        // The device JSON takes the place of the caller params that active receives; the wrapping
        // and encryption steps below are the same.
        com.alibaba.fastjson.JSONObject params = DeviceUtils.getDeviceJSONObject(ApplicationUtil.getInstance().getApplicationContext());
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        //单独激活请求
        com.alibaba.fastjson.JSONObject paramsObject = new com.alibaba.fastjson.JSONObject();
        paramsObject.put("params", params.toString());
        //AES加密参数
        String nonParam = AesEncryptUtil.KEY;
        String initVecter = AesEncryptUtil.subTokenSixteen(token);
        String aesParams = AesEncryptUtil.encrypt(paramsObject.toString(), nonParam, initVecter);
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);
        // Only a non-empty uid from the reply is used; the code and any encrypted data are
        // ignored.
        RetrofitHelper.getApiService().active(token, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        String uid = jsonObject.getString("uid");
                        if (!TextUtils.isEmpty(uid)) {
                            StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.EARN_UID, uid);
                        }
                    }
                });
    }

    /**
     * Opens the login screen from the given context. No intent flags are added, so the context is
     * expected to be able to start an activity directly.
     */
    public static void getLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Finishes a login: it checks the decrypted result, saves token, uid and memberId, clears the
     * exit flag and opens the main screen. Any result without a usable token reopens the login
     * screen instead.
     */
    private static void getOtherActivity(Context context, com.alibaba.fastjson.JSONObject result) {
        // A null result, which parseObject returns for null input, or a result without the token
        // key both count as a failed login.
        if (result == null || !result.containsKey("hnauthorization")) {
            //登录失败
            getLoginActivity(context);
            return;
        }
        String ancsToken = result.getString("hnauthorization");
        // The key can be present but empty; that is also treated as a failure.
        if (TextUtils.isEmpty(ancsToken)) {
            getLoginActivity(context);
            return;
        }
        // The token is saved first; uid and memberId are optional, and an empty value leaves any
        // earlier stored value in place.
        StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, ancsToken);
        String uid = result.getString("uid");
        if (!TextUtils.isEmpty(uid)) {
            StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.EARN_UID, uid);
        }
        String memberId = result.getString("memberId");
        if (!TextUtils.isEmpty(memberId)) {
            SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("memberId", memberId);
        }
        //将退出状态复原
        SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, false);
        // The main screen is started only after every preference write above, so code running
        // there reads the new session.
        Intent intent = new Intent(context, HnMainActivity.class);
        context.startActivity(intent);
    }

    /**
     * 账号密码登录
     * @param account
     * @param password
     */
    public static void accountPaswordLogin(Context context, String account, String password) {
        // Account and password login. code is sent as an empty string, so the shared endpoint can
        // tell this apart from verification-code login.
        try {
            JSONObject params = new JSONObject();
            params.put("account", account);
            params.put("password", password);
            // Both login kinds send the same field set; the form not in use is filled with an
            // empty string, never left out.
            params.put("code", "");
            params.put("uid", DeviceUtils.getUid(context));
            params.put("cid", DeviceUtils.getCid(context));
            params.put("oaid", DeviceUtils.getOaid());
            String paramsStr = params.toString();

            //AES加密参数
            String aesParams = AesEncryptUtil.encrypt(paramsStr);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

            // On code 0 the decrypted data goes to getOtherActivity; other codes show the server
            // message as a toast.
            RetrofitHelper.getApiService().accountPaswordLogin(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("passwordLogin", jsonObject.toString());
                                Integer code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    String data = jsonObject.getString("data");
                                    String decrypt = AesEncryptUtil.desEncrypt(data);
                                    com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(decrypt);
                                    getOtherActivity(context, result);
                                } else {
                                    Log.d("retrofit", jsonObject.getString("msg"));
                                    ToastUtil.showLong(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证码登录
     * @param account
     * @param code
     */
    public static void verifycodeLogin(Context context, String account, String code) {
        // Verification-code login on the same accountPaswordLogin endpoint, with password empty
        // and the SMS code filled in.
        try {
            JSONObject params = new JSONObject();
            params.put("account", account);
            // The empty password, with a non-empty code, makes this a code login rather than a
            // password login.
            params.put("password", "");
            params.put("code", code);
            params.put("uid", DeviceUtils.getUid(context));
            params.put("cid", DeviceUtils.getCid(context));
            params.put("oaid", DeviceUtils.getOaid());
            Log.e("---uid-->>:", DeviceUtils.getUid(context) + "");
            String paramsStr = params.toString();

            //AES加密参数
            String aesParams = AesEncryptUtil.encrypt(paramsStr);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

            // Same endpoint as the password login; only the body tells the two apart.
            RetrofitHelper.getApiService().accountPaswordLogin(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("passwordLogin", jsonObject.toString());
                                Integer responseCode = jsonObject.getIntValue("code");
                                if (responseCode == 0) {
                                    String data = jsonObject.getString("data");
                                    String decrypt = AesEncryptUtil.desEncrypt(data);
                                    com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(decrypt);
                                    // saveLoginInfo writes the same keys that getOtherActivity
                                    // writes next, so the second write repeats the values;
                                    // navigation comes only from getOtherActivity.
                                    saveLoginInfo(result);
                                    getOtherActivity(context, result);
                                } else {
                                    Log.d("retrofit", jsonObject.getString("msg"));
                                    ToastUtil.showLong(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取短信验证码
     * @param phone
     */
    public static void verifyCodeSMS(Context context, String phone) {
        // Asks the server to send an SMS code to the phone number; the result is shown to the user
        // as a toast.
        try {
            JSONObject params = new JSONObject();
            params.put("phone", phone);
            // type is fixed at 1 for every SMS request made from this method.
            params.put("type", 1);
            params.put("uid", DeviceUtils.getUid(context));
            params.put("cid", DeviceUtils.getCid(context));
            params.put("oaid", DeviceUtils.getOaid());
            String paramsStr = params.toString();

            //AES加密参数
            String aesParams = AesEncryptUtil.encrypt(paramsStr);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

            RetrofitHelper.getApiService().verifyCodeSMS(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            try {
                                Log.d("verifyCodeSMS", jsonObject.toString());
                                Integer code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    //发送成功
                                    Log.d("verifyCodeSMS", "发送成功");
                                    ToastUtil.showLong(context, "发送成功，请注意查收。");
                                } else {
                                    Log.d("retrofit", jsonObject.getString("msg"));
                                    ToastUtil.showLong(context, jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

  /**
   * 获取亿联配置信息
   *
   * @param httpResponse
   */
  public static void getDraralioConfig(HttpResponse httpResponse) {
    // Fetches the reward config for the current session and hands the decrypted YilianConfigInfo
    // to the callback. There is no outer try, so an exception before subscribing reaches the
    // caller.
    String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    // The IV is taken from the token read before the request and is captured for decrypting the
    // reply.
    String iv = AesEncryptUtil.subTokenSixteen(token);
    RetrofitHelper.getApiService().getDraralioConfig(token)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonObserver<com.alibaba.fastjson.JSONObject>() {
          @Override
          public void onSuccess(com.alibaba.fastjson.JSONObject jsonObject) {
            try {
              String TAG = "YiUiLittleActivity=====";
              Log.e(TAG, jsonObject.toString());
              Integer code = jsonObject.getIntValue("code");
              if (code == 0) {
                String data = jsonObject.getString("data");
                String nonParam = AesEncryptUtil.KEY;
                Log.e(TAG, "data=" + data);
                // Decrypts with the shared KEY and the token-derived IV, the same pair the reward
                // upload uses to encrypt.
                String jsonResult = AesEncryptUtil.desEncrypt(data, nonParam, iv);
                Log.e(TAG, "jsonResult=" + jsonResult);
                com.alibaba.fastjson.JSONObject result = com.alibaba.fastjson.JSONObject.parseObject(jsonResult);
                // The decrypted JSON is mapped onto YilianConfigInfo by field name; keys with no
                // matching field are dropped by the mapping.
                YilianConfigInfo yilianConfigInfo = JSONObject.toJavaObject(result, YilianConfigInfo.class);
                httpResponse.onSuccess(yilianConfigInfo);
              } else {
                String msg = jsonObject.getString("msg");
                // A nonzero code passes the server's msg, which may be null, to onFail.
                httpResponse.onFail(msg);
              }
            } catch (Exception e) {
              e.printStackTrace();
              // Decrypt, parse or mapping errors end in onFail with the exception message.
              httpResponse.onFail(e.getMessage());
            }
          }
        });

  }

  /**
   * 上传亿联奖励
   *
   * @param gold         奖励的金币数
   * @param dlevel       激励级别
   * @param httpResponse 结果回调
   */
  public static void commitDraralioReward(int gold, int dlevel, HttpResponse httpResponse) {
    // Uploads an earned reward as an encrypted body on the session token. On success it resets the
    // two locally counted totals, so counting starts over from zero.
    String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
    com.alibaba.fastjson.JSONObject params = new com.alibaba.fastjson.JSONObject();
    params.put("gold", gold);
    // callbackTime is the device clock in milliseconds when the body is built, not when the server
    // receives it.
    params.put("callbackTime", System.currentTimeMillis());
    params.put("dlevel", dlevel);
    String nonParam = AesEncryptUtil.KEY;
    // Example: gold 30 and dlevel 2 become a JSON object with gold 30, dlevel 2 and the current
    // millis, encrypted with KEY and the IV from the stored token.
    String initVecter = AesEncryptUtil.subTokenSixteen(token);
    //AES加密参数
    String aesParams = AesEncryptUtil.encrypt(params.toString(), nonParam, initVecter);

    Log.e("YiUiLittleActivity=====", "gold=" + gold + ",dlevel=" + dlevel);

    RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), aesParams);

    // The token goes both to the request and, through the IV, into the encryption, so the server
    // needs the same token to decrypt.
    RetrofitHelper.getApiService().upLoadDraralioReward(token, requestBody).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonObserver<JSONObject>() {
          @Override
          public void onSuccess(JSONObject jsonObject) {
            try {
              String TAG = "YiUiLittleActivity=====";
              Log.e(TAG, jsonObject.toString());
              Integer code = jsonObject.getIntValue("code");
              // The counters are reset only on code 0; on a failure they keep their values and
              // remain for a later upload.
              if (code == 0) {
                //上传成功后重新计数
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                    .setInt(Constants.SpConstants.SP_YI_UI_LITTLE_TOTAL_CIRCLE_COUNT, 0);
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext())
                    .setInt(Constants.SpConstants.SP_YI_UI_LITTLE_TOTAL_GOLD, 0);
                Log.e(TAG, jsonObject.getString("msg"));
                // The success callback gets a fixed text, not server data.
                httpResponse.onSuccess("上传成功");
              } else {
                String msg = jsonObject.getString("msg");
                httpResponse.onFail(msg);
              }
            } catch (Exception e) {
              e.printStackTrace();
              httpResponse.onFail(e.getMessage());
            }
          }
        });
  }

  /**
   * Asks whether a newer app version exists for this version code, cid and sense, and hands back a
   * VersionBean.
   */
  public static void checkVersion(int sense, HttpResponse<VersionBean> httpResponse) {
    Map<String, Object> params = new HashMap<>();
    // The version code is sent as a string, while sense goes in as an int.
    params.put("versionCode", String.valueOf(ZjswApplication.getInstance().appVersionCode));
    params.put("cid", DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext()));
    params.put("sense", sense);
    RetrofitHelper.getApiService().checkAppVersion(params)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonObserver<JSONObject>() {
          @Override
          public void onSuccess(JSONObject jsonObject) {
            try {
              Log.e(TAG, jsonObject.toString());
              com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
              int code = jsonObject.getIntValue("code");
              // Only code 0 with a data object calls onSuccess; any other reply calls neither
              // callback, and only an exception while parsing calls onFail.
              if (data != null && code == 0) {
                VersionBean versionBean = JSONObject.toJavaObject(data, VersionBean.class);
                Log.e(TAG, "checkVersion: " + versionBean.toString());
                httpResponse.onSuccess(versionBean);
              }
            } catch (Exception e) {
              e.printStackTrace();
              httpResponse.onFail(e.getMessage());
            }
          }
        });
  }

  /**
   * Refreshes the cached ad config in preferences under SP_AD_CONFIG; callers read the cache,
   * since there is no callback.
   */
  public static void getAdConfig() {
    RetrofitHelper.getApiService().getAdConfig()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CommonObserver<JSONObject>() {
          @Override
          public void onSuccess(JSONObject jsonObject) {
            try {
              Log.e(TAG, jsonObject.toString());
              int code = jsonObject.getIntValue("code");
              com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
              // A good reply replaces the cached config with the newly mapped AdConfigBean.
              if (code == 0 && data != null) {
                AdConfigBean adConfigBean = JSONObject.toJavaObject(data, AdConfigBean.class);
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).saveObject(Constants.SpConstants.SP_AD_CONFIG, adConfigBean);
              } else {
                // A nonzero code or a missing data object saves null, clearing the cache instead
                // of keeping the old config.
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).saveObject(Constants.SpConstants.SP_AD_CONFIG, null);
              }
            } catch (Exception e) {
              // A mapping or save exception is only logged; no save has run by then, so the
              // previously cached config stays.
              Log.e("错误信息", e.getMessage());
            }
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            // Network or other stream errors also clear the cache, after the base handler has run.
            SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).saveObject(Constants.SpConstants.SP_AD_CONFIG, null);
          }
        });
  }

  /**
   * Saves the session from a decrypted login result without opening any screen: token, then uid
   * and memberId when non-empty, then the exit flag is reset. Results without a non-empty token
   * return early and change nothing.
   */
  public static void saveLoginInfo(com.alibaba.fastjson.JSONObject result) {
    if (result == null || !result.containsKey("hnauthorization")) return;
    String ancsToken = result.getString("hnauthorization");
    if (TextUtils.isEmpty(ancsToken)) return;
    // Writes go through the application context, so this works from any caller regardless of the
    // context it holds.
    StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_TOKEN, ancsToken);
    String uid = result.getString("uid");
    if (!TextUtils.isEmpty(uid)) {
      StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.EARN_UID, uid);
    }
    String memberId = result.getString("memberId");
    if (!TextUtils.isEmpty(memberId)) {
      SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setString("memberId", memberId);
    }
    //将退出状态复原
    SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, false);
  }

}
