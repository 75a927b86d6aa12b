/*
 * Network model for a paged list of MediaInfo: query loads the general feed and getCpData loads
 * one cp_id's videos page by page. Both report through setRequestResult and sendPageData with the
 * request type in an ExtraInfo, or through sendFail with a status. The two loaders share the
 * isLoading flag, so a pending request from either one blocks both. The other methods send one-off
 * requests for like state, follows and comment counts, change the given MediaInfo or Provider on
 * success, and report back through LikeCallBack or the event engine.
 */
package com.draralio.sdk.ui.littlevideo;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.draralio.sdk.common.entity.LocationInfo;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.util.BaseApp;
import com.draralio.sdk.common.util.LocationUtil;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.EdReportEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.net.listinfo.ExtraInfo;
import com.draralio.sdk.data.net.listinfo.ListPageInfo;
import com.draralio.sdk.data.net.listinfo.PagedListDataModel;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;

import java.util.HashMap;
import java.util.Map;

public class LittleVideoModel extends PagedListDataModel<MediaInfo> {

    protected long mLastRequestMills;// 请求前的时间表
    protected final int maxRequestInterval = 300;// 最大请求间隔300毫秒

    /**
     * Shared by query and getCpData: it is set when a request is sent and cleared in that
     * request's success or error callback, and while it is true both methods return without
     * sending.
     */
    protected boolean isLoading = false;
    /**
     * Next cp page for getCpData; it starts at 1, is reset to 1 on refresh, and advances only
     * after a non-null response.
     */
    public int pg = 1;
    /**
     * Set once a cp page of fewer than 20 items arrives, and blocks further getCpData calls until
     * a refresh.
     */
    private boolean hasNoMore = false;



    public LittleVideoModel() {
        super();
        mListPageInfo = new ListPageInfo<>(10);
    }

    @Override
    public void queryFirstPage() {
        super.queryFirstPage();
    }

