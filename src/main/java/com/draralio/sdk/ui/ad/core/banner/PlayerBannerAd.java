/*
 * Fetches banner ad entities from AdConfig, requests each one through its own PlayerBannerItemAd,
 * and rebuilds a BannerAdViewPagerView in the container when one succeeds. The activity is held
 * weakly, and request stops silently if it is gone, if the container is null or if no entities are
 * configured. Each success replaces the shown list with just that entity, so the carousel shows
 * the latest successful ad. destroy releases every item request and the current view.
 */
package com.draralio.sdk.ui.ad.core.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class PlayerBannerAd extends AbsAd {


    private String TAG = PlayerBannerAd.class.getSimpleName();
    private WeakReference<Activity> mWeakPreference;
    private ViewGroup mAdRootView;
    private AdListener mAdListener;
    public List<AdEntity> mAdEntityList;
    private BannerAdViewPagerView mAbsView;
    private List<PlayerBannerItemAd> bannerItemAds;

    /**
     * The activity, container and listener are stored first, because request() reads them from
     * these fields.
     */
    @Override
    public void request(Activity activity, ViewGroup container, AdListener listener) {

        mWeakPreference = new WeakReference<>(activity);
        mAdRootView = container;
        mAdListener = listener;

        request();
    }

    private void request() {
        if (mWeakPreference == null || mWeakPreference.get() == null) {
            return;
        }
        if (mAdRootView == null) {
            FSLogcat.e(TAG, "banner's container is empty");
            return;
        }
        // Both lists are recreated on every request.
        bannerItemAds = new ArrayList<>();
        mAdEntityList = new ArrayList<>();
        final Activity activity = mWeakPreference.get();


        List<AdEntity> adEntityList=AdConfig.getInstance().requestAd(AdConstants.AD_BANNER_AD);
        if (adEntityList == null || adEntityList.isEmpty()) {
            return;
        }

        for (AdEntity item : adEntityList) {

            // An entity without a request id gets a random UUID, so its reports carry an id.
            if(TextUtils.isEmpty(item.getReqId())){
                item.setReqId(UUID.randomUUID().toString());
            }
            PlayerBannerItemAd itemAd = new PlayerBannerItemAd();
            itemAd.request(activity, item, mAdRootView, new AdListenerAdapter() {
                @Override
                public void onSuccess(AdEntity adEntity) {
                    super.onSuccess(adEntity);
                    // Clearing before adding leaves exactly one entity, the latest success.
                    mAdEntityList.clear();
                    mAdEntityList.add(adEntity);
                    updateViews(adEntity);
                }
            });
            bannerItemAds.add(itemAd);
        }

    }

    private void updateViews(AdEntity adEntity) {

        // Orders entities by getIndex ascending.
        Collections.sort(mAdEntityList, new Comparator<AdEntity>() {
            @Override
            public int compare(AdEntity adEntity, AdEntity t1) {
                return adEntity.getIndex() - t1.getIndex();
            }
        });

        if (mAdListener != null) {
            mAdListener.onSuccess(adEntity);
        }

        // Every success clears the container and builds a new view in it.
        adEntity.onExpose(mAdRootView);
        mAdRootView.removeAllViews();
        mAbsView = new BannerAdViewPagerView(PlayerBannerAd.this);
        mAbsView.create(mAdRootView, mAdEntityList, mAdListener);
    }

    /**
     * Display is driven by request callbacks, so this does nothing.
     */
    @Override
    public void show(ViewGroup container, AdListener listener) {

    }

    /**
     * Item requests are destroyed first, then the current view if one was built.
     */
    @Override
    public void destroy() {

        if (bannerItemAds != null) {
            for (PlayerBannerItemAd item : bannerItemAds) {
                item.destroy();
            }
        }

        if (mAbsView != null) {
            mAbsView.destroy();
        }
    }


}
