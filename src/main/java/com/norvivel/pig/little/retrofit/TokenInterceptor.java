/*
 * Stamps each outgoing request with auth and device headers, activating the device on the server
 * first when needed. intercept hands the request builder to addAuthToken, which reads the
 * activeDevice flag held by HnHttpClient. While the flag is false, it runs the activation call
 * synchronously through getActiveCall, and handResponse then decrypts the reply and stores the new
 * token and memberId, or clears the token and posts a go_to_login event. Otherwise the stored
 * token is set as hnauthorization, and uid and cid are added whenever they are known.
 */
package com.norvivel.pig.little.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 添加token拦截器
 */
public class TokenInterceptor implements Interceptor {

    private String TAG = "TokenInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = addAuthToken(chain.request().newBuilder());
        return chain.proceed(request);
    }

    /**
     * Synchronized on this interceptor, so concurrent requests wait while one performs activation,
     * and afterwards they find the flag already set.
     */
    private synchronized Request addAuthToken(Request.Builder requestBuilder) throws IOException {
        // 带 NotNeedToken 头部表示无需token请求
        String noToken = requestBuilder.build().header("NotNeedToken");
        boolean activeDevice = HnHttpClient.getInstance().isActiveDevice();
        // 不是无token头的请求
        if (TextUtils.isEmpty(noToken)) {
            String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
            if (!activeDevice) {
                // The flag is set before the blocking call so later requests use the stored token
                // instead of activating again; an IOException resets it so the next request
                // retries activation.
                HnHttpClient.getInstance().setActiveDevice(true);
                // This slice of the current token is the AES parameter both for encrypting the
                // activation body and for decrypting its reply.
                String encryptToken = AesEncryptUtil.subTokenSixteen(token);
                retrofit2.Response<JSONObject> response;
                try {
                    response = getActiveCall(token, encryptToken).execute();
                } catch (IOException e) {
                    HnHttpClient.getInstance().setActiveDevice(false);
                    throw e;
                }
                String newToken = handResponse(response, encryptToken);
                // If activation yields no token, the request proceeds without a hnauthorization
                // value being set here.
                if (!TextUtils.isEmpty(newToken)) requestBuilder.header("hnauthorization", newToken).build();
            } else if (!TextUtils.isEmpty(token)) {
                requestBuilder.header("hnauthorization", token).build();
            } else {
                // 无token，去掉token头部
                requestBuilder = requestBuilder.removeHeader("hnauthorization");
            }
        } else {
            // 无token头部的请求，去掉 token头部
            requestBuilder = requestBuilder.removeHeader("NotNeedToken").removeHeader("hnauthorization");
        }

        String imei = DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext());
        String cid = DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext());
        // The header calls change the builder in place; the Request each build returns is
        // discarded.
        if (!TextUtils.isEmpty(imei)) requestBuilder.header("uid", imei).build();
        if (!TextUtils.isEmpty(cid)) requestBuilder.header("cid", cid).build();

        return requestBuilder.build();
    }

    /**
     * 处理后台接口返回数据
     *
     * @param response 激活接口响应
     * @return newToken
     */
    private String handResponse(retrofit2.Response<JSONObject> response, String encryToken) {
        // There are three outcomes. A code of 0 means the encrypted data holds the member. Any
        // other code clears the token and asks for login. A failed HTTP status does the same and
        // also resets the activation flag, so a later request tries again.
        if (response.isSuccessful()) {
            JSONObject body = response.body();
            Integer code = body.getIntValue("code");
            // The uid is saved whenever it is present, before the code is checked.
            String uid = body.getString("uid");
            if (!TextUtils.isEmpty(uid))
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.EARN_UID, uid);
            if (code == 0) {
                // success
                String data = body.getString("data");
                // Decryption uses KEY with the same token slice that encrypted the activation
                // body.
                String jiemi = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, encryToken);
                JSONObject member = JSONObject.parseObject(jiemi);
                // 用新的token替换旧token
                String newToken = member == null ? null : member.getString("hnauthorization");
                // 没有拿到新token
                if (member == null || TextUtils.isEmpty(newToken)) {
                    // 跳转登录
                    Log.e(TAG, "handResponse: " + "跳转登录1");
                    EventBus.getDefault().post("go_to_login");
                    return null;
                }
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, newToken);
                String memberId = member.getString("memberId");
                if (!TextUtils.isEmpty(memberId))
                    SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setString("memberId", memberId);
                return newToken;
            } else {
                // The activation flag stays true here, so later requests find an empty token and
                // go out without hnauthorization.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                Log.e(TAG, "handResponse: " + "跳转登录2");
                // 跳转登录
                EventBus.getDefault().post("go_to_login");
                return null;
            }
        } else {
            // 激活出问题
            ToastUtil.showLong(ZjswApplication.getInstance(), "激活设备失败");
            StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
            // 跳转登录
            Log.e(TAG, "handResponse: " + "跳转登录3");
            EventBus.getDefault().post("go_to_login");
            HnHttpClient.getInstance().setActiveDevice(false);
            return null;
        }
    }

    /**
     * 设备激活接口
     */
    private Call<JSONObject> getActiveCall(String official, String encryToken) {
        JSONObject object = DeviceUtils.getDeviceJSONObject(ApplicationUtil.getInstance().getApplicationContext());   // 获取设备信息
        JSONObject json = new JSONObject();
        // Device info is nested as a JSON string under params before the whole object is
        // encrypted; activeDevice carries the RequestNotNeedEncrypt header, which makes
        // RequestEncryptInterceptor pass a body through unchanged.
        json.put("params", object.toString());
        String encryData = AesEncryptUtil.encrypt(json.toString(), AesEncryptUtil.KEY, encryToken);
        RequestBody encryBody = RequestBody.create(MediaType.parse("text/plain"), encryData);
        return HnHttpClient.getInstance().getService(IdeaApiService.class).activeDevice(encryBody);
    }
}
