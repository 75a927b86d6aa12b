/*
 * Loads one little-video ad for a configured AdEntity, first through MTAdRequestImpl and then,
 * when that fails, through third-party views picked by the alli value of the entity's AdSource.
 * The four-argument request must run first, because it stores the entity that every later step
 * reads through mAdEntity. On success, the slot placement is copied onto the returned entity and
 * an AdOriginalView is built. On failure, requestFail takes over, and its shared AdListenerAdapter
 * moves to the entity's next source after each third-party failure. destroy sets isCanceled, which
 * the callbacks check so that late results are dropped.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class LittleAdItem extends AbsAd {

    private AdEntity mAdEntity;
    private AdListener mAdListener;
    private AbsAdView mAdView;
    /**
     * Held weakly so a pending request does not keep the Activity alive; get() can return null by
     * the time a callback runs.
     */
    private WeakReference<Activity> mWeakPreference;
    /**
     * Cleared at the start of each request and set by destroy; the result callbacks test it so
     * that results arriving after destroy are ignored.
     */
    private boolean isCanceled;

    public void request(Activity activity, ViewGroup container,
                        AdEntity adEntity, AdListener listener) {
        this.mAdEntity = adEntity;
        // The three-argument overload does not touch mAdEntity, so calling it alone reuses
        // whatever entity an earlier call stored.
        request(activity, container, listener);
    }

    @Override
    public void request(Activity activity, ViewGroup container, AdListener listener) {
        mWeakPreference = new WeakReference<>(activity);
        mAdListener = listener;
        request();
    }

    private void request() {
        // Reset so the same item can load again after an earlier destroy.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                if (isCanceled) {
                    return;
                }
                // Placement is copied before the view is built, so the entity handed to
                // AdOriginalView already carries the slot's position, index and channel.
                updateAdEntity(adEntity, mAdEntity);
                requestSuccess(mWeakPreference.get(), adEntity);
            }

            @Override
            public void onFail(String code, String msg) {
                //自采请求失败，去第三方
                if (isCanceled) {
                    return;
                }
                // Falls back with the configured entity, not with anything from the failed
                // response.
                requestFail(mWeakPreference.get(), mAdEntity);
            }
        });
    }

    /**
     * 将原配置的位置等信息复制到返回的广告上
     *
     * @param adEntity  返回的广告
     * @param adEntity2 原配置
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity adEntity2) {
        adEntity.setIdx(adEntity2.getIdx());
        adEntity.setIndex(adEntity2.getIndex());
        adEntity.setPosition(adEntity2.getPosition());
        adEntity.setAdView(mAdView);
        adEntity.setAd_effect(adEntity2.getAd_effect());
        adEntity.setChannelID(adEntity2.getChannelID());
        adEntity.setSuccess(true);
        adEntity.setAdPos(adEntity2.getAdPos());
        // This is the one copy that runs the other way: the video in the returned ad's extra data
        // is written into the configured entity's extra data.
        adEntity2.getExtraData().setVideo(adEntity.getExtraData().getVideo());
    }

    /**
     * get little ad view
     *
     * @param activity activity
     * @param adEntity adEntity
     */
    private void requestSuccess(Activity activity, AdEntity adEntity) {
        if (adEntity == null) return;
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, adEntity, mAdListener);
    }

    /**
     * request third ad
     *
     * @param activity activity
     * @param adEntity adEntity
     */
    private void requestFail(Activity activity, final AdEntity adEntity) {
        AdSource adSource = adEntity.getAdSource();

        // With the Activity collected no view can be built, so the fallback ends without calling
        // the listener.
        if (activity == null) return;
        // Having no source, or a source whose alli equals AdConstants.ALLI_DIRECT, leaves no third
        // party to try, so failure is reported through both onNoAD overloads.
        if (adSource == null || adSource.getAlli() == AdConstants.ALLI_DIRECT) {
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt little ad: "
                        + adEntity.getAdSlotId() + " fail");
                mAdListener.onNoAD(adEntity.getAdSlotId(), adEntity);
            }
            return;
        }
        AdListenerAdapter requestListener = new AdListenerAdapter() {

            @Override
            public void onNoAD(String reason) {
                //第三方小视频广告请求失败，再去尝试获取一次广告源
                AdSource adSource = mAdEntity.getNextSource();
                // A next source is tried only if it is non-null and is neither the current source
                // nor the FSource, compared by reference. In that case requestFail runs again on
                // mAdEntity with that source; otherwise the failure reaches mAdListener.
                if (adSource != null && adSource != mAdEntity.getAdSource() &&
                        adSource != mAdEntity.getFSource()) {
                    mAdEntity.setAdSource(adSource);
                    requestFail(mWeakPreference.get(), mAdEntity);
                    return;
                }
                if (mAdListener != null) {
                    // Concatenating with an empty string turns a null reason into the text "null".
                    mAdListener.onNoAD("" + reason);
                    mAdListener.onNoAD(mAdEntity.getAdSlotId(), mAdEntity);
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                if (isCanceled) {
                    return;
                }
                // The listener receives the third-party entity after it takes the configured
                // placement, not mAdEntity itself.
                updateAdEntity(adEntity, mAdEntity);
                if (mAdListener != null) {
                    mAdListener.onSuccess(adEntity);
                }
            }
        };
        // The alli value selects at most one of these independent branches; a value none of them
        // lists creates no view and reports nothing.
        if (adSource.getAlli() == 21 || adSource.getAlli() == 28 || adSource.getAlli() == 29) {
            mAdView = new AdGDTView(LittleAdItem.this);
            mAdView.create(activity, null, adEntity, requestListener);
        }
        if (adSource.getAlli() == 4) {
            try {
                // Probes for the TTAdSdk class at runtime. When it is absent, the failure goes
                // through requestListener.onNoAD, so the next source is tried.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                mAdView = new AdToutiaoView(LittleAdItem.this);
                ((AdToutiaoView) mAdView).setPortrait(true);
                mAdView.create(activity, null, adEntity, requestListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                requestListener.onNoAD("hasNoAd");
            }
        }
        if (adSource.getAlli() == 27) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                // Alli values 27 and 20 both use AdToutiaoNativeView and differ only in the
                // setPortrait arguments.
                mAdView = new AdToutiaoNativeView(LittleAdItem.this);
                ((AdToutiaoNativeView) mAdView).setPortrait(1);
                mAdView.create(activity, null, adEntity, requestListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                requestListener.onNoAD("hasNoAd");
            }
        }
        if (adSource.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                mAdView = new AdToutiaoNativeView(LittleAdItem.this);
                ((AdToutiaoNativeView) mAdView).setPortrait(0, 360, 600);
                mAdView.create(activity, null, adEntity, requestListener);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                requestListener.onNoAD("hasNoAd");
            }
        }
        if (adSource.getAlli() == 23) {
            // Alli values 23 and 26 share AdKSView and differ only in the value passed to setType.
            mAdView = new AdKSView(LittleAdItem.this);
            ((AdKSView) mAdView).setType(1);
            mAdView.create(activity, null, adEntity, requestListener);
        }
        if (adSource.getAlli() == 26) {
            mAdView = new AdKSView(LittleAdItem.this);
            ((AdKSView) mAdView).setType(0);
            mAdView.create(activity, null, adEntity, requestListener);
        }
    }


    @Override
    public void destroy() {
        // The flag is set before the view is destroyed so that any success callback still in
        // flight is dropped.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Has no body, so calling show has no effect on this item.
     */
    @Override
    public void show(ViewGroup vg, AdListener listener) {
    }

}
