/*
 * Loads an ad for the given position via a FoxCustomerTm, marks it exposed, and completes a JS
 * bridge CompletionHandler with the ad's imageUrl. clickAd then reports the click and opens the
 * stored ad's activity URL. The instance and the last parsed ad sit in static fields shared
 * app-wide, so getAd must be called, and an ad received, before clickAd does anything; calling
 * getAd again replaces the instance. On a failed load the listener only logs, so the handler never
 * completes.
 */
package com.norvivel.pig.little.tuia;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.x5web.jsBridge.CompletionHandler;
import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

public class PersonalBannerAd {
    /**
     * Set anew by each getAd; because the listener reads this static field, a reply reports
     * exposure on the current instance.
     */
    public static FoxCustomerTm mOxCustomerTm;
    public static FoxResponseBean.DataBean mDataBean;

    public static void getAd(int adPosition, CompletionHandler<String> handler, Context context) {
        mOxCustomerTm = new FoxCustomerTm(context);
        mOxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String s) {
                Log.d("========", "onReceiveAd:" + s);
                if (!FoxBaseCommonUtils.isEmpty(s)) {
                    FoxResponseBean.DataBean adResponseBean = FoxBaseGsonUtil.GsonToBean(s, FoxResponseBean.DataBean.class);
                    if (adResponseBean != null) {
                        // When parsing yields null, the previously stored ad stays available to
                        // clickAd.
                        mDataBean = adResponseBean;
                    }
                    mOxCustomerTm.adExposed();
                }
                // This runs even for an empty response, where parseObject may return null and
                // the handler then receives a null imageUrl.
                JSONObject jsonObject = JSONObject.parseObject(s);
                String imageUrl = jsonObject != null ? jsonObject.getString("imageUrl") : null;
                handler.complete(imageUrl);
            }

            @Override
            public void onFailedToReceiveAd() {
                Log.d("========", "onFailedToReceiveAd");
            }

            @Override
            public void onAdActivityClose(String s) {
                Log.d("========", "onAdActivityClose" + s);
                // Shows any non-empty close message from the ad page as a centred toast.
                if (!FoxBaseCommonUtils.isEmpty(s))
                    ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), s);
            }
        });
        mOxCustomerTm.loadAd(adPosition, DeviceUtils.getMemberId());
    }

    public static void clickAd() {
        // Does nothing unless an instance exists and a stored ad has a non-empty activity URL.
        if (mOxCustomerTm != null && mDataBean != null && !FoxBaseCommonUtils.isEmpty(mDataBean.getActivityUrl())) {
            mOxCustomerTm.adClicked();
            mOxCustomerTm.openFoxActivity(mDataBean.getActivityUrl());
        }
    }
}
