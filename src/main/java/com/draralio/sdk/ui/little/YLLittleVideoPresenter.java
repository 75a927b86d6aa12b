/*
 * Presenter for a vertical short-video feed that sits between the fragment and the model. It seeds
 * the list from the page config or from a saved last-watched item, attaches ad engines, restores
 * the start position and asks the model for pages. It sends clicks, likes and follows to the
 * model, and pushes results back to the fragment's recycler view through doUITask. Changes to the
 * position go through updatePosition, which informs the model and also starts the next page near
 * the end of the list. initData reads config and startVideoId, which initIntentData sets.
 */
package com.draralio.sdk.ui.little;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.Job;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.ui.mvp.YLPresenter;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.album.LittleAlbumActivity;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ylad.entity.AdPageConfig;
import com.draralio.sdk.ylad.service.AdConfigService;
import com.draralio.sdk.ylad.service.AdEngineService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YLLittleVideoPresenter extends YLPresenter<YLLittleVideoFragment, YLLittleVideoModel> {

    /**
     * Page config taken from the fragment arguments. It is null when there are no arguments or
     * they are of another type, and it is passed to every model request.
     */
    private LittlePageConfig config;
    /**
     * Interstitial engine, created on the first check that passes and reused for every later
     * request.
     */
    private IYLAdEngine insertEngine;
    /**
     * Highest position at which an interstitial was requested, so scrolling back never requests
     * one again.
     */
    private int shownPosition = 0;
    /**
     * Pending preload task; replaced on every video change.
     */
    private Job job;
    private int startPosition = 0;
    private boolean showTopContainer = false;
    private int albumState;
    private String startVideoId;

    @Override
    protected void initData() {
        // Items supplied by the config take precedence. Otherwise the plain feed restores the
        // single media saved under LITTLE_LAST_MEDIA, and the preference is cleared so it is
        // restored only once.
        if (config != null && config.mediaList != null && !config.mediaList.isEmpty()) {
            model.infos.addAll(config.mediaList);
        } else if (model.type == YLLittleType.LITTLE_VIDEO) {
            String str = Preference.instance().getString(Item.LITTLE_LAST_MEDIA);
            MediaInfo lastMedia = new Gson().fromJson(str, MediaInfo.class);
            if (lastMedia != null && !TextUtils.isEmpty(lastMedia.getVideo_id())) {
                model.infos.add(lastMedia);
                Preference.instance().clearString(Item.LITTLE_LAST_MEDIA);
            }
        }

        // Ads are applied to the list before the adapter receives it, so the first layout already
        // includes them.
        dealAd(model.infos);
        // Falls back to 0 when startVideoId is empty or not in the seeded list.
        startPosition = fixStartPositionIfNeed(startVideoId);
        ui.get().multiRecycleAdapter.setDataList(model.infos);
        if (startPosition > 0) ui.get().recyclerView.scrollToPosition(startPosition);
        // Posted so that the position is reported after the scroll and layout above have taken
        // effect.
        ui.get().recyclerView.post(new Runnable() {
            @Override
            public void run() {
                updatePosition(startPosition);
            }
        });
        if (model.infos.isEmpty()) {
            ui.get().showLoading();
        }
        // The model is asked with 2 here, with 1 from refresh and with 0 from loadMore.
        model.requestLittleVideo(2, config);
        initRefreshEnableState(model.type);
    }

    /**
     * Only CP and SEARCH lists turn pull-to-refresh off; other types keep the layout's setting.
     */
    private void initRefreshEnableState(YLLittleType type) {
        if (type == YLLittleType.CP || type == YLLittleType.SEARCH) {
            ui.get().setRefreshEnable(false);
        }
    }

    /**
     * Returns the index of the first MediaInfo whose id matches, skipping non-media entries. For
     * example, with [media a, ad, media b] and id b it returns 2.
     */
    private int fixStartPositionIfNeed(String videoId) {
        if (TextUtils.isEmpty(videoId)) return 0;
        for (int i = 0; i < model.infos.size(); i++) {
            Object infoStat = model.infos.get(i);
            if (!(infoStat instanceof MediaInfo)) continue;
            String id = ((MediaInfo) infoStat).getVideo_id();
            if (TextUtils.equals(videoId, id)) {
                return i;
            }
        }
        return 0;
    }


    @Override
    protected void initIntentData() {
        Bundle bundle = ui.get().getArguments();
        // Without arguments the feed uses the default type and config stays null.
        if (bundle == null) {
            model.createInnerModel(YLLittleType.LITTLE_VIDEO);
            return;
        }

        Serializable object = bundle.getSerializable("page_config");
        if (object instanceof LittlePageConfig) {
            config = (LittlePageConfig) object;
            startVideoId = config.nowVideoId;
            showTopContainer = config.showTopContainer;
            albumState = config.albumViewState;
            model.createInnerModel(config.littleType);
        } else {
            model.createInnerModel(YLLittleType.LITTLE_VIDEO);
        }
    }

    /**
     * A full change notifies the whole adapter and reports position 0 after layout; otherwise only
     * the appended range starting at start is inserted. The refresh indicator is closed in both
     * cases.
     */
    public void notifyData(final boolean isAllChange, final int start, final int count) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().hideLoading();
                if (isAllChange) {
                    ui.get().multiRecycleAdapter.notifyDataSetChange();
                    ui.get().recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            updatePosition(0);
                        }
                    });
                } else {
                    ui.get().multiRecycleAdapter.notifyItemRangeInsert(start, count);
                }
                ui.get().refreshLayout.close();
            }
        });
    }

    /**
     * Only the refresh indicator is closed; a loading view shown by initData is left as is.
     */
    void onDataError() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().refreshLayout.close();
            }
        });
    }


    /**
     * Ad state is reset on the UI thread, while the request is issued from the calling thread.
     */
    public void refresh() {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().adManager.reset();
            }
        });

        model.requestLittleVideo(1, config);
    }

    public void loadMore() {
        model.requestLittleVideo(0, config);
    }

    /**
     * Loads more once fewer than four items follow the position. With 10 items, position 7 gives
     * 10 < 11 and loads; position 6 gives 10 < 10 and does not.
     */
    public void updatePosition(int position) {
        model.updatePosition(position);
        if (model.infos.size() < position + 4) {
            loadMore();
        }
    }

    /**
     * The earlier job is cancelled, so quick swipes preload only the three items after the latest
     * video, 800 ms after it starts playing.
     */
    public void onVideoChange(final int current, final MediaInfo currentInfo) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().playVideo(current, currentInfo);
                if (job != null) job.cancel();
                job = YLCoroutineScope.instance.executeDelay(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        prepareVideo(current + 1);
                        prepareVideo(current + 2);
                        prepareVideo(current + 3);
                    }
                }, 800);
            }
        });
    }

    private void prepareVideo(int pos) {
        // Positions outside 1..size-1, non-media entries and items with an empty video id are
        // skipped.
        if (pos > 0 && pos < model.infos.size() && model.infos.get(pos) instanceof MediaInfo &&
                !TextUtils.isEmpty(((MediaInfo) model.infos.get(pos)).getVideo_id())) {
            ui.get().playerEngine.prePlay((MediaInfo) model.infos.get(pos));
        }
    }

    MediaInfo getCurrentInfo() {
        return model.currentInfo;
    }

    int getCurrent() {
        return model.getCurrent();
    }

    /**
     * Engines are applied to the same list the adapter shows: two by attaching and two by
     * inserting. The view holder later reads engines back through getEngine.
     */
    public void dealAd(final List data) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                ui.get().adManager.attachEngineByName(YLAdConstants.AdName.MAGIC_CARD, data);
                ui.get().adManager.attachEngineByName(YLAdConstants.AdName.VERTICAL_COOL, data);
                ui.get().adManager.insertEngineByName(YLAdConstants.AdName.FEED_VERTICAL, data);
                ui.get().adManager.insertEngineByName(YLAdConstants.AdName.MAGIC_VIDEO, data);
            }
        });
    }

    /**
     * Always reports the click as handled; the work is dispatched by view id on the UI thread.
     */
    public boolean onItemClick(final View view, final int position, final MediaInfo info) {

        doUITask(new Runnable() {
            @Override
            public void run() {
                if (view.getId() == R.id.ic_head) { //跳转cp
                    CpDetailActivity.start(ui.get().getActivity(), info.getProvider(), 0);

                } else if (view.getId() == R.id.ll_like) { //给点赞
                    onLikeClick(position, info);

                } else if (view.getId() == R.id.ll_comment) { //跳转评论
                    ui.get().onCommentClick(position, info);

                } else if (view.getId() == R.id.ll_share) { //跳转分享
                    if (LittleVideoConfig.getInstance().getShareCallback() != null) {
                        LittleVideoConfig.getInstance().getShareCallback().onShare(view.getContext(), info);
                    }

                } else if (view.getId() == R.id.iv_follow) {
                    model.follow(info.getProvider(), position);
                } else if (view.getId() == R.id.album_content) {
                    LittleAlbumActivity.start(ui.get().getActivity(), info);
                }
            }
        });
        return true;
    }

    public void onLikeClick(int position, MediaInfo info) {
        if (LittleVideoConfig.getInstance().getLikeCallback() != null) {
            // The callback gets true when the item is not yet liked, meaning this click turns the
            // like on.
            LittleVideoConfig.getInstance().getLikeCallback().onLike(info.getVideo_id(), info.getIsLike() == 0);
        }

        // Logged-in users go through the model with the current state. Guests toggle locally:
        // isLike 0 with 5 likes becomes 1 with 6, and isLike 1 with 6 becomes 0 with 5.
        if (YLUser.getInstance().isLogin()) {
            int isLike = info.getIsLike();
            model.likeVideo(info, isLike, position);
        } else {
            if (info.getIsLike() == 0) {
                info.setIsLike(1);
                info.setLike_num(info.getLike_num() + 1);
            } else {
                info.setIsLike(0);
                info.setLike_num(info.getLike_num() - 1);
            }

            updateLikeCount(position);
        }
    }

    /**
     * Re-binds only the like part of a visible holder through a payload. Off-screen positions give
     * no holder and are skipped.
     */
    public void updateLikeCount(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position >= model.infos.size()) return;
                RecyclerView.ViewHolder temp = ui.get().recyclerView.findViewHolderForAdapterPosition(position);
                if (temp instanceof YLLittleViewHolder) {
                    List<Object> payloads = new ArrayList<>();
                    payloads.add(R.id.yl_payload_like);
                    ((YLLittleViewHolder) temp).onBindViewHolder((MediaInfo) model.infos.get(position), model.infos, payloads);
                }
            }
        });

    }

    public void onViewAttachedToWindow(int position, MediaInfo info) {
        // Like and follow state are checked only for logged-in users, while comments are always
        // fetched.
        if (YLUser.getInstance().isLogin()) {
            model.checkLike(position, info);
            model.checkFollow(position, info);
        }
        model.getComment(position, info);
    }

    public void onFollowChange(int position, Provider provider) {
        // The follow flag is copied onto the current item's provider, whatever the position passed
        // in.
        if (model.currentInfo != null) {
            model.currentInfo.getProvider().setFollowd(provider.isFollowd());
        }
        updateFollow(position);
    }

    public void updateFollow(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position >= model.infos.size()) return;
                RecyclerView.ViewHolder temp = ui.get().recyclerView.findViewHolderForAdapterPosition(position);
                if (temp instanceof YLLittleViewHolder) {
                    List<Object> payloads = new ArrayList<>();
                    payloads.add(R.id.yl_payload_follow);
                    ((YLLittleViewHolder) temp).onBindViewHolder((
                            MediaInfo) model.infos.get(position), model.infos, payloads);
                }
            }
        });
    }

    public void updateComment(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                if (position >= model.infos.size()) return;
                RecyclerView.ViewHolder temp = ui.get().recyclerView.findViewHolderForAdapterPosition(position);
                if (temp instanceof YLLittleViewHolder) {
                    List<Object> payloads = new ArrayList<>();
                    payloads.add(R.id.yl_payload_comment);
                    ((YLLittleViewHolder) temp).onBindViewHolder((MediaInfo) model.infos.get(position), model.infos, payloads);
                }
            }
        });
    }

    /**
     * The local config shadows the page config field. The first position and the interval are
     * raised to at least 1. For example, with first_pos 3 and interval 4 it requests at position 3
     * and then whenever position % 5 == 3 (8, 13, …), each only once while moving forward.
     */
    public void checkShowInsertAd(final int position) {
        doUITask(new Runnable() {
            @Override
            public void run() {
                AdPageConfig config = AdConfigService.service.getAdConfig(YLAdConstants.AdName.VERTICAL_INTERSTITIAL.value);
                if (config == null || position < 0) {
                    return;
                }

                if (insertEngine == null) {
                    insertEngine = AdEngineService.instance.createEngine(YLAdConstants.AdName.VERTICAL_INTERSTITIAL);
                }

                int pos = config.getFirst_pos();
                if (pos < 1) {
                    pos = 1;
                }
                int interVal = config.getInterval_num();
                if (interVal < 1) {
                    interVal = 1;
                }

                // This branch compares against the raw first_pos, not the clamped pos.
                if (position == config.getFirst_pos() && shownPosition < position) {
                    insertEngine.reset();
                    shownPosition = position;
                    insertEngine.request(ui.get().getInsertView());
                } else if (position % (interVal + 1) == pos && shownPosition < position) {
                    insertEngine.reset();
                    shownPosition = position;
                    insertEngine.request(ui.get().getInsertView());
                }
            }
        });
    }

    public boolean showTopContainer() {
        return this.showTopContainer;
    }

    public int getAlbumState() {
        return this.albumState;
    }

    /**
     * Does nothing when looping is on. Otherwise it scrolls to the next item, but never onto the
     * last one: with 5 items, current 2 scrolls to 3, while current 3 gives 4 < 4 and stops.
     */
    public void onVideoComplete(final String videoId) {
        if (YLPlayerConfig.config().isVideoLoop()) return;
        final int finalCurrent = model.getCurrent() + 1;
        if (finalCurrent > 0 && finalCurrent < model.infos.size() - 1) {
            ui.get().recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs inside the post, so no scroll happens if the fragment is
                    // hidden by then.
                    if (ui.get().isShow()) {
                        ui.get().recyclerView.smoothScrollToPosition(finalCurrent);
                    }
                }
            });
        }
    }
}
