/*
 * Loads one template-rendered native ad through the com.qq.e ad SDK and later attaches it to a
 * host container. request() first checks that the SDK classes are present. It then builds a
 * NativeExpressAD whose listener keeps the first loaded view in the ad field and forwards load,
 * error, render-failure, exposure, click and close events to the YLInnerAdListener, each tagged
 * with the AdBottom's getAlli() value. onRender() acts only after onADLoaded has set ad; before
 * that, or after onDestroy clears it, it returns without touching the container. Pause and resume
 * do nothing for this format.
 */
package com.draralio.sdk.gdtlib.request;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.entity.AdBottom;
import com.draralio.sdk.ylad.entity.YLAdEntity;

import java.util.List;

public class ExpressNativeRequest extends BaseGDTRequest {
    @Override
    public void onDestroy(AdBottom adBottom) {
        // Nulling ad after destroy() makes any later onRender return early instead of re-adding a
        // destroyed view.
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
    }

    @Override
    public void onPause(AdBottom adBottom) {

    }

    @Override
    public void onResume(AdBottom adBottom) {

    }

    /**
     * Holds the first view from the last successful load. The SDK callback in request() writes it,
     * onRender reads it and onDestroy releases it.
     */
    private NativeExpressADView ad;

    public ExpressNativeRequest(String appID) {
        super(appID);
    }

    @Override
    public void onRender(final AdBottom adBottom, ViewGroup container, final YLInnerAdListener innerAdListener) {
        if (container == null) {
            return;
        }
        if (ad == null) {
            return;
        }
        // A view can have only one parent, so the ad is detached from an earlier container before
        // addView. removeViewInLayout does not ask the old parent for a new layout pass.
        if (ad.getParent() != null && ad.getParent() != container) {
            ((ViewGroup) ad.getParent()).removeViewInLayout(ad);
        }
        container.setVisibility(View.VISIBLE);
        // This keeps the ad as the container's only child at index 0. An empty container just gets
        // the ad, and a container showing something else is cleared first. A container that
        // already holds the ad as its first child is left alone, so repeated renders do not add it
        // twice.
        if (container.getChildCount() == 0) {
            container.addView(ad);
        } else if (container.getChildAt(0) != ad) {
            container.removeAllViewsInLayout();
            container.addView(ad);
        }

        // render() is called on every onRender, including repeats with the same container. A
        // failure comes back through onRenderFail.
        ad.render();
    }


    @Override
    public void request(final YLInnerAdListener innerAdListener,
                        final AdBottom adBottom, final YLAdEntity adEntity,
                        YLAdConstants.AdName name, Context context) {
        if (innerAdListener == null) {
            FSLogcat.e("YL_AD_GDT:", "listener can not be null");
            return;
        }
        try {
            // Probing for an SDK class lets the request fail at once through onError with code
            // 1002 when the SDK is not on the classpath, before any SDK type is created.
            Class.forName("com.qq.e.ads.nativ.NativeAD");
        } catch (ClassNotFoundException e) {
            innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, "has no gdt sdk");
            return;
        }
        // FULL_WIDTH with AUTO_HEIGHT leaves the template's width to follow the container and its
        // height to the SDK.
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appID, adBottom.getPsid(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                String tip = "code:" + adError.getErrorCode() + "  msg:" + adError.getErrorMsg();
                innerAdListener.onError(adBottom.getAlli(), adEntity, 1002, tip);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // A null or empty list goes to onAdEmpty rather than the onError path used by
                // onNoAD, and ad keeps whatever it held before.
                if (list == null || list.isEmpty()) {
                    innerAdListener.onAdEmpty(adBottom.getAlli(), false, adEntity);
                    return;
                }
                // Only the first view is kept; any further views in the list are ignored.
                ad = list.get(0);
                innerAdListener.onSuccess(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                // Render failures use onRenderError, which is separate from the onError used for
                // load failures.
                innerAdListener.onRenderError(adBottom.getAlli(), adEntity, 1002, "gdt render error!");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                innerAdListener.onShow(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                innerAdListener.onClick(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                innerAdListener.onClose(adBottom.getAlli(), false, adEntity);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Video creatives in this ad start muted.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build();
        nativeExpressAD.setVideoOption(videoOption);
        nativeExpressAD.setVideoPlayPolicy(1);
        nativeExpressAD.loadAD(1);
    }
}
