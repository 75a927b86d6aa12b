/*
 * Retrofit declaration of the home screen's server calls; each method is a POST declared to emit a
 * fastjson JSONObject through an RxJava Observable, so callers pick the fields out themselves.
 * Most calls send no body and carry the RequestNotNeedEncrypt:true header, while the calls taking
 * a RequestBody or a Map, together with letoTaskHongbaoList, are declared without it. No request
 * is made until the returned Observable is subscribed to.
 */
package com.norvivel.pig.little.home;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface HomeService {
    //获取推荐的任务列表
    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/task/rec/list")
    Observable<JSONObject> getRecTaskListInfo();
    
    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/indexInfo")
    Observable<JSONObject> getIndexInfo();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/category/task/list")
    Observable<JSONObject> getRecTopListInfo();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/incentive/video")
    Observable<JSONObject> incentiveVideo();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/incentive/videoShow")
    Observable<JSONObject> incentiveVideoShow();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/fast/goldTask/list")
    Observable<JSONObject> goldTaskList();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/alliance/diamondTask/list")
    Observable<JSONObject> diamondTaskList();

    /**
     * Takes a prebuilt RequestBody and has no RequestNotNeedEncrypt header, so its request goes
     * out without that header.
     */
    @POST("/api/adPlace/config")
    Observable<JSONObject> getAdvertisingConfiguration(@Body RequestBody body);

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/leto/rec/list")
    Observable<JSONObject> letoTaskList();

    @POST("/api/leto/rec/hongbaoVersionList")
    Observable<JSONObject> letoTaskHongbaoList();

    @POST("/api/member/new/reward")
    Observable<JSONObject> postNewReward(@Body RequestBody body);

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/new/rewardInfo")
    Observable<JSONObject> getNewReward();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/sign/list")
    Observable<JSONObject> signList();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/WithdrawGenius/list")
    Observable<JSONObject> withdrawGeniusList();

    /**
     * Unlike the other posts with a body, this one takes a plain Map, leaving its encoding to the
     * converter configured on the Retrofit instance.
     */
    @POST("/api/callback/leto")
    Observable<JSONObject> postLetoGoldCoin(@Body Map<String, Object> request);

    @POST("/api/task/alliance/gameDetail")
    Observable<JSONObject> getPrimordialList(@Body RequestBody body);

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/everyDay/reward/show")
    Observable<JSONObject> everyDayReward();
}
