package com.draralio.sdk.ui.ad.core.relate;

import android.app.Activity;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;

import java.util.List;

/**
 * Ads of the related list: puts the relate slots into the list, each idx rows after the one
 * before (after the head row when needCp), and asks the server for each; a loaded ad is handed
 * to the listener with its position, an empty one as onNoAD.
 */
public class RelateAd {
    private boolean isFirst = true;
    private boolean destroyed;

    public void request(final AdListener listener, Activity activity, String slot, List list, boolean needCp) {
        if (list == null || list.isEmpty()) return;
        destroyed = false;
        // isFirst is true only on this instance's first call.
        List<AdEntity> ads = AdConfig.getInstance().requestRelateAd(slot, isFirst, 2);
        isFirst = false;
        if (ads == null) return;
        // Counting starts after the last ad already in the list, else before row 0, or after row 0
        // with needCp.
        int last = needCp ? 0 : -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i) instanceof AdEntity) {
                last = i;
                break;
            }
        }
        for (final AdEntity ad : ads) {
            // E.g. last 0 and idx 3 put the ad at 4, after three content rows; an idx below 1
            // counts as 1.
            int position = last + Math.max(ad.getIdx(), 1) + 1;
            // Equal to size appends; beyond it this ad and all later ones are dropped, since
            // positions only grow.
            if (position > list.size()) break;
            ad.setPosition(position);
            list.add(position, ad);
            // Later ads count from this one.
            last = position;
            // The placed entity stays in the list whatever the answer.
            new MTAdRequestImpl().requestAd(ad, new AdRequestListener() {
                @Override
                public void onSuccess(AdEntity adEntity) {
                    // Answers after destroy() are dropped; a later request() clears the flag.
                    if (destroyed || listener == null) return;
                    // The answer is a new entity, so it gets the placeholder's position and index.
                    adEntity.setPosition(ad.getPosition());
                    adEntity.setIndex(ad.getIndex());
                    listener.onSuccess(adEntity);
                }

                @Override
                public void onFail(String code, String msg) {
                    if (!destroyed && listener != null) listener.onNoAD(ad.getAdSlotId(), ad);
                }
            });
        }
    }

    public void destroy() {
        // Only silences callbacks; ads already inserted stay in the list.
        destroyed = true;
    }
}
