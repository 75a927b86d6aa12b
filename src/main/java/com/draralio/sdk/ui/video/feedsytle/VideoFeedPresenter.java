/*
 * Builds and owns the mixed list of MediaInfo and AdEntity items the feed shows and tells the view
 * which positions changed. requestData either reuses the media info it already has or fetches its
 * details, then asks the related-data model for a page. Each page arrives in onPageDataLoaded, is
 * appended, and triggers ad requests whose results may append or replace ad entries. onDestroy
 * frees the ads and clears mContext; page loads and ad requests check it and stop once it is null.
 */
package com.draralio.sdk.ui.video.feedsytle;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.data.entity.MediaDetail;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.ui.ad.Adjump;
import com.draralio.sdk.ui.ad.core.banner.PlayerBannerAd;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.ui.video.normal.RelateDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoFeedPresenter implements VideoPlayerContract.Presenter {


    private Context mContext;
    private VideoPlayerContract.View mView;

    private MediaInfo mMediaInfo;
    private List<PlayData> mRelateData;


    private RelateDataModel mRelateDataModel;
    private RelateAd mRelateAd;
    private PlayerBannerAd mBannerAd;

    private AdListener mBannerAdListener;

    public VideoFeedPresenter(Context context, VideoPlayerContract.View view) {
        mContext = context;
        mView = view;
        mRelateAd = new RelateAd();
        mBannerAd = new PlayerBannerAd();
        // The list is created here, before initListener installs the callbacks that append to it.
        mList = new ArrayList<>();
        mRelateDataModel = new RelateDataModel();
        initListener();
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
        mMediaInfo = info;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void onStop() {
    }


    /**
     * Fills the existing mMediaInfo in place with the fetched fields, so the object shared with
     * the list and the view stays the same; errors are ignored and the head item is then not
     * added.
     */
    private void requestDetail() {
        Map<String, String> params = new HashMap<>();
        params.put("id", mMediaInfo.getVideo_id());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_DETAIL), params, new YLCallBack<MediaDetail>() {
            @Override
            public void onSuccess(MediaDetail mediaDetail) {
                mMediaInfo.setProvider(mediaDetail.getProvider());
                mMediaInfo.setTitle(mediaDetail.getTitle());
                mMediaInfo.setImage(mediaDetail.getImage());
                mMediaInfo.setCreate_time(mediaDetail.getCreate_time());
                mMediaInfo.setShare_url(mediaDetail.getShare_url());
                // The contains check keeps the head item from being inserted twice when
                // requestData runs again.
                if (!getList().contains(mMediaInfo))
                    getList().add(0, mMediaInfo);
                mView.updateCpViews(mMediaInfo);
            }

            @Override
            public void onError(int code, String errorMessage, String detail) {

            }
        });
    }

    @Override
    public boolean hasMoreData() {
        return mRelateDataModel.getListPageInfo().hasMore();
    }

    private AdListener mAdListener;

    @Override
    public List<PlayData> getRelatePlayData() {
        return mRelateData;
    }

    private void initListener() {
        // Loaded pages arrive here; extra data carries a source type, and without it the page is
        // discarded.
        mRelateDataModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override
            public void onPageDataLoaded(ListPageInfo<MediaInfo> listPageInfo, ExtraInfo extraInfo) {
                if (mContext == null)
                    return;
                if (null == extraInfo || null == extraInfo.getExtraData()) {
                    return;
                }
                int sourceType = (int) extraInfo.getExtraData();
                switch (sourceType) {
                    case 0:
                        // Start and count of the new range: 3 items plus a page of 10 gives
                        // notifyItemInsert(3, 10).
                        int si = mList.size();
                        mList.addAll(listPageInfo.getDataPageList());
                        requestAd(false);
                        mView.notifyItemInsert(si, mList.size() - si);
                        break;
                    case 1:
                    // Types 1 and 2 append the same way as 0 but request ads with needCp set;
                    // other types leave the list unchanged.
                    case 2:
                        int size = mList.size();
                        List<MediaInfo> pageList = listPageInfo.getDataPageList();
                        mList.addAll(pageList);
                        requestAd(true);
                        mView.notifyItemInsert(size, mList.size() - size);
                        break;
                }
            }
        });

        mAdListener = new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                // An ad position past the end is dropped. Exactly at the end it is appended and
                // reported as an insert. Inside the list it only replaces an existing AdEntity, a
                // change of the list, and never displaces a media item.
                if (adEntity.getPosition() > mList.size()) return;
                // For a list of 12: position 13 returns early, 12 appends and reports an insert at
                // 12, 5 holding an AdEntity is swapped and the whole list refreshed.
                int position = adEntity.getPosition();
                if (adEntity.getPosition() == mList.size()) {
                    mList.add(position, adEntity);
                } else {
                    if (mList.get(position) instanceof AdEntity) {
                        mList.set(position, adEntity);
                        mView.notifyDataSetChanged();
                    }
                    return;
                }
                mView.notifyItemInsert(position);
            }

            @Override
            public void onAdClicked(AdEntity adEntity, View view) {
                super.onAdClicked(adEntity, view);
            }
        };
        // Banner clicks open the ad's target using the clicked view's context, unless the
        // presenter was already destroyed.
        mBannerAdListener = new AdListenerAdapter() {
            @Override
            public void onAdClicked(AdEntity adEntity, View view) {
                super.onAdClicked(adEntity, view);
                if (mContext == null) return;
                Adjump.jump(view.getContext(), view, adEntity);
            }
        };
    }

    private void initPlayerRelate(List data) {
        if (null != data && !data.isEmpty()) {
            mRelateData = data.subList(0, 2);
        }
    }

    /**
     * mContext is cast to Activity, so the presenter must be built with an Activity context, as
     * the fragment's getContext() provides.
     */
    private void requestAd(boolean needCp) {
        if (null == mContext) {
            return;
        }
        // The related-ad request is given the live list so it can pick positions against the
        // current items.
        mRelateAd.request(mAdListener, (Activity) mContext, "-1000", mList, needCp);
        mBannerAd.request((Activity) mContext, mView.getBannerView(), mBannerAdListener);
    }

    @Override
    public void requestData(boolean reLoad, boolean isInit) {
        if (null == mContext) {
            return;
        }
        if (reLoad && null != mMediaInfo.getProvider()) {
            if (!getList().contains(mMediaInfo))
                getList().add(0, mMediaInfo);
            mView.updateCpViews(mMediaInfo);
        } else {
            requestDetail();
        }
        // The page query runs whichever branch was taken; its result reaches onPageDataLoaded.
        mRelateDataModel.query(mMediaInfo.getVideo_id(), reLoad, isInit);
    }

    private List mList;

    @Override
    public List getList() {
        // mList is set in the constructor, so this lazy creation only matters if it is ever
        // cleared.
        if (null == mList) {
            mList = new ArrayList();
        }
        return mList;
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before the context is cleared; later requestAd and page callbacks
        // then return early.
        if (null != mBannerAd) {
            mBannerAd.destroy();
        }
        if (null != mRelateAd) {
            mRelateAd.destroy();
        }
        mContext = null;
    }
}
