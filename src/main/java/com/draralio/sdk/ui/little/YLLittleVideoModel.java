/*
 * Holds the short-video feed (ads and videos mixed in infos) and which entry is current, and hands
 * fetching to an inner model chosen by page type. createInnerModel has to run first: until then
 * requestVideoData does nothing, and updatePosition calls the inner model whenever it lands on a
 * video. requestLittleVideo puts fetched items into infos and tells the presenter the start index
 * and count to refresh. The other requests each change the passed MediaInfo or Provider on success
 * and tell the presenter which adapter position to redraw.
 */
package com.draralio.sdk.ui.little;

import android.text.TextUtils;

import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.net.BaseEntity;
import com.draralio.sdk.common.net.YLCommonRequest;
import com.draralio.sdk.common.net.YLICallBack;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.data.entity.CpIsFollowEntity;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.MediaList;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.UgcIsLike;
import com.draralio.sdk.data.entity.comment.CommentListEntity;
import com.draralio.sdk.data.entity.comment.CommentParams;
import com.draralio.sdk.data.net.Path;
import com.draralio.sdk.data.net.Urls;
import com.draralio.sdk.data.net.YLCallBack;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.event.FollowListEvent;
import com.draralio.sdk.ui.little.model.YLLittleAlbumPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleCpPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleSearchPlayModel;
import com.draralio.sdk.ui.little.model.YLLittleVideoPlayModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YLLittleVideoModel extends YLModel<YLLittleVideoPresenter> {
    /**
     * UP appends to the list; DOWN clears it first and resets the current position.
     */
    public static final int REFRESH_TYPE_UP = 0;
    public static final int REFRESH_TYPE_DOWN = 1;
    /**
     * FIRST resets the current position only if the list was empty when the response arrived.
     */
    public static final int REFRESH_TYPE_FIRST = 2;

    /**
     * Is itself a YLLittleVideoModel subclass, so its overrides of requestVideoData and
     * onVideoChange do the per-type work.
     */
    private YLLittleVideoModel innerModel;
    public final String TAG = "YL_LITTLE_MODEL";
    /**
     * -1 means nothing is selected; it is set back to -1 after a reload so that updatePosition(0)
     * is not skipped as a repeat.
     */
    private int current = -1;

    /**
     * Highest position reached so far; it only grows.
     */
    private int maxPosition = 0;

    // all video data
    List infos = new ArrayList();// ad or video

    // current Video
    MediaInfo currentInfo;
    YLLittleType type = YLLittleType.LITTLE_VIDEO;

    /**
     * A null type keeps the earlier type and inner model. CP, ALBUM and SEARCH get their own
     * models; every other type gets the video play model.
     */
    void createInnerModel(YLLittleType type) {
        if (type == null) return;
        this.type = type;
        switch (type) {
            case CP:
                innerModel = new YLLittleCpPlayModel();
                break;
            case ALBUM:
                innerModel = new YLLittleAlbumPlayModel();
                break;
            case SEARCH:
                innerModel = new YLLittleSearchPlayModel();
                break;
            default:
                innerModel = new YLLittleVideoPlayModel();
                break;
        }
        // The inner model gets this model's presenter, so its callbacks reach the same presenter.
        innerModel.setPresenter(presenter);
    }

    public int getCurrent() {
        return current;
    }

    public void requestLittleVideo(final int action, LittlePageConfig config) {
        requestVideoData(action, new YLCallBack<MediaList>() {
            @Override
            public void onSuccess(MediaList response) {
                if (response.getData() != null) {
                    if (action == YLLittleVideoModel.REFRESH_TYPE_DOWN) {
                        infos.clear();
                    }
                    // Shadows the field and holds the insert start index. For example, an UP
                    // refresh of 5 items onto 10 calls notifyData(false, 10, 5); a DOWN refresh
                    // clears first and calls notifyData(true, 0, n).
                    int current = infos.size();
                    presenter.dealAd(response.getData());
                    // The size is read after dealAd, so it counts the list as dealAd left it.
                    int addLength = response.getData().size();
                    infos.addAll(response.getData());
                    if (action == REFRESH_TYPE_DOWN) {//down refresh
                        YLLittleVideoModel.this.current = -1;
                        presenter.notifyData(true, current, addLength);
                    } else if (action == REFRESH_TYPE_FIRST && current == 0) {
                        YLLittleVideoModel.this.current = -1;
                        presenter.notifyData(true, current, addLength);
                    } else {
                        presenter.notifyData(false, current, addLength);
                    }
                    ReporterEngine.instance().reportVideoFeed(0, addLength, Path.VIDEO_UGC_FEED.getPath());
                } else {
                    // Only a null data list lands here; an empty list takes the success path with
                    // a count of 0.
                    presenter.showToast("没有视频啦～");
                    ReporterEngine.instance().reportVideoFeed(0, 0, Path.VIDEO_UGC_FEED.getPath());
                }
            }

            @Override
            public void onError(int code, String message, String throwable) {
                ReporterEngine.instance().reportVideoFeed(0, 0, Path.VIDEO_UGC_FEED.getPath());
                presenter.onDataError();
                presenter.showToast(throwable);
            }
        }, config);
    }

    /**
     * Does nothing until createInnerModel has set an inner model; the inner models override it.
     */
    protected void requestVideoData(int action, YLCallBack<MediaList> callback, LittlePageConfig config) {
        if (innerModel != null) innerModel.requestVideoData(action, callback, config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void updatePosition(int position) {
        // Out-of-range positions and the already-current one are ignored, so repeated page
        // callbacks do not fire the change twice.
        if (position < 0 || position >= infos.size() || position == current) {
            return;
        }
        this.current = position;
        if (maxPosition < position) maxPosition = position;

        // Only video entries reach the inner model; an ad entry clears currentInfo, and the
        // presenter gets null.
        if (infos.get(position) instanceof MediaInfo) {
            currentInfo = (MediaInfo) infos.get(position);
            presenter.onVideoChange(current, currentInfo);
            innerModel.onVideoChange(current, currentInfo);
        } else {// ad
            currentInfo = null;
            presenter.onVideoChange(current, null);
        }
    }

    /**
     * Empty here; the inner models override it.
     */
    protected void onVideoChange(int position, MediaInfo currentInfo) {
    }

    // like or disLike
    public void likeVideo(final MediaInfo info, int is_del, final int adapterPosition) {
        // Logged-out users get a silent return and no request is sent.
        if (!YLUser.getInstance().isLogin()) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", info.getVideo_id());
        params.put("is_del", is_del + "");
        params.put("user_hash", YLUser.getInstance().getUserHash());
        requestData(Urls.getCommonUrl(Path.LIKE_UGC_VIDEO), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // Success flips the local state whatever is_del was sent. For example, isLike 0
                // with like_num 7 becomes isLike 1 with 8, and the reverse gives 0 with 6.
                if (info.getIsLike() == 0) {
                    info.setIsLike(1);
                    info.setLike_num(info.getLike_num() + 1);
                } else {
                    info.setIsLike(0);
                    info.setLike_num(info.getLike_num() - 1);
                }
                presenter.updateLikeCount(adapterPosition);
            }

            @Override
            public void onError(int code, String message, String throwable) {
                presenter.showToast(throwable);
            }
        });
    }

    // 查询喜欢
    public void checkLike(final int position, final MediaInfo info) {
        // Like likeVideo, does nothing for a logged-out user.
        if (!YLUser.getInstance().isLogin()) return;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", info.getVideo_id());
        params.put("user_hash", YLUser.getInstance().getUserHash());
        requestData(Urls.getCommonUrl(Path.CHECK_UGC_LIKE), params, new YLCallBack<UgcIsLike>() {
            @Override
            public void onSuccess(UgcIsLike response) {
                // Only one id is sent, so only the first result is read; an empty result leaves
                // isLike as it was, but the row is still refreshed.
                if (!response.getData().video.isEmpty())
                    info.setIsLike(response.getData().video.get(0).islike);
                presenter.updateLikeCount(position);
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    // 查看关注
    public void checkFollow(final int position, final MediaInfo info) {
        if(info == null){
            return;
        }
        final Provider provider = info.getProvider();
        // Without a provider id there is nothing to look up, so no request is made.
        if (provider == null || TextUtils.isEmpty(provider.getId())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("ids", provider.getId());
        params.put("user_hash", YLUser.getInstance().getUserHash());
        requestData(Urls.getCommonUrl(Path.COMMU_USER_CHECK_FOLLOW), params, new YLCallBack<CpIsFollowEntity>() {
            @Override
            public void onSuccess(CpIsFollowEntity response) {
                // The follow flag is set only on an ok response with at least one cp entry, where
                // islike 1 means followed; otherwise the row is not refreshed.
                if (response.isOk() && response.getData().cp.size() > 0) {
                    provider.setFollowd(response.getData().cp.get(0).islike == 1 ? true : false);
                    presenter.updateFollow(position);
                }
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

    /**
     * 获取新的评论数并更新评论UI
     */
    public void getComment(final int position, final MediaInfo info) {
        // Asks for the first page (pg 1, empty last_comment_id) only to read the total
        // comment_num; the parameters are signed before the GET.
        Map<String, String> params = CommentParams.getBaseParams();
        params.put("video_id", info.getVideo_id());
        params.put("last_comment_id", "");
        params.put("pg", "1");
        Map<String, String> signedMap = CommentParams.getSignedMap(params);
        YLCommonRequest.request.requestGet(Urls.getCommentUrl(Path.COMMENT_COMMENT_LIST), signedMap, new YLICallBack<CommentListEntity>() {
            @Override
            public void onSuccess(CommentListEntity response) {
                // The presenter is told only when the count differs from the one already stored.
                if (response.getData() == null || response.getData().getComment_num() == info.getComment_num()) {
                    return;
                }
                info.setComment_num(response.getData().getComment_num());
                presenter.updateComment(position);
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }

            @Override
            public void onErrorWithInfo(int code, String message, String throwable, String domain, String errorJson) {
            }
        });
    }

    public void follow(final Provider provider, int position) {
        Map<String, String> params = new HashMap<>();
        // A followed provider sends is_del 1 (unfollow), otherwise 0 (follow).
        int is_del = provider.isFollowd() ? 1 : 0;
        params.put("id", provider.getId());
        params.put("is_del", is_del + "");
        params.put("user_hash", YLUser.getInstance().getUserHash());
        requestData(Urls.getCommonUrl(Path.COMMU_USER_FOLLOW), params, new YLCallBack<BaseEntity>() {
            @Override
            public void onSuccess(BaseEntity response) {
                // Flips the local flag, then posts FollowEvent carrying the provider and
                // FollowListEvent so other listeners can update; errors are ignored.
                provider.setFollowd(!provider.isFollowd());
                FollowEvent event = new FollowEvent();
                event.setProvider(provider);
                YLEventEngine.getDefault().post(event);
                YLEventEngine.getDefault().post(new FollowListEvent());
            }

            @Override
            public void onError(int code, String message, String throwable) {
            }
        });
    }

}
