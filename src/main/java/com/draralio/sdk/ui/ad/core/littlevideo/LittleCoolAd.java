/*
 * Spreads ad slot configs over a feed list by attaching each AdEntity to a MediaInfo item as its
 * cool entity, then loads a chosen entity on demand through LittleCoolAdItem. request takes a
 * batch from getAdConfigEntity and anchors on the last item that already carries an ad. It places
 * each config a gap of idx items after the one before, and insert skips items that are not
 * MediaInfo. Configs that run past the end of the list go into the static mRemainAdConfigList,
 * which every instance shares and which later non-vertical calls draw from before asking AdConfig
 * again.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LittleCoolAd {

    private static final String TAG = LittleCoolAd.class.getSimpleName();
    /**
     * Static, so leftover configs outlive this instance and are shared with every other
     * LittleCoolAd.
     */
    private static List<AdEntity> mRemainAdConfigList;
    private final int mCountFirst = 4;
    private final int mCountCommon = 4;
    private Activity mActivity;
    private AdListener mAdListener;

    public void request(AdListener listener, Activity activity,
                        String slot_id, List dataList, boolean isVertical) {
        mAdListener = listener;
        mActivity = activity;
        if (mRemainAdConfigList == null) {
            mRemainAdConfigList = new ArrayList<>();
        }
        List<AdEntity> adConfigList = getAdConfigEntity(slot_id, isVertical);
        // With no config batch, nothing is placed and the list is left unchanged.
        if (adConfigList == null) return;
        AdEntity adEntity = null;
        // Scan from the end for the last item already carrying an ad; new positions continue after
        // it. This looks at the cool entity this class sets.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            Object obj = dataList.get(i);
            if (obj instanceof MediaInfo) {
                if (((MediaInfo) obj).getCoolEntity() instanceof AdEntity) {
                    adEntity = (AdEntity) ((MediaInfo) obj).getCoolEntity();
                    break;
                }
            }
        }
        int index = 0;
        Iterator<AdEntity> adEntityIterator = adConfigList.iterator();
        while (adEntityIterator.hasNext()) {
            AdEntity adEntity2 = adEntityIterator.next();
            index = adEntity2.getIdx();
            if (adEntity == null) {
                //计算第一个广告的位置
                adEntity2.setPosition(index);
                int position = insert(adEntity2, dataList);
                if (position < 0) {
                    // A config that does not fit goes to the leftover list and leaves this batch.
                    // The anchor is not advanced, so the next config is measured from the last one
                    // placed.
                    mRemainAdConfigList.add(adEntity2);
                    adEntityIterator.remove();
                    continue;
                }
                adEntity2.setPosition(position);
            } else {
                //计算后续广告位置
                adEntity2.setPosition(adEntity.getPosition() + index + 1);
                int position = insert(adEntity2, dataList);
                if (position < 0) {
                    mRemainAdConfigList.add(adEntity2);
                    adEntityIterator.remove();
                    continue;
                }
                adEntity2.setPosition(position);
            }
            // A placed config becomes the anchor for the next one.
            adEntity = adEntity2;
        }
    }

    /**
     * 找到最近的一个位置可以插入的位置
     *
     * @param adEntity adEntity
     * @param dataList dataList
     * @return position
     */
    private int insert(AdEntity adEntity, List dataList) {
        // Moves forward one item per non-MediaInfo entry, changing the stored position as it goes.
        // With 10 items and a start of 8 where item 8 is not MediaInfo, it tries 9. If 9 is not
        // MediaInfo either, 10 is past the end, so -1 comes back with the position left at 10.
        if (adEntity.getPosition() < dataList.size()) {
            Object obj = dataList.get(adEntity.getPosition());
            if (obj instanceof MediaInfo) {
                ((MediaInfo) obj).setCoolEntity(adEntity);
                return adEntity.getPosition();
            } else {
                adEntity.setPosition(adEntity.getPosition() + 1);
                return insert(adEntity, dataList);
            }
        }
        return -1;
    }

    /**
     * 获取配置数据
     *
     * @param slot_id     slot_id
     * @param isVertical  isVertical
     * @return configList
     */
    private List<AdEntity> getAdConfigEntity(String slot_id, boolean isVertical) {
        List<AdEntity> adEntityList = null;
        // The vertical path always asks AdConfig for a fresh batch and leaves the leftovers
        // untouched.
        if (isVertical) {
            adEntityList = AdConfig.getInstance().requestVerticalAd(slot_id, isVertical, mCountFirst);
        } else {
            // Leftovers are ordered by ascending index so that the lowest-index configs come out
            // first.
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });

            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                adEntityList = AdConfig.getInstance().requestVerticalAd(slot_id, isVertical, mCountFirst);
            } else {
                int remainSize = mRemainAdConfigList.size();
                List<AdEntity> resultList = new ArrayList<>();
                // Four or more leftovers yield exactly four; fewer yield just one, so with three
                // left this returns one and two stay.
                if (remainSize >= mCountCommon) {
                    for (int i = 0; i < mCountCommon; i++) {
                        resultList.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    resultList.add(mRemainAdConfigList.remove(0));
                }
                adEntityList = resultList;
            }
        }
        return adEntityList;
    }


    public void requestAd(AdEntity adEntity) {
        // Entities already loaded, or with a request in flight, are skipped. The requesting flag
        // is set before the load starts, so a second call does not start another load.
        if (adEntity != null && !adEntity.isSuccess()) {
            if (adEntity.isRequesting()) return;
            adEntity.setRequesting(true);
            new LittleCoolAdItem().request(mActivity, null, adEntity, mAdListener);
        }
    }

    public void destroy() {

    }

    private void addToList(AdEntity adEntity, List<AdEntity> dataList) {
        // Scans the whole list and appends only when no entry shares the entity's index.
        boolean isTheSame = false;
        for (AdEntity adEntity2 : dataList) {
            if (adEntity2.getIndex() == adEntity.getIndex()) {
                isTheSame = true;
            }
        }
        if (!isTheSame) {
            dataList.add(adEntity);
        }
    }

}
