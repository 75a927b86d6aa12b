/*
 * Performs the WeChat login request and stores its result for LoginActivity. wechatLogin wraps
 * device identifiers and the WeChat params into one JSON text body, runs the call on an IO thread
 * and reports back on the main thread through the caller's HttpResponse. On success it decrypts
 * the data payload with AesEncryptUtil. saveLoginInfo is then given that decrypted object and
 * writes the token, uid and member id into local storage.
 */
package com.norvivel.pig.little.login;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.IdeaApiService;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginPresenter {

    private Activity mActivity;

    public LoginPresenter(Activity activity) {
        mActivity = activity;
    }


    /**
     * Results reach the caller through httpResponse: onSuccess with the decrypted data, or onFail
     * with the server msg, the literal "200046", a throwable's message or a generic failure text.
     */
    public void wechatLogin(final JSONObject params, final HttpResponse<JSONObject> httpResponse) {

        try {
            JSONObject mapParams = new JSONObject();
            mapParams.put("uid", DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext()));
            mapParams.put("cid", DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext()));
            mapParams.put("oaid", DeviceUtils.getOaid());
            // The WeChat fields travel as a nested JSON string under wechatParams rather than as a
            // sub-object.
            mapParams.put("wechatParams", params.toString());
            RequestBody body = RequestBody.create(MediaType.parse("text/plain"), mapParams.toJSONString());
            HnHttpClient.getInstance()
                    .getService(IdeaApiService.class)
                    .wechatLogin(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CommonObserver<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                Log.d("wechatLogin", response.toString());

                                // fastjson's getIntValue gives 0 for a missing code, so only an
                                // explicit non-zero code takes the failure branches.
                                Integer code = response.getIntValue("code");
                                if (code == 0) {
                                    // data holds an encrypted string that is decrypted and then
                                    // parsed. A failure in either step falls to the catch below,
                                    // which reports the generic message.
                                    JSONObject data = JSONObject.parseObject(AesEncryptUtil.desEncrypt(response.getString("data")));
                                    httpResponse.onSuccess(data);
                                } else if (200046 == code) {
                                    httpResponse.onFail("200046");
                                } else {
                                    httpResponse.onFail(response.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                httpResponse.onFail("登录失败,请联系客服");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Transport errors pass on the throwable's message, which can be null.
                            httpResponse.onFail(e.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            httpResponse.onFail("登录失败,请联系客服");
        }
    }


    /**
     * Only acts when the response has an hnauthorization key. A non-empty token is stored,
     * followed by uid, memberId and the exit flag. An empty token returns before any of those are
     * written.
     */
    public void saveLoginInfo(JSONObject response) {
        if (response == null) {
            return;
        }
        if (response.containsKey("hnauthorization")) {
            String token = response.getString("hnauthorization");
            if (TextUtils.isEmpty(token)) {
                return;
            } else {
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.SP_TOKEN, token);
            }

            // uid goes to StoreUtils like the token, while memberId and the exit flag go through
            // SharedPreferencesUtils. Empty values are skipped, so earlier stored values remain.
            String uid = response.getString("uid");
            if (!TextUtils.isEmpty(uid)) {
                StoreUtils.setString(ApplicationUtil.getInstance().getApplicationContext(), Constants.SpConstants.EARN_UID, uid);
            }
            String memberId = response.getString("memberId");
            if (!TextUtils.isEmpty(memberId)) {
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setString("memberId", memberId);
            }
            // Resets the exit-app flag to false on each login whose token was stored.
            SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, false);
        }

    }

}
