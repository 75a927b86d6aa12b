/*
 * Loads a banner ad through UnifiedBannerView and forwards its events to the inner listener,
 * tagging each with the source's alli and the ad entity, always with false as the second argument.
 * The view is kept in a field: request creates it and starts loading, onRender attaches it to a
 * container, and onDestroy frees it. onRender does nothing until request has created a view.
 */
package com.draralio.sdk.gdtlib.request;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

/**
 * Banner: loads a unified banner view; onRender puts it into the container.
 */
public class ExpressBannerRequest extends BaseGDTRequest {
    /**
     * Set by request and cleared by onDestroy; onRender reads it.
     */
    private UnifiedBannerView bannerView;

    public ExpressBannerRequest(String appID) {
        super(appID);
    }

    @Override
    public void request(final YLInnerAdListener innerAdListener, final AdBottom adBottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        // Stops when the listener is missing or the context is not an Activity, since the view's
        // constructor below needs an Activity.
        if (!canLoadInActivity(innerAdListener, adBottom, adEntity, context)) {
            return;
        }
        bannerView = new UnifiedBannerView((Activity) context, adBottom.getPsid(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // The SDK's code and message are folded into one string under code 1002; for
                // example, code 10 with message x becomes "code:10  msg:x".
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "code:" + error.getErrorCode() + "  msg:" + error.getErrorMsg());
            }

            @Override
            public void onADReceive() {
                // Success is reported as soon as the ad arrives, before it is attached or shown.
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADExposure() {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClosed() {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked() {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }
        });
        // Loading is asynchronous; the listener above answers later.
        bannerView.loadAD();
    }

    @Override
    public void onRender(AdBottom adBottom, ViewGroup container, YLInnerAdListener listener) {
        if (bannerView == null || container == null) return;
        // A banner still inside another container is removed from it first, because a view can
        // have only one parent and addView would throw otherwise.
        if (bannerView.getParent() != null && bannerView.getParent() != container) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        // The container is cleared and the banner added only when the banner is detached, so
        // repeated onRender calls on the same container leave it in place.
        if (bannerView.getParent() == null) {
            container.removeAllViews();
            container.addView(bannerView);
        }
    }

    @Override
    public void onDestroy(AdBottom adBottom) {
        if (bannerView != null) {
            // After destroy, nulling the field turns later onRender calls into no-ops.
            bannerView.destroy();
            bannerView = null;
        }
    }
}
