/*
 * Places ad entities into a caller's mixed content list and loads each placed ad on demand.
 * request takes a batch of entities from AdConfig or from leftovers. It anchors on the last ad
 * already in the list, or inserts the first one at its idx, then puts each further entity a step
 * of items after the previous ad. The step comes from the per-slot mark table or the slot's feed
 * number. Entities that would land past the list end go to mRemainAdConfigList and are offered
 * first on the next non-refresh call. requestAd starts one FeedAdItem per entity, show draws an
 * entity's view, and destroy cancels every item started.
 */
package com.draralio.sdk.ui.ad.core.feed;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.entity.AdConfig;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.entity.AdNumConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FeedAd {

    private static final String TAG = FeedAd.class.getSimpleName();
    /**
     * Batch size asked from AdConfig, and also how many leftovers are taken when at least this
     * many remain.
     */
    private final int mCountFirst = 4;
    private final int mCountCommon = 4;
    private List<FeedAdItem> mFeedItems;
    private AdListener mAdListener;
    private SparseArray<AdNumConfig> mark; // 标记点距离的列表
    private int count; // 统计资源插广次数
    private List<AdEntity> mRemainAdConfigList; // 剩余广告配置
    private Activity mActivity;

    public FeedAd() {
    }

    /**
     * Mutates originList in place. Items of any type may be present, and only AdEntity instances
     * count as ads. A null or empty list returns before even the listener is stored.
     */
    public void request(AdListener adListener, Activity activity, String adSlotId, List originList, boolean isRefresh) {
        if (originList == null || originList.isEmpty()) {
            return;
        }
        this.mAdListener = adListener;
        mActivity = activity;

        if (mFeedItems == null) {
            mFeedItems = new ArrayList<>();
        }
        if (mRemainAdConfigList == null) {
            mRemainAdConfigList = new ArrayList<>();
        }
        if (mark == null) {
            // The mark table is fetched once per FeedAd and reused for every later call.
            mark = AdConfig.getInstance().getMarkFeedPos(adSlotId);
        }

        if (isRefresh) {
            count = 0;
        }
        List<AdEntity> adList = getAdConfigEntity(adSlotId, isRefresh);
        if (adList == null) {
            return;
        }

        AdEntity root = null; // 记录插入的广告
        //寻找列表中最后一条广告
        for (int i = originList.size() - 1; i >= 0; i--) {
            Object obj = originList.get(i);
            if (obj instanceof AdEntity) {
                root = (AdEntity) obj;
                break;
            }
        }

        Iterator<AdEntity> adIterator = adList.iterator();
        if (adIterator.hasNext()) { // 尝试插第一条广告
            if (root == null) { // 如果没有插过广告, 就插一条
                root = adIterator.next();
                if (root.getIdx() <= 0) { // 不规范的广告
                    // do nothing
                } else {
                    // The first ad goes at its idx, counted in list items; idx 3 on a list of 10
                    // puts it at position 3 and shifts the old fourth item down, and an idx equal
                    // to the size appends it.
                    int index = root.getIdx();
                    root.setPosition(index);
                    if (index <= originList.size()) {
                        count++;
                        originList.add(index, root);
                        root.setSuccess(false);
                        root.setRequesting(false);
                    } else { //插入周期无效 加入到剩余集合中
                        // Removing through the iterator leaves the entity only in the leftover
                        // list.
                        mRemainAdConfigList.add(root);
                        adIterator.remove();
                    }
                }
            }
        }

        // Without an anchor, either an ad already in the list or one just inserted, no spacing can
        // be worked out.
        if (root == null) {
            return;
        }

        // Default gap used when no mark entry applies; if it is zero, the loop ends before any
        // further insert.
        int commonStep = AdConfig.getInstance().getFeedNum(adSlotId);
        int currentStep = AdConfig.getInstance().getFeedNum(adSlotId);


        while (adIterator.hasNext()) {
            AdEntity entity = adIterator.next();
            if (commonStep == 0 && currentStep == 0) {
                break;
            }
            int step = commonStep;

            if (mark != null) {
                // SparseArray keys are in ascending order, so the first key not below count picks
                // the bracket: with keys 3 and 10 and count 4, the entry at 10 applies. Equal min
                // and max give a fixed gap; otherwise the gap is min plus YLMathUtil.randomInt of
                // the difference.
                for (int i = 0; i < mark.size(); i++) {
                    int key = mark.keyAt(i);
                    if (count <= key) {
                        AdNumConfig temp = mark.valueAt(i);
                        if (temp.getMax() == temp.getMin()) {
                            step = temp.getMax();
                        } else {
                            step = temp.getMin() + YLMathUtil.randomInt(temp.getMax() - temp.getMin());
                        }
                        break;
                    }
                }
            }

            if (step <= 0) {
                break;
            }


            // The next ad sits step items after the previous ad: an anchor at 3 with step 4 gives
            // index 8, leaving four items between them. Positions refer to the list as it grows,
            // so ads inserted earlier are already counted.
            int index = root.getPosition() + step + 1;
            entity.setPosition(index);
            if (index < originList.size()) {
                entity.setSuccess(false);
                entity.setRequesting(false);
                count++;
                originList.add(index, entity);
            } else {
                mRemainAdConfigList.add(entity);
                adIterator.remove();
            }
            // A deferred entity still becomes the anchor, so positions keep moving past the list
            // end and every later entity in the batch is deferred too.
            root = entity;
        }
    }

    /**
     * A refresh drops the leftovers and asks AdConfig for a new batch. Otherwise the leftovers,
     * sorted by getIndex, are used first: with 5 left the first 4 are taken, and with 3 left only
     * one is taken while two wait. AdConfig is asked only when no leftovers remain.
     */
    private List<AdEntity> getAdConfigEntity(String adSlotId, boolean isRefresh) {
        List<AdEntity> adList;
        if (isRefresh) {
            mRemainAdConfigList.clear();
            adList = AdConfig.getInstance().requestFeedAd(adSlotId, isRefresh, mCountFirst);
        } else {
            Collections.sort(mRemainAdConfigList, new Comparator<AdEntity>() {
                @Override
                public int compare(AdEntity entity, AdEntity t1) {
                    return (entity.getIndex() - t1.getIndex());
                }
            });
            if (mRemainAdConfigList != null && !mRemainAdConfigList.isEmpty()) {
                int length = mRemainAdConfigList.size();
                adList = new ArrayList<>();
                if (length >= mCountFirst) {
                    for (int i = 0; i < mCountFirst; i++) {
                        adList.add(mRemainAdConfigList.remove(0));
                    }
                } else {
                    adList.add(mRemainAdConfigList.remove(0));
                }
            } else {
                adList = AdConfig.getInstance().requestFeedAd(adSlotId, isRefresh, mCountFirst);
            }
        }
        return adList;
    }

    /**
     * 请求该广告位的广告数据
     */
    public void requestAd(AdEntity adEntity) {
        // 已成功或请求中则不再请求
        if (adEntity.isSuccess()) {
            return;
        }
        if (adEntity.isRequesting()) {
            return;
        }
        // Marked before the load starts, so a second call for the same entity returns early while
        // this one is pending.
        adEntity.setRequesting(true);
        FeedAdItem temp = new FeedAdItem();
        // The item is kept in mFeedItems so destroy reaches it.
        if (mFeedItems == null) {
            mFeedItems = new ArrayList<>();
        }
        mFeedItems.add(temp);
        // The item reports to the listener and uses the activity saved by the latest request call;
        // if request has not stored them, both are null.
        temp.request(mActivity, null, adEntity, mAdListener);
    }

    public void destroy() {
        if (mFeedItems != null) {
            // Items stay in the list after destroy; each one is flagged cancelled, so its later
            // callbacks are dropped.
            for (FeedAdItem item : mFeedItems) {
                item.destroy();
            }
        }
    }

    public void show(ViewGroup adContainer, AdEntity adEntity) {
        if (adEntity == null) {
            return;
        }
        if (adEntity.getAdView() != null) {
            // The view is attached to the entity by FeedAdItem's updateAdEntity, so an entity that
            // has not loaded may have none and shows nothing.
            adEntity.getAdView().show(adContainer, mAdListener);
        }
    }

}