    public void query(boolean isRefresh, boolean isFirst) {
        long now = System.currentTimeMillis();
        // A call within 300 ms of the last stored timestamp returns without changing anything. For
        // example, with the last stamp at 1000, a call at 1250 is dropped and one at 1300 passes.
        if ((now - mLastRequestMills) < maxRequestInterval) {
            return;
        }
        // The timestamp is stored before the isLoading check, so a call rejected because a load is
        // running still restarts the 300 ms window.
        mLastRequestMills = now;
        if (isLoading) {
            return;
        }
        isLoading = true;
        final int requestType;
        // Refresh wins over first load: isRefresh true with isFirst true gives 2, false with true
        // gives 1, and false with false gives 0. The value is echoed to listeners in the ExtraInfo
        // on success.
        if (isRefresh) {
            requestType = 2;
        } else if (isFirst) {
            requestType = 1;
        }else {
            requestType = 0;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("prid", "10");
        param.put("load_type", String.valueOf(requestType));
        param.put("sz", String.valueOf(8));

        // The current latitude and longitude from LocationUtil are serialized with Gson into the
        // ed parameter.
        EdReportEntity ed = new EdReportEntity();
        LocationInfo locationInfo = LocationUtil.getLocationInfo(BaseApp.get());
        ed.setLat(locationInfo.getLocation().getLat());
        ed.setLon(locationInfo.getLocation().getLng());
        param.put("ed",new Gson().toJson(ed));

        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_UGC_FEED), param, new YLCallBack<MediaList>() {
                @Override
                public void onSuccess(MediaList mediaList) {
                    isLoading = false;
                    // A null or empty data list is reported as status 2 instead of a success with
                    // no items.
                    if (mediaList == null || mediaList.getData() == null || mediaList.getData().size() <= 0) {
                        sendFail(2);// 返回数据为空
                        return;
                    }
                    sendSuccess(mediaList, requestType);
                }

                @Override
                public void onError(int code, String message, String errMessage) {
                    // Failure listeners run while isLoading is still true; it is cleared right
                    // after.
                    sendFail(1);
                    isLoading = false;
                }
            });

    }

    @Override
    public void queryNextPage() {
        super.queryNextPage();
    }

    /**
     * Left empty; requests are sent directly by query and getCpData.
     */
    @Override
    protected void doQueryData() {
    }

    /**
     * Shared result hook for likeVideo, checkLike, checkFollow and getComment, which passes back
     * the caller's position and the same MediaInfo after any update.
     */
    interface LikeCallBack{
        void likeCallBack(int position, MediaInfo mediaInfo);
    }

    /**
     * Acts only for a logged-in user; otherwise nothing is sent and likeCallBack is not called.
     * is_del carries the current isLike value, and on success the flag flips and like_num moves by
     * one, so isLike 0 with like_num 5 becomes 1 with 6. On error the callback still fires with
     * the MediaInfo unchanged.
     */
    public void likeVideo(MediaInfo mediaInfo, int currentPosition, int position, LikeCallBack likeCallBack) {
        if (YLUser.getInstance().isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("id", mediaInfo.getVideo_id());
            params.put("is_del", mediaInfo.getIsLike() + "");
            params.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), params, new YLCallBack<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity baseEntity) {
                    if (mediaInfo.getIsLike() == 0) {
                        mediaInfo.setIsLike(1);
                        mediaInfo.setLike_num(mediaInfo.getLike_num()+1);
                    } else {
                        mediaInfo.setIsLike(0);
                        mediaInfo.setLike_num(mediaInfo.getLike_num()-1);
                    }
                    if (likeCallBack != null) {
                        likeCallBack.likeCallBack(position,mediaInfo);
                    }
                }

                @Override
                public void onError(int code, String message, String errMessage) {
                    if (likeCallBack != null) {
                        likeCallBack.likeCallBack(position,mediaInfo);
                    }
                }
            });
        }
    }

    protected void sendSuccess( MediaList mediaList, int requestType) {
        // Fewer than 3 items passes false to setRequestResult and 3 or more passes true;
        // requestType then reaches listeners as the ExtraInfo extra data.
        if (mediaList.getData().size() < 3) {
            setRequestResult(mediaList.getData(), false);
        }else {
            setRequestResult(mediaList.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(requestType);
        sendPageData(extraInfo);
    }

    /**
     * Same as sendSuccess but with a threshold of 20, the sz that getCpData sends, so 19 items
     * gives false and 20 gives true.
     */
    private void sendCpSuccess(MediaList mediaList, int requestType) {
        if (mediaList.getData().size() < 20) {
            setRequestResult(mediaList.getData(), false);
        }else {
            setRequestResult(mediaList.getData(), true);
        }
        ExtraInfo extraInfo = new ExtraInfo();
        extraInfo.setExtraData(requestType);
        sendPageData(extraInfo);
    }


    /**
     * Sets a null result with true, then sends an ExtraInfo carrying the status and the fixed
     * error code. Status 1 comes from network errors and status 2 from missing or empty data.
     */
    protected void sendFail(int status) {
        setRequestResult(null, true);
        ExtraInfo errorInfo = new ExtraInfo();
        errorInfo.setStatus(status);
        errorInfo.setErrorCode("401");
        sendPageData(errorInfo);
    }



    /**
     * is_del is 1 when the provider is currently followed and 0 otherwise. On success the follow
     * flag flips, the provider is stored in MemoryCache under its id, and a FollowEvent carrying
     * the provider is posted, then a FollowListEvent. Errors change nothing.
     */
    public void follow(Provider provider, int position) {

        Map<String, String> params = new HashMap<>();
        int is_del = provider.isFollowd() ? 1 : 0;
        params.put("id", provider.getId());
        params.put("is_del", is_del + "");
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity baseEntity) {
                provider.setFollowd(!provider.isFollowd());
                MemoryCache.getInstance().put(provider.getId(), provider);
                FollowEvent followEvent = new FollowEvent();
                followEvent.setProvider(provider);
                YLEventEngine.getDefault().post(followEvent);
                YLEventEngine.getDefault().post(new FollowListEvent());
            }

            @Override
            public void onError(int code, String message, String errMessage) {
            }
        });
    }

    /**
     * Sends the single video id as ids and uses only the first entry of the returned video list.
     * The callback fires only when that list is non-empty, and logged-out users and errors get no
     * callback.
     */
    public void checkLike(int position, MediaInfo mediaInfo,LikeCallBack likeCallBack) {
        if (!YLUser.getInstance().isLogin()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ids", mediaInfo.getVideo_id());
        params.put("user_hash", YLUser.getInstance().getUserHash());
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.CHECK_UGC_LIKE), params, new YLCallBack<UgcIsLike>() {
            @Override
            public void onSuccess(UgcIsLike ugcIsLike) {
                if (!ugcIsLike.getData().video.isEmpty()) {
                    mediaInfo.setIsLike(ugcIsLike.getData().video.get(0).islike);
                    if (likeCallBack != null ) {
                        likeCallBack.likeCallBack(position,mediaInfo);
                    }
                }
            }

            @Override
            public void onError(int code, String message, String errMessage) {
            }
        });
    }


    /**
     * Returns with no request and no callback when mediaInfo is null, the provider or its id is
     * missing, or the user is logged out.
     */
    public void checkFollow(int position, MediaInfo mediaInfo,LikeCallBack likeCallBack) {

        if (mediaInfo == null) {
            return;
        }
        Provider provider = mediaInfo.getProvider();
        if (provider!=null && !TextUtils.isEmpty(provider.getId())) {
            if (!YLUser.getInstance().isLogin()) {
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("ids", provider.getId());
            params.put("user_hash", YLUser.getInstance().getUserHash());
            YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW), params, new YLCallBack<CpIsFollowEntity>() {
                @Override
                public void onSuccess(CpIsFollowEntity cpIsFollowEntity) {
                    if (cpIsFollowEntity.isOk() && cpIsFollowEntity.getData().cp.size() > 0) {
                        // The follow flag becomes true only when the first cp entry's islike
                        // equals 1, and this runs only for an ok response with at least one entry.
                        provider.setFollowd(cpIsFollowEntity.getData().cp.get(0).islike == 1? true:false);
                        if (likeCallBack != null ) {
                            likeCallBack.likeCallBack(position,mediaInfo);
                        }
                    }
                }

                @Override
                public void onError(int code, String message, String errMessage) {
                }
            });
        }
    }


    /**
     * Fetches page 1 of the video's comments only to refresh comment_num on the MediaInfo. The
     * callback fires when the response has data, and both error paths are ignored.
     */
    public void getComment(int position, MediaInfo mediaInfo,LikeCallBack likeCallBack) {
        Map<String, String> input = new HashMap<>();
        input.put("video_id", mediaInfo.getVideo_id());
        input.put("last_comment_id", "");
        input.put("pg", "1");
        Map<String, String> params = CommentParams.getBaseParams();
        params.putAll(input);
        // getSignedMap receives the map after the video fields are merged in, and its result
        // replaces params for the request.
        params = CommentParams.getSignedMap(params);
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST), params, new YLICallBack<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity commentListEntity) {
                if (commentListEntity.getData() != null) {
                    mediaInfo.setComment_num(commentListEntity.getData().getComment_num());
                    if (likeCallBack != null ) {
                        likeCallBack.likeCallBack(position,mediaInfo);
                    }
                }
            }

            @Override
            public void onError(int code, String message, String errMessage) {

            }

            @Override
            public void onErrorWithInfo(int code, String message, String requestUrl, String errorStr, String requestJson) {

            }
        });
    }


    public void getCpData(String cpId, boolean isRefresh, boolean isFirst) {

        // Shares isLoading with query, so a pending feed load also blocks this call; unlike query,
        // there is no 300 ms throttle here.
        if (isLoading) {
            return;
        }
        // Once a short page has been seen later calls return here; a refresh resets pg and
        // hasNoMore first.
        if (isRefresh) {
            pg = 1;
            hasNoMore = false;
        }
        if (hasNoMore) {
            return;
        }
        isLoading = true;
        // The request type is 1 only for a first load that is not a refresh, and 0 for every
        // refresh and later page. For example, isRefresh false with isFirst true gives 1, and
        // isRefresh true gives 0.
        int requestType = 1;
        if (pg == 1) {
            hasNoMore = false;
        }
        if (isRefresh || !isFirst) {
            requestType = 0;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("cp_id", cpId);
        param.put("sz", "20");
        param.put("pg",pg + "");
        final int finalRequestType = requestType;
        YLCommonRequest.request.requestGet(Urls.getCommonUrl(Path.VIDEO_CP_VIDEO), param, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList mediaList) {
                isLoading = false;
                // A null response or null data list fails with status 2 and leaves pg unchanged,
                // so the next call asks for the same page. An empty list takes the success path
                // instead.
                if (mediaList == null || mediaList.getData() == null) {
                    sendFail(2);
                    return;
                }
                // pg advances on every non-null response: pg 1 with 20 items moves to 2 with
                // hasNoMore still false, and pg 2 with 7 items moves to 3 and sets hasNoMore.
                pg++;
                // A page under 20 items is the last; later non-refresh getCpData calls stop at the
                // hasNoMore check.
                if (mediaList.getData().size()<20) {
                    hasNoMore = true;
                }
                sendCpSuccess(mediaList, finalRequestType);

            }

            @Override
            public void onError(int code, String message, String errMessage) {
                // A network failure reports status 1 and leaves pg and hasNoMore as they were.
                sendFail(1);
                isLoading = false;
            }
        });

    }
}
