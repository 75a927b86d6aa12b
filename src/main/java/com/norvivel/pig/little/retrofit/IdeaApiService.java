/*
 * Declares the app's server endpoints as a Retrofit interface, each method mapping an HTTP verb
 * and path to a call. Most methods yield a fastjson JSONObject wrapped in an RxJava Observable;
 * pushBind yields RequestResponse, and activeDevice returns a Call that can be run synchronously.
 * Form-encoded methods send their map as fields, while the others send a prepared RequestBody or a
 * map as the body. The NotNeedToken and RequestNotNeedEncrypt header markers are the values
 * TokenInterceptor and RequestEncryptInterceptor look for to skip adding the token and encrypting
 * the body.
 */
package com.norvivel.pig.little.retrofit;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Paths starting with a slash resolve from the host root of the base URL, while paths without one
 * are appended to the base URL's own path.
 */
public interface IdeaApiService {

    /**
     * 上传push点击统计
     */
    @FormUrlEncoded
    @POST("api/push/click")
    Observable<JSONObject> pushClick(@Header("hnauthorization") String token, @FieldMap Map<String, Object> map);

    /**
     * 上传push绑定统计
     */
    @FormUrlEncoded
    @POST("api/push/bind")
    Observable<RequestResponse> pushBind(@FieldMap Map<String, Object> map);


    /**
     * 修改密码
     */
    @POST("api/member/updatePassword")
    Observable<JSONObject> updatePassword(@Body RequestBody requestBody);

    /**
     * 上传签到
     */
    @POST("api/member/sign/doNewSign")
    Observable<JSONObject> uploadSignReward(@Body RequestBody requestBody);

    /**
     * 获取一览配置
     */
    @POST("/api/callback/draralioConfig")
    Observable<JSONObject> getDraralioConfig(@Header("hnauthorization") String token);

    /**
     * 一览奖励上传
     */
    @POST("/api/callback/draralio")
    Observable<JSONObject> upLoadDraralioReward(@Header("hnauthorization") String token,@Body RequestBody requestBody);

    /**
     * 三方登录
     */
    @Headers("NotNeedToken:true")
    @POST("api/member/wechatLogin")
    Observable<JSONObject> wechatLogin(@Body RequestBody requestBody);

    /**
     * 检测版本信息
     */
    @FormUrlEncoded
    @POST("/api/app/update")
    Observable<JSONObject> checkAppVersion(@FieldMap Map<String, Object> map);

    /**
     * 检查会员
     */
    @FormUrlEncoded
    @POST("/api/member/checkMember")
    Observable<JSONObject> checkMember(@FieldMap Map<String, Object> map);

    /**
     * 广告配置接口
     */
    @GET("/api/ad/config")
    Observable<JSONObject> getAdConfig();

    /**
     * 跳转各大市场配置接口
     */
    @POST("/api/android/redirect/new/info")
    Observable<JSONObject> getMarketConfig(@Body Map<String, Object> map);

    /**
     * 设备激活接口
     */
    @Headers("RequestNotNeedEncrypt:true")
    @POST("api/member/active")
    Call<JSONObject> activeDevice(@Body RequestBody requestBody);

    /**
     * 账号密码登录
     */
    @POST("api/member/login")
    Observable<JSONObject> accountPaswordLogin(@Body RequestBody requestBody);

    /**
     * 发送验证码接口
     */
    @POST("api/member/sendSMS")
    Observable<JSONObject> verifyCodeSMS(@Body RequestBody requestBody);

    /**
     * 手机号登录接口
     */
    @POST("api/member/mobileLogin")
    Observable<JSONObject> mobileLogin(@Body RequestBody requestBody);

    /**
     * 激活接口
     */
    @POST("api/member/active")
    Observable<JSONObject> active(@Header("hnauthorization") String token, @Body RequestBody requestBody);

    /**
     * 取消任务
     */
    @POST("api/fast/task/expire")
    Observable<JSONObject> cancelTask(@Body RequestBody body);

    /**
     * Sends the same kind of form fields as checkAppVersion, but because this path is relative,
     * the two reach one URL only when the base URL has no path of its own.
     */
    @FormUrlEncoded
    @POST("api/app/update")
    Observable<JSONObject> appUpdate(@FieldMap Map<String, Object> map);
}
