/*
 * Requests a market configuration from the server with a fixed version code plus the device cid
 * and uid, then hands a single string back through HttpResponse. On code 0 the data field is
 * AES-decrypted with the shared key and an IV cut from the stored login token, and the key field
 * of the decrypted JSON is returned. Otherwise the server's msg is passed to onSuccess as well.
 * The request runs on the io scheduler, and results are observed on the Android main thread.
 */
package com.norvivel.pig.little.utils;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.IdeaApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class AppMarkUtil {

    public void getAppMarkConfig(HttpResponse<String> httpResponse) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("versionCode", 101);
        maps.put("cid", DeviceUtils.getCid(ApplicationUtil.getInstance().getApplicationContext()));
        maps.put("uid", DeviceUtils.getUid(ApplicationUtil.getInstance().getApplicationContext()));
        Log.e("123===", "getAppMarkConfig: " + JsonUtils.parseObj2Json(maps));
        CommonObserver<JSONObject> observeEvent = new CommonObserver<JSONObject>() {

            @Override
            public void onSuccess(JSONObject resultBean) {
                Log.e("123===", resultBean.toString());
                if (resultBean.getIntValue("code") == 0) {
                    String data = resultBean.getString("data");
                    // iv由登录token截取得到
                    String iv = AesEncryptUtil.subTokenSixteen(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN));
                    Log.e("123===", "data=" + data);
                    String jsonResult = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, iv);

                    JSONObject jsonObject = JSONObject.parseObject(jsonResult);
                    String key = jsonObject.getString("key");
                    httpResponse.onSuccess(key);
                } else {
                    // Non-zero codes also go to onSuccess, so callers receive either the key or an
                    // error message through the same method.
                    httpResponse.onSuccess(resultBean.getString("msg"));
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                Log.e("123===", msg);
                httpResponse.onFail(msg);
            }


        };

        HnHttpClient.getInstance().getService(IdeaApiService.class)
                .getMarketConfig(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observeEvent);
    }


}
