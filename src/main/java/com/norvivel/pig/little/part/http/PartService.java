/*
 * Retrofit declarations for four POST endpoints, each returning the raw response as an RxJava
 * Observable of fastjson JSONObject. Only detailTag sends a body: a map passed by its callers.
 */
package com.norvivel.pig.little.part.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PartService {

    @POST("/api/job/detailTag/list")
    Observable<JSONObject> detailTag(@Body Map<String,Object> map);

    @POST("/api/job/detailRec/list")
    Observable<JSONObject> recList();

    @POST("/api/job/detailHot/list")
    Observable<JSONObject> hotList();

    @POST("/api/job/detailEverybodySelect/list")
    Observable<JSONObject> detailEverybodySelect();
}
