/*
 * Drives the video detail page: requestData fetches the details on a reset and the related list
 * through RelateDataModel. The page handler merges each page into mList, the adapter's list that
 * holds MediaInfo rows and AdEntity rows, and tells the view which rows changed. Ad results return
 * through mAdListener, which places them by position. Following and liking change the shared
 * Provider and MediaInfo objects and update the view. onDestroy sets mContext to null, and the
 * page, detail, follow and like callbacks check it before touching the view.
 */
package com.draralio.sdk.ui.video.normal;

import android.app.Activity;
import android.content.Context;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.data.entity.MediaDetail;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.ad.core.listener.AdListener;
import com.draralio.sdk.ui.ad.core.listener.AdListenerAdapter;
import com.draralio.sdk.ui.ad.core.relate.RelateAd;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;
import com.draralio.sdk.ui.ad.request.mt.MTAdRequestImpl;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.video.VideoPlayerContract;
import com.draralio.sdk.uibase.ui.widget.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter of the video detail page: the video's details, its related list with ads, and the
 * follow and like of the header. A guest's like is kept in MemoryCache for this session.
 */
public class VideoPresenter implements VideoPlayerContract.Presenter {
    private Context mContext;
    private final VideoPlayerContract.View mView;
    private MediaInfo mMediaInfo;
    /**
     * Raw list mixing MediaInfo and AdEntity; an ad's position is its index here, and view
     * positions add the header count.
     */
    private final List mList = new ArrayList();
    /**
     * Holds play data for at most the first two related videos of the current list.
     */
    private final List<PlayData> mRelateData = new ArrayList<>();
    private final RelateDataModel mRelateDataModel = new RelateDataModel();
    private final RelateAd mRelateAd = new RelateAd();
    private final AdListener mAdListener;

    public VideoPresenter(Context context, VideoPlayerContract.View view) {
        mContext = context;
        mView = view;
        mAdListener = new AdListenerAdapter() {
            @Override
            public void onSuccess(AdEntity adEntity) {
                super.onSuccess(adEntity);
                int position = adEntity.getPosition();
                // A position past the end is dropped; the next free index is appended, so position
                // 5 with one header becomes view row 6; an existing index is replaced only when it
                // already holds an ad, so a video row is never overwritten.
                if (position > mList.size()) return;
                if (position == mList.size()) {
                    mList.add(adEntity);
                    mView.notifyItemInsert(position + mView.getHeaderCount());
                } else if (mList.get(position) instanceof AdEntity) {
                    mList.set(position, adEntity);
                    mView.notifyDataSetChanged();
                }
            }
        };
        mRelateDataModel.setPageListDataHandler(new PagedListDataModel.PagedListDataHandler<MediaInfo>() {
            @Override
            public void onPageDataLoaded(ListPageInfo<MediaInfo> listPageInfo, ExtraInfo extraInfo) {
                // The page has been destroyed.
                if (mContext == null) return;
                // A failed page carries no Integer type; the error view only appears when nothing
                // is shown yet, so a failed next page keeps the list on screen.
                if (!(extraInfo.getExtraData() instanceof Integer)) {
                    if (mList.isEmpty()) mView.showError(LoadingView.Type.ERROR);
                    return;
                }
                int type = (Integer) extraInfo.getExtraData();
                List<MediaInfo> page = listPageInfo.getDataPageList();
                // Types 1 and 2 replace the list; type 0 appends to it.
                if (type != 0) {
                    mList.clear();
                    mRelateData.clear();
                }
                // First index of the new rows, used to count what the view must insert.
                int start = mList.size();
                mList.addAll(page);
                for (MediaInfo info : page) {
                    // Only the first two videos are kept: a first page of 10 adds two entries, and
                    // later pages add none.
                    if (mRelateData.size() < 2) mRelateData.add(new PlayData(info.getVideo_id()));
                }
                // The ad rows go in before the list is shown.
                mRelateAd.request(mAdListener, (Activity) mContext, "-1000", mList, false);
                if (type != 0) {
                    // An empty result after a replace shows the no-data view, and the list is
                    // still refreshed so old rows disappear.
                    if (mList.isEmpty()) mView.showError(LoadingView.Type.NODATA);
                    mView.notifyDataSetChanged();
                } else {
                    mView.notifyItemInsert(start + mView.getHeaderCount(), mList.size() - start);
                }
            }
        });
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Ads are released and the context cleared, which stops the guarded callbacks from
        // reaching the view.
        mRelateAd.destroy();
        mContext = null;
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        mMediaInfo = mediaInfo;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mMediaInfo;
    }

