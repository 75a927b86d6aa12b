/*
 * Inserts ad placeholder entities into a little-video list at spaced positions, cycling through
 * the configured slots. request finds the last ad already placed, either from childAd or by
 * scanning the list. It then inserts copies of the next slot one gap after the previous ad, taking
 * the gap from the mark table according to how many ads have been inserted so far. Once count
 * reaches the number of slots, it loops over the slots again or switches to a common ad. requestAd
 * starts one LittleAdItem per entity and destroy tears them down. mRequestAdList and
 * mRemainAdConfigList are static, so all instances share them.
 */
package com.draralio.sdk.ui.ad.core.littlevideo;

import android.app.Activity;
import android.util.SparseArray;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdNumConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class LittleAd {
    private static final String TAG = LittleAd.class.getSimpleName();
    private static List<AdEntity> mRequestAdList, mRemainAdConfigList;
    private final int mCountFirst = 4;
    private final int mCountCommon = 4;
    /**
     * Maps count thresholds to gap ranges; the first key not below count decides the gap.
     */
    private SparseArray<AdNumConfig> mark;
    /**
     * Number of placeholders addNewAd has inserted; reset when request starts without childAd.
     */
    private int count = 0;
    private boolean isLoop = false;
    private List<AdEntity> adEntities;
    private List<LittleAdItem> mChildItems;
    private AdEntity commonEntity;

    private Activity mActivity;
    private AdListener mAdListener;

    public LittleAd() {
    }

    /**
     * Inserts into dataList in place and returns the last ad found or placed, which can be passed
     * back as childAd to continue. Returns null when there are no slots, the list is empty, or the
     * first position falls beyond the list.
     */
    public AdEntity request(AdListener listener, Activity activity, List dataList, int limit, AdEntity childAd) {
        mAdListener = listener;
        mActivity = activity;

        if (mark == null) {
            mark = AdConfig.getInstance().getMarkLittlePos();
        }
        // Without childAd, the slot list is reloaded from config.
        if (childAd == null) {
            adEntities = null;
        }
        if (adEntities == null) {
            adEntities = AdConfig.getInstance().getLittleVideoAd();
        }
        commonEntity = AdConfig.getInstance().getLittleCommonAd();
        if (adEntities == null || adEntities.isEmpty()) {
            return null;
        }
        isLoop = AdConfig.getInstance().isLittleLoop();

        if (dataList == null || dataList.isEmpty()) return null;
        AdEntity adEntity = childAd;
        int adPos = 0;

        int rule = 0;

        // With childAd, adPos becomes the index of its slot, or stays 0 when no slot matches.
        if (childAd != null) {
            for (int i = 0; i < adEntities.size(); i++) {
                AdEntity entity = adEntities.get(i);
                if (childAd.getAdSlotId().equals(entity.getAdSlotId())) {
                    adPos = i;
                    break;
                }
            }
        } else {
            // Resetting count restarts the mark gap lookup from its lowest key. If no scanned ad
            // matches a slot, adEntity is left as the earliest AdEntity in the list and adPos
            // stays 0.
            count = 0;
            // Scans from the end of the list for the last ad already inserted, so new ads continue
            // after it; an ad matching any configured slot stops the scan.
            for (int k = dataList.size() - 1; k >= 0; k--) {
                Object obj = dataList.get(k);
                if (obj instanceof AdEntity) {
                    adEntity = (AdEntity) obj;
                    boolean found = false;
                    for (int i = 0; i < adEntities.size(); i++) {
                        AdEntity entity = adEntities.get(i);
                        if (adEntity.getAdSlotId().equals(entity.getAdSlotId())) {
                            adPos = i;
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }

        }
        // With no ad in the list, the first slot's idx is doubled plus one until it reaches limit.
        // For idx 3 and limit 10 the steps are 3, 7, 15, so the ad is inserted at 15 only if the
        // list holds at least 15 items.
        if (adEntity == null) {
            adEntity = adEntities.get(0);
            rule = adEntity.getIdx();
            while (rule < limit) {
                rule = rule + rule + 1;
            }
            if (rule <= dataList.size()) {
                addNewAd(dataList, rule, adEntity);
                adEntity.setPosition(rule);
            } else {
                return null;
            }
        }
        // Advances to the slot after the one found or placed, wrapping around; with 3 slots, index
        // 2 becomes 0.
        ++adPos;
        adPos = adPos % adEntities.size();

        // Both counters start from the same configured number; when it is 0, the loop below does
        // not run.
        int countFirst = AdConfig.getInstance().getLittleNum();
        int countCommon = AdConfig.getInstance().getLittleNum();

        while (adEntity.getPosition() < dataList.size() && (countFirst != 0 || countCommon != 0)) {
            rule = countFirst;
            // With count 2 and keys 3 and 8, key 3 applies. Equal min and max give a fixed gap;
            // otherwise the gap is min plus a random offset.
            if (mark != null && mark.size() != 0) {
                for (int k = 0; k < mark.size(); k++) {
                    int key = mark.keyAt(k);
                    if (count <= key) {
                        AdNumConfig numConfig = mark.valueAt(k);
                        if (numConfig.getMax() != numConfig.getMin()) {
                            int r = YLMathUtil.randomInt(numConfig.getMax() - numConfig.getMin());
                            rule = numConfig.getMin() + r;
                        } else {
                            rule = numConfig.getMax();
                        }
                        break;
                    }
                }
            }

            // the next slot is placed relative to the previously placed ad
            AdEntity nextEntity;
            // Once count has reached the number of slots, placement either cycles the slots or
            // uses the common ad.
            if (count >= adEntities.size()) {
                if (isLoop) {
                    //循环添加
                    nextEntity = adEntities.get(adPos);
                    if (adPos == 0) {
                        // Wrapping back to slot 0 resets its idx from getLittleIdx.
                        nextEntity.setIdx(AdConfig.getInstance().getLittleIdx());
                    }
                    // The next position is gap + 1 past the previous ad, stepped forward until it
                    // passes limit. Previous ad at 5, gap 4 and limit 12 give 10 and then 15.
                    int r = adEntity.getPosition() + rule + 1;
                    while (r <= limit) {
                        r = r + rule + 1;
                    }
                    // A position at or past the list end stops placement and returns the last ad
                    // placed, so nothing is appended here.
                    if (r >= dataList.size()) {
                        return adEntity;
                    }
                    addNewAd(dataList, r, nextEntity);
                    nextEntity.setPosition(r);

                    ++adPos;
                    adPos = adPos % adEntities.size();
                } else {
                    if (commonEntity == null) {
                        return adEntity;
                    }
                    // The common ad is reused for every later placement, and adPos does not
                    // advance.
                    nextEntity = commonEntity;
                    int r = adEntity.getPosition() + rule + 1;
                    while (r <= limit) {
                        r = r + rule + 1;
                    }
                    if (r >= dataList.size()) {
                        return adEntity;
                    }
                    addNewAd(dataList, r, nextEntity);
                    nextEntity.setPosition(r);
                }

            } else {
                nextEntity = adEntities.get(adPos);
                int r = adEntity.getPosition() + rule + 1;
                while (r <= limit) {
                    r = r + rule + 1;
                }

                if (r >= dataList.size()) {
                    return adEntity;
                }

                addNewAd(dataList, r, nextEntity);
                nextEntity.setPosition(r);
                ++adPos;
                adPos = adPos % adEntities.size();
            }
            adEntity = nextEntity;
        }
        return adEntity;
    }

    /**
     * 请求通用广告
     */
    public void requestCommonAd(List dataList) {
        // Inserts the common ad every idx items, walking backwards from near the end so that
        // earlier insert positions stay valid. With 20 items and getIdx 4 (idx 5), it inserts at
        // 14, 9 and 4. A getIdx of 0 makes idx 1, which the check below skips.
        commonEntity = AdConfig.getInstance().getLittleCommonAd();
        if (commonEntity == null) return;
        int idx = commonEntity.getIdx() + 1;

        if (dataList.size() > idx && idx != 1) {
            int start = dataList.size() - 1 - idx;
            if (start < 1) return;
            while (start > 1) {
                addNewAd(dataList, start, commonEntity);
                start = start - idx;
            }
        }
    }

    private void addNewAd(List dataList, int r, AdEntity adEntity) {
        // r equal to the size appends; a larger r is skipped and does not increase count.
        if (r > dataList.size()) return;


        count++;

        // Only selected fields are copied into the new entity. Each insert gets index 0, its own
        // UUID request id and its list position, so each placement is tracked separately.
        AdEntity newAdEntity = new AdEntity();
        newAdEntity.setIdx(adEntity.getIdx());
        newAdEntity.setIndex(0);
        newAdEntity.setAd_effect(adEntity.getAd_effect());
        newAdEntity.setIs_loop(adEntity.getIs_loop());
        newAdEntity.setSources(adEntity.getSources());
        newAdEntity.setAdPos(adEntity.getAdPos());
        newAdEntity.setReqId(UUID.randomUUID().toString());
        newAdEntity.setPosition(r);
        dataList.add(r, newAdEntity);

    }

    /**
     * needRequest goes straight to config. Otherwise entities are drawn from the shared remaining
     * list sorted by index: four when at least four remain, one otherwise.
     */
    private List<AdEntity> getAdConfigEntity(String slotId, boolean needRequest) {
        List<AdEntity> entities = null;
        if (needRequest) {
            entities = AdConfig.getInstance().requestLittleAd(slotId, needRequest, mCountFirst);
        } else {
            if (LittleAd.mRemainAdConfigList == null || LittleAd.mRemainAdConfigList.isEmpty()) {
                entities = AdConfig.getInstance().requestLittleAd(slotId, needRequest, mCountFirst);
            } else {
                Collections.sort(LittleAd.mRemainAdConfigList, new Comparator<AdEntity>() {
                    @Override
                    public int compare(AdEntity adConfigEntity, AdEntity t1) {
                        return adConfigEntity.getIndex() - t1.getIndex();
                    }
                });
                int remainCount = LittleAd.mRemainAdConfigList.size();
                entities = new ArrayList<>();
                if (remainCount >= mCountFirst) {
                    for (int i = 0; i < mCountCommon; i++) {
                        entities.add(LittleAd.mRemainAdConfigList.remove(0));
                    }
                } else {
                    entities.add(LittleAd.mRemainAdConfigList.remove(0));
                }
            }
        }
        return entities;
    }

    /**
     * 请求广告
     */
    public void requestAd(AdEntity adEntity) {
        // Entities that already succeeded or are mid-request are skipped. The flag is set before
        // the request starts, so repeated binds start only one request.
        if (adEntity == null || adEntity.isSuccess() || adEntity.isRequesting()) {
            return;
        }

        adEntity.setRequesting(true);
        LittleAdItem item = new LittleAdItem();
        if (mChildItems == null) {
            mChildItems = new ArrayList<>();
        }
        // Each item is kept so destroy can tear it down.
        mChildItems.add(item);
        item.request(mActivity, null, adEntity, mAdListener);
    }

    /**
     * 判断是否已经添加到list中
     */
    private void addToList(AdEntity requestAd, List<AdEntity> requestAdList) {
        // An entity counts as already added when any list entry has the same index.
        boolean added = false;
        for (AdEntity request : requestAdList) {
            if (request.getIndex() == requestAd.getIndex()) {
                added = true;
            }
        }
        if (!added) {
            requestAdList.add(requestAd);
        }
    }

    public void destroy() {
        if (mChildItems != null) {
            for (LittleAdItem item : mChildItems) {
                item.destroy();
            }
        }
        // Clearing the static request list affects every LittleAd instance.
        if (mRequestAdList != null) {
            mRequestAdList.clear();
        }

    }

}
