/*
 * Retrofit declarations for three POST endpoints that return the raw JSON envelope; callers check
 * its code field and read data themselves.
 */
package com.norvivel.pig.little.ttqw.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface TtquService {

    @Headers({"RequestNotNeedEncrypt:true"})
    @POST("/api/member/indexInfo")
    Observable<JSONObject> getIndexInfo();

    /**
     * The only call here marked as needing no token.
     */
    @Headers({"NotNeedToken:true"})
    @POST("/api/question/week/ranking")
    Observable<JSONObject> getIncomeRanking();

    @Headers("RequestNotNeedEncrypt:true")
    @POST("/api/member/everyDay/reward/show")
    Observable<JSONObject> everyDayReward();

}
