/*
 * Fetches the first page of fast-task types for a view. getFastTaskType reads the stored token,
 * posts a JSON body with page 1 through EarnMoneyService on an IO thread, and handles the reply on
 * the main thread. On code 0 the data field is decrypted with an IV derived from that same token,
 * parsed into a FastTaskTypeBean and passed to IApplicationView.fastType. Any other code, or a
 * transport error, goes to the view's onError.
 */
package com.norvivel.pig.little.earnMoney;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.FastTaskTypeBean;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.StoreUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ApplicationPresenter {

    private static final String TAG = "ApplicationPresenter";
    private Context mContext;

    /**
     * Receives every result of getFastTaskType, always on the main thread because of the observeOn
     * step.
     */
    private IApplicationView mApplicationView;

    public ApplicationPresenter(Context context, IApplicationView applicationView) {
        mContext = context;
        mApplicationView = applicationView;
    }

    /**
     * 获取应用类型
     */
    public void getFastTaskType() {
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("page", 1);

        // The IV is taken from the token read at request time, so the reply is decrypted with the
        // token that was current when the request was sent.
        String AES_IV = AesEncryptUtil.subTokenSixteen(token);
        RequestBody temp = RequestBody.create(MediaType.parse("text/plain"),
                jsonObject.toJSONString());

        HnHttpClient.getInstance().getService(EarnMoneyService.class)
                .getFastTaskType(temp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        Integer code = result.getInteger("code");
                        L.e(TAG, "getFastTaskType+onSuccess: " + result.toString());
                        // Only code 0 carries encrypted data. Every other code reports an empty
                        // message rather than the server's text.
                        if (code == 0) {
                            String data = result.getString("data");
                            String decTxt = AesEncryptUtil.desEncrypt(data, AesEncryptUtil.KEY, AES_IV);
                            L.e(TAG, "getFastTaskType+onSuccess: " + decTxt);
                            FastTaskTypeBean fastTaskTypeBean = JSONObject.toJavaObject(JSONObject.parseObject(decTxt), FastTaskTypeBean.class);
                            mApplicationView.fastType(fastTaskTypeBean);
                        } else {
                            mApplicationView.onError("");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // Calling super first keeps CommonObserver's own error handling before the
                        // view gets the throwable's message.
                        super.onError(error);
                        mApplicationView.onError(error.getMessage());
                    }
                });


    }

}
