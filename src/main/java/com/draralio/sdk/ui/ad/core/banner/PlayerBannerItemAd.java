/*
 * Loads one banner ad for an activity. When the entity carries a slot id, MTAdRequestImpl is asked
 * first: a success builds a BannerAdView in the stored root view, and a failure falls to
 * getThirdAd. An entity without a slot id goes straight to getThirdAd, but only if its source has
 * both an app id and a psid. getThirdAd picks a view class from the source's getAlli() code and
 * gives it a listener that, on no ad, moves on to the entity's next source. The isCanceled flag is
 * set by destroy and cleared at each request, so results that arrive after destroy are dropped.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdBaiduView;
import com.draralio.sdk.ui.ad.core.sdk.AdGDTView;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoNativeView;
import com.draralio.sdk.ui.ad.core.sdk.AdToutiaoView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.uibase.util.UiUtil;

import java.lang.ref.WeakReference;

class PlayerBannerItemAd extends AbsAd {
    /**
     * Config entity for the slot; its placement fields are copied onto each returned entity, and
     * its source chain drives the fallback in getThirdAd.
     */
    public AdEntity mAdEntity;
    private AbsAdView mAdView;
    private boolean isCanceled;
    /**
     * The activity is held weakly, so get() can return null once it is gone, and that null is what
     * the load paths then receive.
     */
    private WeakReference<Activity> mWeakPreference;
    private ViewGroup mAdRootView;
    private AdListener mAdListener;

    /**
     * Stores all inputs before request() runs, because both the direct and fallback paths read
     * them from fields, not from parameters.
     */
    public void request(Activity activity, AdEntity adConfigInfo, ViewGroup adRootView, AdListener adListener) {
        this.mWeakPreference = new WeakReference<>(activity);
        this.mAdRootView = adRootView;
        this.mAdListener = adListener;
        mAdEntity = adConfigInfo;
        request();
    }

    @Override
    public void request(Activity activity, ViewGroup adRootView, AdListener adListener) {
        this.mWeakPreference = new WeakReference<>(activity);
        this.mAdListener = adListener;
        request();
    }

    private void request() {
        // Cleared here so a request made after destroy delivers its results again.
        isCanceled = false;

        // With a slot id the direct request runs; without one, a third-party load starts only when
        // the source has an app id and a psid, and otherwise the listener hears nothing.
        if (mAdEntity == null || TextUtils.isEmpty(mAdEntity.getAdSlotId())) {
            if (mAdEntity.getAdSource() != null && !TextUtils.isEmpty(mAdEntity.getAdSource().getAppid()) && !TextUtils.isEmpty(mAdEntity.getAdSource().getPsid())) {
                getThirdAd(mWeakPreference.get(), mAdEntity);
            }
        } else {
            MTAdRequestImpl mtAdRequestImpl = new MTAdRequestImpl();
            mtAdRequestImpl.requestAd(mAdEntity, new AdRequestListener() {
                @Override
                public void onSuccess(AdEntity adEntity) {
                    if (isCanceled) {
                        return;
                    }
                    // The returned entity takes position, index, sources and channel from the
                    // config entity before its view is built.
                    PlayerBannerItemAd.this.updateAdEntity(adEntity, PlayerBannerItemAd.this.mAdEntity);
                    getAdView(PlayerBannerItemAd.this.mWeakPreference.get(), adEntity);
                }

                @Override
                public void onFail(String msg, String adslot) {
                    if (isCanceled) {
                        return;
                    }
                    getThirdAd(PlayerBannerItemAd.this.mWeakPreference.get(), PlayerBannerItemAd.this.mAdEntity);
                }
            });
        }
    }

    /**
     * Copies placement fields from source onto target; if target already has a source, only its
     * style is overwritten, so the response's own source ids are kept. target also receives
     * whatever view mAdView holds at this moment.
     */
    private void updateAdEntity(AdEntity target, AdEntity source) {
        target.setIdx(source.getIdx());
        target.setIndex(source.getIndex());
        target.setPosition(source.getPosition());
        target.setSources(source.getSources());
        if (source.getAdSource() != null) {
            if (target.getAdSource() == null) {
                target.setAdSource(source.getAdSource());
            } else {
                target.getAdSource().setStyle(source.getAdSource().getStyle());
            }
        }
        target.setChannelID(source.getChannelID());
        target.setAdView(mAdView);
        target.setAdPos(source.getAdPos());
    }

    private void getAdView(Activity activity, AdEntity adEntity) {

        if (adEntity == null) {
            return;
        }

        // Each direct success replaces mAdView, which is the view destroy tears down.
        mAdView = new BannerAdView(this);
        mAdView.create(activity, mAdRootView, adEntity, mAdListener);
    }

    private void getThirdAd(final Activity activity, final AdEntity adEntity) {
        AdSource appInfo = adEntity.getAdSource();
        if (appInfo == null) {
            if (mAdListener != null)
                mAdListener.onNoAD("requestGet mt feed ad: " + adEntity.getAdSlotId() + " fail");
            return;
        }
        AdListenerAdapter adapterLoadAd = new AdListenerAdapter() {
            @Override
            public void onNoAD(String msg) {
                // The next source is tried unless it is null, is the one just tried, or is the
                // first source, which stops the chain from cycling; only then does the listener
                // get onNoAD.
                AdSource nextAdSource = mAdEntity.getNextSource();
                if (nextAdSource != null && nextAdSource != mAdEntity.getAdSource() && nextAdSource != mAdEntity.getFSource()) {
                    mAdEntity.setAdSource(nextAdSource);
                    getThirdAd(mWeakPreference.get(), mAdEntity);
                } else if (mAdListener != null)
                    mAdListener.onNoAD("" + msg);
            }

            @Override
            public void onSuccess(AdEntity adEntity) {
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
                // runs so the next source is tried.
                Class.forName("com.bytedance.sdk.openadsdk.TTAdSdk");
                AdToutiaoView bannerView = new AdToutiaoView(this);
                bannerView.setPortrait(false);
                adEntity.setAdShow(false);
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
                AdToutiaoNativeView bannerView = new AdToutiaoNativeView(this);
                int width = FSScreen.getScreenWidth(activity);
                // The screen width in pixels goes through UiUtil.px2dip and is passed with the
                // fixed height 300.
                int px2dip = UiUtil.px2dip(activity, width);
                // 高度使用固定值 300
                bannerView.setPortrait(1, px2dip, 300);

                mAdView = bannerView;
                adEntity.setAdShow(false);
                mAdView.create(activity, null, adEntity, adapterLoadAd);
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
        // The flag is set first so any callback still in flight returns early; a view is destroyed
        // only if a load got far enough to create one.
        isCanceled = true;
        if (mAdView != null)
            mAdView.destroy();
    }
}
