/*
 * Declares Retrofit POST endpoints for fast-task and game lists. Each returns the raw reply as an
 * Observable of a fastjson JSONObject, so callers check code and decode data themselves.
 */
package com.norvivel.pig.little.earnMoney;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface EarnMoneyService {

    @POST("/api/fast/task/type/list")
    Observable<JSONObject> getFastTaskType(@Body RequestBody body);


    @POST("/api/fast/task/list")
    Observable<JSONObject> getFastTaskList(@Body RequestBody body);


    @POST("/api/task/alliance/ddz/list")
    Observable<JSONObject> getGameList(@Body RequestBody body);

    /**
     * This and getGameNewType are the only calls here with no body. This one alone also carries
     * the RequestNotNeedEncrypt header.
     */
    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/task/alliance/ddz/adType")
    Observable<JSONObject> getGameType();


    @POST("/api/leto/type/list")
    Observable<JSONObject> getGameNewType();

    @POST("/api/leto/game/list")
    Observable<JSONObject> getGameNewList(@Body RequestBody body);

    @POST("/api/task/alliance/search/list")
    Observable<JSONObject> searchGame(@Body RequestBody body);



}
