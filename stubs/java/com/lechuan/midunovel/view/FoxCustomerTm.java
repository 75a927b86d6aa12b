// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view;

import android.content.Context;

import com.google.gson.Gson;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

import standin.StandIns;

/**
 * A self-rendered ad: loadAd answers onReceiveAd on the main thread with the ad as JSON (a stand-in
 * ad has no image and no page), or onFailedToReceiveAd without a slot id. Exposures, clicks and
 * pages go to no ad server.
 */
public class FoxCustomerTm {

    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId, String userId) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId <= 0) {
                    listener.onFailedToReceiveAd();
                    return;
                }
                listener.onReceiveAd(new Gson().toJson(new FoxResponseBean.DataBean()));
            }
        });
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    public void openFoxActivity(String url) {
    }
}
