/*
 * Wraps one FoxCustomerTm ad. loadAd requests an ad for a slot and the current member id. The
 * listener parses the returned JSON into a DataBean and reports the exposure. showAd later reports
 * a click and opens the ad's activity URL. mDataBean and mShowOnLoad are shared between the caller
 * and the listener callback; loadAndShow sets the flag so the ad opens as soon as it is received.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;

import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

/**
 * A Fox (Tuia) self-rendered ad: loadAd fetches it for the member, showAd reports the click and opens
 * its activity page (the gift farm and the interstitials).
 */
public class FoxCustomerTmUtil {
    /**
     * One ad instance per util object; its listener is set once, in the constructor.
     */
    private final FoxCustomerTm mFoxCustomerTm;
    /**
     * Null until an ad is received; showAd does nothing before then.
     */
    private FoxResponseBean.DataBean mDataBean;
    /**
     * Never reset once set, so every later ad this object receives also opens on arrival.
     */
    private boolean mShowOnLoad;

    public FoxCustomerTmUtil(Context context) {
        mFoxCustomerTm = new FoxCustomerTm(context);
        mFoxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String s) {
                if (FoxBaseCommonUtils.isEmpty(s)) {
                    return;
                }
                FoxResponseBean.DataBean bean = FoxBaseGsonUtil.GsonToBean(s, FoxResponseBean.DataBean.class);
                if (bean != null) {
                    mDataBean = bean;
                    // The exposure is reported on receipt, before any click.
                    mFoxCustomerTm.adExposed();
                    if (mShowOnLoad) {
                        showAd();
                    }
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                // A failure is only logged; mDataBean keeps any earlier ad.
                L.e("FoxCustomerTmUtil", "onFailedToReceiveAd");
            }

            @Override
            public void onAdActivityClose(String s) {
                if (!FoxBaseCommonUtils.isEmpty(s)) {
                    // A non-empty close message is shown as a centred toast through the
                    // application context, not the ad page's context.
                    ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), s);
                }
            }
        });
    }

    public void loadAd(int slotId) {
        mFoxCustomerTm.loadAd(slotId, DeviceUtils.getMemberId());
    }

    /** Loads the ad and shows it as soon as it arrives (interstitials). */
    public void loadAndShow(int slotId) {
        mShowOnLoad = true;
        loadAd(slotId);
    }

    public void showAd() {
        // A click is reported only when there is a URL to open.
        if (mDataBean != null && !FoxBaseCommonUtils.isEmpty(mDataBean.getActivityUrl())) {
            mFoxCustomerTm.adClicked();
            mFoxCustomerTm.openFoxActivity(mDataBean.getActivityUrl());
        }
    }
}