    @Override
    public void requestData(boolean isReset, boolean isFirst) {
        // Without a context or a video nothing is requested.
        if (mContext == null || mMediaInfo == null) return;
        // Details are fetched only on a reset; a first load or a next page only queries the
        // related list.
        if (isReset) requestDetail();
        mRelateDataModel.query(mMediaInfo.getVideo_id(), isReset, isFirst);
    }

    private void requestDetail() {
        // The video is captured by reference, and the answer is applied only if it is still the
        // same object, so details for a video left meanwhile are dropped.
        final MediaInfo info = mMediaInfo;
        Map<String, String> params = new HashMap<>();
        params.put("id", info.getVideo_id());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_DETAIL), params, new YLCallBack<MediaDetail>() {
            @Override
            public void onSuccess(MediaDetail detail) {
                if (mContext == null || info != mMediaInfo) return;
                // The fields are written onto the shared MediaInfo, so anything holding the same
                // object sees the new values.
                info.setProvider(detail.getProvider());
                info.setTitle(detail.getTitle());
                info.setImage(detail.getImage());
                info.setLike_num(detail.getLike_num());
                info.setCreate_time(detail.getCreate_time());
                info.setShare_url(detail.getShare_url());
                mView.updateCpViews(info);
                mView.updateFollow(info.getProvider());
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    @Override
    public boolean hasMoreData() {
        return mRelateDataModel.getListPageInfo().hasMore();
    }

    @Override
    public List getList() {
        return mList;
    }

    @Override
    public List<PlayData> getRelatePlayData() {
        return mRelateData;
    }

    /** Loads an ad row of the related list that is about to show. */
    public void requestAd(final AdEntity adEntity) {
        // Skipped when the page is gone or the ad is already loaded or being requested; the flag
        // is set before sending and cleared on failure, so the row can ask again.
        if (mContext == null || adEntity.isSuccess() || adEntity.isRequesting()) return;
        adEntity.setRequesting(true);
        new MTAdRequestImpl().requestAd(adEntity, new AdRequestListener() {
            @Override
            public void onSuccess(AdEntity loaded) {
                // The loaded ad takes the row's position so mAdListener puts it back in the same
                // place.
                loaded.setPosition(adEntity.getPosition());
                if (mContext != null) mAdListener.onSuccess(loaded);
            }

            @Override
            public void onFail(String code, String msg) {
                adEntity.setRequesting(false);
            }
        });
    }

    public void followCp() {
        final Provider provider = mMediaInfo == null ? null : mMediaInfo.getProvider();
        if (provider == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("id", provider.getId());
        // is_del is 1 when already followed, which unfollows, and 0 otherwise; the local state
        // flips only after the server answers.
        params.put("is_del", provider.isFollowd() ? "1" : "0");
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                provider.setFollowd(!provider.isFollowd());
                if (mContext != null) mView.updateFollow(provider);
                FollowEvent event = new FollowEvent();
                event.setProvider(provider);
                // Both events are posted even if the page is gone, so other screens can update
                // their follow state.
                YLEventEngine.getDefault().post(event);
                YLEventEngine.getDefault().post(new FollowListEvent());
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    /** Likes the video, or takes the like back; a guest's like stays on this device. */
    public void praise() {
        final MediaInfo info = mMediaInfo;
        if (info == null) return;
        // A guest's like changes only locally, with no request.
        if (!YLUser.getInstance().isLogin()) {
            togglePraise(info);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", info.getVideo_id());
        // is_del is the current like state, so 1 removes the like and 0 adds it.
        params.put("is_del", String.valueOf(info.getIsLike()));
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                togglePraise(info);
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    private void togglePraise(MediaInfo info) {
        // The flag flips first, then the count moves with it: an unliked video with 10 likes
        // becomes liked with 11.
        info.setIsLike(info.isLike() ? 0 : 1);
        info.setLike_num(info.getLike_num() + (info.isLike() ? 1 : -1));
        // The login and guest paths both end here, so the cache entry is written in either case.
        MemoryCache.getInstance().put(info.getVideo_id(), info);
        if (mContext != null) mView.setPraised(info);
    }
}
