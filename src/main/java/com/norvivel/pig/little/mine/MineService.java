/*
 * Declares the Retrofit endpoints that MinePresenter calls. Each is a POST whose raw reply arrives
 * as a fastjson JSONObject on an RxJava Observable. All five except bindWechat send no body and
 * carry the RequestNotNeedEncrypt:true header; bindWechat sends the caller's RequestBody.
 */
package com.norvivel.pig.little.mine;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MineService {
    @POST("/api/member/indexInfo")
    @Headers("RequestNotNeedEncrypt:true")
    Observable<JSONObject> getIndexInfo();

    @POST("/api/member/masterInfo")
    @Headers("RequestNotNeedEncrypt:true")
    Observable<JSONObject> getMasterInfo();

    @POST("/api/wechat/web/isBind")
    @Headers("RequestNotNeedEncrypt:true")
    Observable<JSONObject> getWechatBind();

    @POST("/api/wechat/web/bind")
    Observable<JSONObject> bindWechat(@Body RequestBody body);

    @POST("/api/member/changeGold")
    @Headers("RequestNotNeedEncrypt:true")
    Observable<JSONObject> changeGold();

    @POST("/api/category/mine/list")
    @Headers("RequestNotNeedEncrypt:true")
    Observable<JSONObject> getMineConfig();
}
