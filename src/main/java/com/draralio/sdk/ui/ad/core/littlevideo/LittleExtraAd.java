/*
 * Does the same placement work as LittleCoolAd, but attaches each AdEntity to a MediaInfo item as
 * its extra entity, draws configs from requestLittleTextAd and loads them through
 * LittleTextAdItem. request anchors on the last item holding an extra entity and spaces each
 * config idx + 1 items after the one before. insert skips entries that are not MediaInfo. Configs
 * that overrun the list wait in a static leftover list, kept apart from LittleCoolAd's, and are
 * handed out by later non-vertical calls.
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

public class LittleExtraAd {

    private static final String TAG = LittleExtraAd.class.getSimpleName();
    /**
     * Static, so it is shared by every LittleExtraAd and kept between calls; it is separate from
     * the list in LittleCoolAd.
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
        // Created here, before getAdConfigEntity sorts and drains it.
        if (mRemainAdConfigList == null) {
            mRemainAdConfigList = new ArrayList<>();
        }
        List<AdEntity> adConfigList = getAdConfigEntity(slot_id, isVertical);
        if (adConfigList == null) return;
        AdEntity adEntity = null;
        // Walks backwards so that the placed extra ad nearest the list end becomes the anchor.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            Object obj = dataList.get(i);
            if (obj instanceof MediaInfo) {
                if (((MediaInfo) obj).getExtraEntity() instanceof AdEntity) {
                    adEntity = (AdEntity) ((MediaInfo) obj).getExtraEntity();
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
                    // Overflowing configs are parked and removed from the batch; later configs
                    // still measure from the last placed anchor.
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
        // Returns -1 once the position reaches the list size. Each skipped non-MediaInfo item adds
        // one to the stored position, so the recursion depth equals the run of skipped items.
        if (adEntity.getPosition() < dataList.size()) {
            Object obj = dataList.get(adEntity.getPosition());
            if (obj instanceof MediaInfo) {
                ((MediaInfo) obj).setExtraEntity(adEntity);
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
        if (isVertical) {
            // The vertical path always takes a fresh batch of mCountFirst from
            // requestLittleTextAd.
            adEntityList = AdConfig.getInstance().requestLittleTextAd(slot_id, isVertical, mCountFirst);
        } else {
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity o1, AdEntity o2) {
                    return o1.getIndex() - o2.getIndex();
                }
            });

            if (mRemainAdConfigList == null || mRemainAdConfigList.isEmpty()) {
                adEntityList = AdConfig.getInstance().requestLittleTextAd(slot_id, isVertical, mCountFirst);
            } else {
                int remainSize = mRemainAdConfigList.size();
                List<AdEntity> resultList = new ArrayList<>();
                // With five leftovers, the four lowest-index ones are taken and one stays; with
                // two, only the first is taken.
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
        // Loaded or in-flight entities are skipped, and the flag is set before LittleTextAdItem
        // starts so that repeat calls do nothing.
        if (adEntity != null && !adEntity.isSuccess()) {
            if (adEntity.isRequesting()) return;
            adEntity.setRequesting(true);
            new LittleTextAdItem().request(mActivity, null, adEntity, mAdListener);
        }
    }

    public void destroy() {

    }

    private void addToList(AdEntity adEntity, List<AdEntity> dataList) {
        // Appends only if no entry has the same index; the loop checks every entry.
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
