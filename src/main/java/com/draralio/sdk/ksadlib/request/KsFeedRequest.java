/*
 * Loads one feed ad from the KS SDK and shows its view in a host container. Click, show and
 * dislike events are forwarded to the YLInnerAdListener, with dislike reported as onClose. request
 * stores the first loaded ad in ksFeedAd before calling onSuccess, and onRender reads it to build
 * and attach the view. The view itself is not kept, so onPause and onResume have nothing to act
 * on. onDestroy only drops the ad, after which onRender does nothing.
 */
package com.draralio.sdk.ksadlib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class KsFeedRequest implements ThirdRequest {

    /**
     * Written by the load callback and read by onRender; null before a successful load and after
     * onDestroy.
     */
    private KsFeedAd ksFeedAd;

    @Override
    public void request(final YLInnerAdListener listener, final AdBottom bottom, final YLAdEntity adEntity, YLAdConstants.AdName adName, Context context) {
        // Without a listener no outcome can be reported, so the request is abandoned after
        // logging.
        if (listener == null) {
            FSLogcat.e("YL_AD_KS:", "listener can not be null");
            return;
        }
        // The KS SDK is optional; report an error if it is not on the classpath
        try {
            Class.forName("com.kwad.sdk.api.KsAdSDK");
        } catch (ClassNotFoundException ignored) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "has no ks sdk");
            return;
        }
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        try {
            // A null or non-numeric psid throws NumberFormatException here; the catch below
            // reports it as 1004 and no load is started.
            long posId = Long.parseLong(bottom.getPsid());
            KsScene scene = new KsScene.Builder(posId).adNum(1).build();
            // request returns no result itself; the outcome arrives only through onError or
            // onFeedAdLoad.
            loadManager.loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(adEntity.getAlli(), adEntity, 1004, "code:" + code + "  msg:" + msg);
                }

                @Override
                public void onFeedAdLoad(List<KsFeedAd> list) {
                    // A null or empty list counts as a failure, and ksFeedAd is left as it was.
                    if (list == null || list.isEmpty()) {
                        listener.onError(adEntity.getAlli(), adEntity, 1004, "ks feed ad list is empty");
                        return;
                    }
                    ksFeedAd = list.get(0);
                    ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            listener.onClick(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onAdShow() {
                            listener.onShow(adEntity.getAlli(), false, adEntity);
                        }

                        @Override
                        public void onDislikeClicked() {
                            // Dislike is the only close signal this ad type forwards to the
                            // listener.
                            listener.onClose(adEntity.getAlli(), false, adEntity);
                        }
                    });
                    listener.onSuccess(adEntity.getAlli(), false, adEntity);
                }
            });
        } catch (Exception e) {
            listener.onError(adEntity.getAlli(), adEntity, 1004, "sid 配置错误");
        }
    }

    @Override
    public void onRender(AdBottom bottom, ViewGroup container, YLInnerAdListener listener) {
        if (container == null) {
            return;
        }
        if (ksFeedAd != null) {
            View feedView = ksFeedAd.getFeedView(container.getContext());
            if (feedView != null) {
                container.setVisibility(View.VISIBLE);
                // addView throws if the view still belongs to another parent, so it is detached
                // first.
                if (feedView.getParent() != null && feedView.getParent() != container) {
                    ((ViewGroup) feedView.getParent()).removeViewInLayout(feedView);
                }
                // Empty container: add the view. Different first child: clear everything, then
                // add. Same first child: leave it alone, which keeps repeated onRender calls from
                // adding duplicates.
                if (container.getChildCount() == 0) {
                    container.addView(feedView);
                } else if (container.getChildAt(0) != feedView) {
                    container.removeAllViewsInLayout();
                    container.addView(feedView);
                }
            }
        }
    }

    @Override
    public void onDestroy(AdBottom bottom) {
        ksFeedAd = null;
    }

    @Override
    public void onPause(AdBottom bottom) {
    }

    @Override
    public void onResume(AdBottom bottom) {
    }
}
