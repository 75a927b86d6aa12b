/*
 * Declares Retrofit POST endpoints that each take a prebuilt request body and emit the JSON reply
 * as an RxJava Observable: one returns fast-task records and one returns game tasks.
 */
package com.norvivel.pig.little.myTask.http;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyTaskService {

    /**
     *加载快速任务记录
     */
    @POST("/api/member/fastTask/record")
    Observable<JSONObject> getFastTask( @Body RequestBody params);

    /**
     *加载游戏任务
     */
    @POST("/api/task/alliance/ddz/alreadyList")
    Observable<JSONObject> getGameInfos(@Body RequestBody params);


}
