// Stand-in for the Fox/Tuia ad SDK (com.lechuan.midunovel), which no registry serves: called members only (README: stand-ins).
package com.lechuan.midunovel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import standin.StandIns;

/**
 * A self-rendered ad: loadAd answers onReceiveAd on the main thread with a placeholder ad of the slot
 * as JSON (its image and its activity page are media/fox<slot>.png and .html on the app server, the
 * setting app.base.url), or onFailedToReceiveAd without a slot id. openFoxActivity opens the page
 * (ACTION_VIEW). Exposures and clicks go to no ad server.
 */
public class FoxCustomerTm {

    private final Context context;
    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
        this.context = context;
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
                String page = System.getProperty("app.base.url", "https://api.example/") + "media/fox" + slotId;
                JsonObject ad = new JsonObject();
                ad.addProperty("imageUrl", page + ".png");
                ad.addProperty("activityUrl", page + ".html");
                listener.onReceiveAd(ad.toString());
            }
        });
    }

    public void adExposed() {
    }

    public void adClicked() {
    }

    public void openFoxActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
