/*
 * Loads a single feed ad for one entity. A direct MTAdRequestImpl request comes first, and a
 * success builds an AdOriginalView with the caller's listener. A failure moves to getThirdAd,
 * which builds a view class chosen by the source's getAlli() code and, on no ad, steps through the
 * entity's next sources until it runs out or would repeat the current or first source. On either
 * path, placement fields are copied from the held entity onto the returned one, and it is marked
 * successful. destroy sets isCanceled so late callbacks are ignored, and then destroys the current
 * view.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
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

class FeedAdItem extends AbsAd {
    private AbsAdView mAdView;
    private AdEntity mAdEntity;
    private AdListener mAdListener;
    private boolean isCanceled;
    /**
     * Weak hold on the activity; each callback reads it again, so a collected activity arrives
     * downstream as null.
     */
    private WeakReference<Activity> mWeakPreference;

    /**
     * The entity must be stored before the shared request path runs, because request() reads only
     * the field.
     */
    public void request(Activity activity, ViewGroup adRootView, AdEntity adEntity, AdListener adListener) {
        this.mAdEntity = adEntity;
        request(activity, adRootView, adListener);
    }

    @Override
    public void request(Activity activity, ViewGroup adRootView, AdListener adListener) {
        this.mWeakPreference = new WeakReference<>(activity);
        this.mAdListener = adListener;
        request();
    }

    private void request() {
        // Reset so an item reused after destroy delivers results again.
        isCanceled = false;

        MTAdRequestImpl mtAdRequestImpl = new MTAdRequestImpl();
        mtAdRequestImpl.requestAd(mAdEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                // A result after destroy is dropped.
                if (isCanceled) {
                    return;
                }
                // The copy runs before the view is built, so AdOriginalView gets an entity that
                // already carries the slot's position and channel.
                updateAdEntity(adEntity, mAdEntity);
                Activity activity = mWeakPreference.get();
                getDirectAdView(activity, adEntity);
            }

            @Override
            public void onFail(String msg, String adslot) {
                if (isCanceled) {
                    return;
                }
                getThirdAd(mWeakPreference.get(), mAdEntity);
            }
        });
    }

    /**
     * Besides the placement fields, carries over the request id and sets the success flag, which
     * FeedAd.requestAd checks to skip entities that are already loaded.
     */
    private void updateAdEntity(AdEntity target, AdEntity source) {
        target.setReqId(source.getReqId());
        target.setIdx(source.getIdx());
        target.setIndex(source.getIndex());
        target.setPosition(source.getPosition());
        target.setSources(source.getSources());
        if (source.getAdSource() != null) {
            // When the response has its own source, only its style is replaced with the configured
            // one.
            if (target.getAdSource() == null) {
                target.setAdSource(source.getAdSource());
            } else {
                target.getAdSource().setStyle(source.getAdSource().getStyle());
            }
        }

        target.setAdView(mAdView);
        target.setChannelID(source.getChannelID());
        target.setSuccess(true);

        target.setAdPos(source.getAdPos());
    }

    private void getDirectAdView(Activity activity, AdEntity adEntity) {

        if (adEntity == null) {
            return;
        }

        // Each direct success replaces mAdView, so destroy reaches the latest view.
        mAdView = new AdOriginalView(this);
        mAdView.create(activity, null, adEntity, mAdListener);
    }

    /**
     * 请求第三方广告
     */
    private void getThirdAd(final Activity activity, final AdEntity adEntity) {
        AdSource appInfo = adEntity.getAdSource();
        // With no source to try, the listener is told the slot failed, and the message names its
        // slot id.
        if (appInfo == null) {
            if (mAdListener != null) {
                mAdListener.onNoAD("requestGet mt feed ad: " + adEntity.getAdSlotId() + " fail");
            }
            return;
        }
        AdListenerAdapter adapterLoadAd = new AdListenerAdapter() {
            @Override
            public void onNoAD(String msg) {
                // The next source is tried unless it is null, the one just tried, or the first
                // source; otherwise the listener gets onNoAD with the last message.
                AdSource nextAdSource = mAdEntity.getNextSource();
                if (nextAdSource != null && nextAdSource != mAdEntity.getAdSource() && nextAdSource != mAdEntity.getFSource()) {
                    mAdEntity.setAdSource(nextAdSource);
                    getThirdAd(mWeakPreference.get(), mAdEntity);
                } else if (mAdListener != null) {
                    mAdListener.onNoAD("" + msg);
                }
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
                // The base handling runs before the cancel check, so it happens even after
                // destroy.
                super.onSuccess(adEntity);
                if (isCanceled) {
                    return;
                }

                updateAdEntity(adEntity, mAdEntity);

                if (mAdListener != null) {
                    mAdListener.onSuccess(adEntity);
                }

            }
        };
        // getAlli() picks the view: codes 1 and 22 share one class, and 2, 4, 20 and 23 each have
        // their own. Any other code starts no load and reports nothing.
        if (appInfo.getAlli() == 1 || appInfo.getAlli() == 22) {
            mAdView = new AdGDTView(this);
            mAdView.create(activity, null, adEntity, adapterLoadAd);
        } else if (appInfo.getAlli() == 2) {
            mAdView = new AdBaiduView(this);
            mAdView.create(activity, null, adEntity, adapterLoadAd);
        } else if (appInfo.getAlli() == 4) {
            try {
                // Class.forName probes for the optional SDK; if it is absent, the adapter's onNoAD
                // moves on to the next source.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView bannerView = new AdToutiaoView(this);
                bannerView.setPortrait(false);

                mAdView = bannerView;
                bannerView.create(activity, null, adEntity, adapterLoadAd);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                adapterLoadAd.onNoAD("hasNoAd");
                return;
            }
        } else if (appInfo.getAlli() == 20) {
            try {
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoNativeView adToutiaoNativeView = new AdToutiaoNativeView(this);
                // Only the orientation argument is given here, with no width or height, unlike the
                // banner loader.
                adToutiaoNativeView.setPortrait(1);

                mAdView = adToutiaoNativeView;
                adToutiaoNativeView.create(activity, null, adEntity, adapterLoadAd);
            } catch (ClassNotFoundException e) {
                Log.e("YLSdk:", "has no toutiao sdk");
                adapterLoadAd.onNoAD("hasNoAd");
                return;
            }

        } else if(appInfo.getAlli() == 23){
            mAdView = new AdKSView(this);
            mAdView.create(activity, null, adEntity, adapterLoadAd);
        }
    }

    @Override
    public void show(ViewGroup adContainer, AdListener adListener) {

    }

    @Override
    public void destroy() {
        // The flag is set first so pending callbacks return early; the view is destroyed only if a
        // load created one.
        isCanceled = true;
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
