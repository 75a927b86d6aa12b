/*
 * Loads one little-video ad for a given slot entity, first through MTAdRequestImpl and then, on
 * failure, through the slot's third-party sources in turn. A first-party result receives the
 * slot's fields and is rendered by an AdOriginalView bound to the caller's listener. A third-party
 * result is rendered by an AdKSView and passed to the listener after the same field copy. The
 * activity is held weakly and read again at each step. isCanceled, set by destroy and cleared by
 * each new request, makes late callbacks return without effect. The three-argument request reuses
 * whatever entity the four-argument one stored last.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.view.ViewGroup;

import com.draralio.sdk.ui.ad.core.AbsAd;
import com.draralio.sdk.ui.ad.core.AbsAdView;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.sdk.AdKSView;
import com.draralio.sdk.ui.ad.core.sdk.AdOriginalView;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdSource;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.lang.ref.WeakReference;

class LittleTextAdItem extends AbsAd
{
    private AdListener mAdListener;
    private AdEntity mAdEntity;
    /**
     * Weak so the item does not keep the activity alive; getThirdAd returns silently once it has
     * been cleared.
     */
    private WeakReference<Activity> mWeakPreference;
    private AbsAdView mAdView;
    private boolean isCanceled;
    
    
    public void request(Activity preference, ViewGroup container, AdEntity adEntity, AdListener adListener)
    {
        mAdEntity = adEntity;
        request(preference, container, adListener);
    }
    
    @Override
    public void request(Activity preference, ViewGroup container, AdListener adListener)
    {
        mWeakPreference = new WeakReference<>(preference);
        mAdListener = adListener;
        request();
    }
    
    private void request()
    {
        // Cleared here so a request made after destroy delivers results again.
        isCanceled = false;
        new MTAdRequestImpl().requestAd(mAdEntity, new AdRequestListener()
        {
            @Override
            public void onSuccess(AdEntity mtAdEntity)
            {
                if(isCanceled)
                {
                    return;
                }
                // Copies the slot's idx, position, sources and placement from mAdEntity into the
                // returned entity before rendering it.
                updateAdEntity(mtAdEntity, mAdEntity);
                Activity context = mWeakPreference.get();
                getAdView(context, mtAdEntity);
            }
            
            @Override
            public void onFail(String errorCode, String errorMsg)
            {
                // A cancelled request does not fall back to the third-party sources.
                if(isCanceled)
                {
                    return;
                }
                // Falls back to third-party loading with the entity's current source.
                Activity context = mWeakPreference.get();
                getThirdAd(context, mAdEntity);
            }
        });
    }
    
    private void getThirdAd(Activity context, AdEntity adEntity)
    {
        AdSource adSource = adEntity.getAdSource();                //请求广告得到
        // A gone activity ends the attempt without any listener call.
        if (context == null)
        {
            return;
        }
        // With no source to try, both forms of onNoAD are reported.
        if(adSource == null)
        {
            if(mAdListener != null)
            {
                mAdListener.onNoAD("requestGet mt little ad: " + adEntity.getAdSlotId() + " fail");
                mAdListener.onNoAD(adEntity.getAdSlotId(), adEntity);
            }
            return;
        }
        AdListenerAdapter listener = new AdListenerAdapter()
        {
            @Override
            public void onNoAD(String error)
            {
                // The next source is tried unless it is missing, the current one, or the first
                // source; sources are compared by reference, so the chain stops once it wraps back
                // to where it began.
                AdSource nextAdSource = mAdEntity.getNextSource();
                if(nextAdSource == null || nextAdSource == mAdEntity.getAdSource() || nextAdSource == mAdEntity.getFSource())
                {
                    if(mAdListener != null)
                    {
                        mAdListener.onNoAD("" + error);
                        mAdListener.onNoAD(mAdEntity.getAdSlotId(), mAdEntity);
                    }
                } else
                {
                    mAdEntity.setAdSource(nextAdSource);
                    Activity context = mWeakPreference.get();
                    getThirdAd(context, mAdEntity);
                }
            }
            
            @Override
            public void onSuccess(AdEntity adEntity)
            {
                // The adapter's own handling runs before the cancel check.
                super.onSuccess(adEntity);
                if(isCanceled)
                {
                    return;
                }
                // Same field copy as the first-party path, so the caller sees slot data on the
                // third-party entity.
                updateAdEntity(adEntity, mAdEntity);
                if(mAdListener != null)
                {
                    mAdListener.onSuccess(adEntity);
                }
            }
        };
        // Only alliance 23 creates a view. Any other value is reported as no ad, so the next
        // source is tried.
        if (adEntity.getAdAlli() == 23)
        {
            AdKSView view = new AdKSView(this);
            view.setType(0);
            mAdView = view;
            mAdView.create(context, null, adEntity, listener);
        } else
        {
            listener.onNoAD("unsupported ad alliance: " + adEntity.getAdAlli());
        }
    }
    
    /**
     * Copies from the second argument into the first; the view set is whatever mAdView holds at
     * the moment of the call, and the target is marked successful.
     */
    private void updateAdEntity(AdEntity adEntity, AdEntity mtEntity)
    {
        adEntity.setIdx(mtEntity.getIdx());
        adEntity.setIndex(mtEntity.getIndex());
        adEntity.setPosition(mtEntity.getPosition());
        adEntity.setAdSource(mtEntity.getAdSource());
        adEntity.setSources(mtEntity.getSources());
        adEntity.setAdView(mAdView);
        adEntity.setAdPos(mtEntity.getAdPos());
        adEntity.setSuccess(true);
        adEntity.setAdPos(mtEntity.getAdPos());
    }
    
    private void getAdView(Activity context, AdEntity adEntity)
    {
        if(adEntity == null)
        {
            return;
        }
        
        AdOriginalView view = new AdOriginalView(this);
        mAdView = view;
        // The caller's listener is handed straight to the view, so the view reports the outcome
        // itself.
        mAdView.create(context, null, adEntity, mAdListener);
    }
    
    /**
     * Does nothing; the view is created while the request is handled.
     */
    @Override
    public void show(ViewGroup container, AdListener adListener)
    {
    
    }
    
    @Override
    public void destroy()
    {
        // Set before the view is destroyed, so any callback that arrives later is dropped.
        isCanceled = true;
        if(mAdView != null)
        {
            mAdView.destroy();
        }
    }
    
    
}
