/*
 * Inserts copies of configured little-video ad slots into a feed list at computed positions, and
 * returns the last ad placed or used as the anchor, or null when nothing can be done. request
 * reads the slot templates, the loop flag and a fallback common slot from the AdConfig singleton.
 * It picks an anchor, either the passed entity or the newest "magic_video" ad already in the list,
 * then walks forward through the slots and inserts each copy through addNewAd. The count field,
 * raised by addNewAd, tells when the slot list is used up so that looping or the common slot takes
 * over; it survives between calls and is reset only when no anchor is passed.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.text.TextUtils;

import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.List;
import java.util.UUID;

public class LittleMVideoAd
{
    private List<AdEntity> adEntities;
    private boolean isLoop;
    private AdListener mAdListener;
    private Activity mActivity;
    /**
     * Number of copies inserted since the last reset, compared against adEntities.size() to switch
     * from the first pass to loop or common-slot mode.
     */
    private int count = 0;
    private AdEntity commonEntity;
    
    
    public AdEntity request(AdListener adListener, Activity context, List resultList, int max, AdEntity config)
    {
        mAdListener = adListener;
        mActivity = context;
        // Without an anchor the slot list is reloaded from config; with one, the list cached by an
        // earlier call is kept if it is non-null.
        if (config == null)
        {
            adEntities = null;
        }
        if (adEntities == null)
        {
            adEntities = AdConfig.getInstance().getLittleMVideoAd();
        }
        commonEntity = AdConfig.getInstance().getLittleMVCommonAd();
        if (adEntities == null || adEntities.isEmpty())
        {
            return null;
        }
        isLoop = AdConfig.getInstance().isLittleMVideoLoop();
        if (resultList == null || resultList.isEmpty())
        {
            return null;
        }
        AdEntity res_ad;
        //1、检测是否已经有了广告
        
        int ad_index = 0;
        if (config != null) //如果已经有了广告，创建请求广告
        {
            res_ad = config;
            // Matching by slot id finds where the anchor sits in adEntities so the walk continues
            // with the next slot; if nothing matches, ad_index stays 0.
            for (int i = 0; i < adEntities.size(); i++)
            {
                if(config.getAdSlotId().equals(adEntities.get(i).getAdSlotId()))
                {
                    ad_index = i;
                    break;
                }
            }
        } else  //2、如果没有广告，检测是否创建了广告
        {
            String adPos;
            count = 0;
            // Scans from the end to find the most recent "magic_video" ad already in the list.
            for (int i = resultList.size() - 1; i >= 0; i--)
            {
                if (resultList.get(i) instanceof AdEntity)
                {
                    AdEntity adEntity = (AdEntity) resultList.get(i);
                    adPos = adEntity.getAdPos();
                    if (!TextUtils.equals(adPos, "magic_video"))    //文章创建的广告不去匹配
                    {
                        continue;
                    }
                    for (int j = 0; j < adEntities.size(); j++)
                    {
                        if (adEntity.getAdSlotId().equals(adEntities.get(j).getAdSlotId()))
                        {
                            ad_index = j;
                            break;
                        }
                    }
                    // Only the first "magic_video" ad met from the end becomes the anchor; if none
                    // is found, config stays null and the first slot is placed fresh.
                    config = adEntity;
                    break;
                }
            }
        }
        if (config == null)
        {
            res_ad = adEntities.get(0);
            // Example: idx 3 and max 5 give i = 3, then 7, which is not below 5, so the copy goes
            // at 7 if the list holds at least 7 items.
            int start_index = res_ad.getIdx();
            int i = start_index;
            // the first slot moves forward by doubling until it passes max
            for (; i < max; i = i + i + 1) ;
            
            // An index equal to the size is allowed and appends to the end.
            if (i > resultList.size())
            {
                return null;
            }
            addNewAd(resultList, i, res_ad);
            res_ad.setPosition(i);
        } else
        {
            res_ad = config;
        }
        
        // Each pass places one ad after res_ad; the walk ends once the anchor sits at or past the
        // list end, or its idx is not positive.
        for (int i = ad_index + 1; res_ad.getPosition() < resultList.size() && res_ad.getIdx() > 0; i++)
        {
            AdEntity ad;
            int index;
            // On the first pass slots are taken round-robin, starting after ad_index.
            if (count < adEntities.size())
            {
                ad = adEntities.get(i % adEntities.size());
                int j;
                // The gap is idx + 1 and the position must pass max; example: position 7, idx 2,
                // max 10 gives j = 10, still within max, then 13, so the ad goes at 13.
                for (j = res_ad.getPosition() + ad.getIdx() + 1; j <= max; j += ad.getIdx() + 1) ;
                index = j;
            } else
            {
                if(isLoop)
                {
                    ad = adEntities.get(i % adEntities.size());
                    // When looping wraps back to slot 0, its idx is reset from getLittleIdx before
                    // the gap is computed.
                    if((i % adEntities.size()) == 0)
                    {
                        ad.setIdx(AdConfig.getInstance().getLittleIdx());   //轮询过后还是用竖版视频广告idx
                    }
                    int j;
                    for (j = res_ad.getPosition() + ad.getIdx() + 1; j <= max; j += ad.getIdx() + 1) ;
                    index = j;
                }
                else
                {
                    // Without looping, every further ad is a copy of the common slot; with none
                    // configured the walk ends here.
                    ad = commonEntity;
                    if(commonEntity == null)
                    {
                        return res_ad;
                    }
                    int j;
                    for (j = res_ad.getPosition() + ad.getIdx() + 1; j <= max; j += ad.getIdx() + 1) ;
                    index = j;
                }
            }
            if (index >= resultList.size())
            {
                return res_ad;
            }
            addNewAd(resultList, index, ad);
            // The position is stored on the template, which becomes res_ad, so the next gap is
            // measured from it.
            ad.setPosition(index);
            res_ad = ad;
        }
        
        return res_ad;
    }
    
    private void addNewAd(List resultList, int index, AdEntity ad)
    {
        // An index past the end skips the insert and leaves count unchanged.
        if (index > resultList.size())
        {
            return;
        }
        count++;
        AdEntity adEntity = new AdEntity();
        adEntity.setAdSlotId(ad.getAdSlotId());
        adEntity.setIdx(ad.getIdx());
        adEntity.setIndex(0);
        adEntity.setAd_effect(ad.getAd_effect());
        adEntity.setIs_loop(ad.getIs_loop());
        adEntity.setSources(ad.getSources());
        adEntity.setAdPos(ad.getAdPos());
        // Each copy gets its own request id and index 0; the template's index is not carried over.
        adEntity.setReqId(UUID.randomUUID().toString());
        adEntity.setPosition(index);
        resultList.add(index, adEntity);
    }
}
