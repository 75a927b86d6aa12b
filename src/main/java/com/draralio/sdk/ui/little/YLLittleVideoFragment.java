/*
 * onCreateView builds the paging list, pull-to-refresh, ad manager and player engine;
 * onActivityCreated then creates the presenter and attaches it. The presenter drives the page
 * through showLoading, setRefreshEnable and playVideo, and the fragment reports each settled
 * scroll position back to it. playing, started, loops and lastPosition describe the single current
 * video and are reset by each playVideo; player state changes and a half-second loop watcher turn
 * them into host callbacks via fire. Follow and magic-video events arrive on the main thread
 * between onActivityCreated and onDestroyView.
 */
package com.draralio.sdk.ui.little;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.engine.YLPlayerEngine;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.comment.list.CommentDialog;
import com.draralio.sdk.ui.configs.LittleVideoConfig;
import com.draralio.sdk.ui.event.FollowEvent;
import com.draralio.sdk.ui.little.event.MagicVideoEvent;
import com.draralio.sdk.ylad.manager.YLAdManager;

/**
 * The vertical short-video page, the view of YLLittleVideoPresenter: one video a page, played by
 * the floating player engine under the list; the host hears each play through the registered
 * OnPlayerCallBack.
 */
public class YLLittleVideoFragment extends Fragment {
    /**
     * The same tag names the engine and finds its player view in the layout.
     */
    private static final String PLAYER_TAG = "engine_player";

    YLLittleAdapter multiRecycleAdapter;
    RecyclerView recyclerView;
    YLLittleRefreshLayout refreshLayout;
    YLAdManager adManager;
    YLPlayerEngine playerEngine;

    YLLittleVideoPresenter presenter;
    private View loadingView;
    private ViewGroup insertContainer;
    private String pageName;

    /** The video whose plays the host is told of, with its loop count. */
    private MediaInfo playing;
    /**
     * True once START was seen for the current video; stop and loop reports are sent only for
     * videos that began.
     */
    private boolean started;
    private int loops;
    /**
     * Last sampled player position in ms, reset for each new video.
     */
    private long lastPosition;

    public static YLLittleVideoFragment newInstance() {
        return newInstance(new LittlePageConfig());
    }

    public static YLLittleVideoFragment newInstance(LittlePageConfig config) {
        Bundle args = new Bundle();
        args.putSerializable("page_config", config);
        YLLittleVideoFragment fragment = new YLLittleVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_little_video, container, false);
        // Requires the arguments set by newInstance.
        LittlePageConfig config = (LittlePageConfig) getArguments().getSerializable("page_config");
        // The enum name is the page argument of every host callback and is checked again in
        // onDestroyView.
        pageName = config.littleType.name();
        loadingView = view.findViewById(R.id.yl_little_loading);
        insertContainer = view.findViewById(R.id.yl_little_insert_container);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        refreshLayout = view.findViewById(R.id.yl_little_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView = view.findViewById(R.id.yl_little_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Snaps one page per fling, so at most one page is fully visible once scrolling stops.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Reports only when scrolling settles; -1 means no page is fully visible and is
                // skipped.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return;
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (position < 0) return;
                presenter.updatePosition(position);
                presenter.checkShowInsertAd(position);
            }
        });
        adManager = new YLAdManager();
        // The engine lives in the player container and is placed over a page's cover view by play.
        playerEngine = YLPlayerEngine.getEngineByContainer((ViewGroup) view.findViewById(R.id.yl_little_player_container), PLAYER_TAG);
        // The engine's view takes one state listener: the page's, which tells the host of each play.
        YLPlayerView playerView = view.findViewWithTag(PLAYER_TAG);
        playerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView v, PlayerState oldState, PlayerState newState) {
                onPlayerState(newState);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new YLLittleVideoPresenter();
        multiRecycleAdapter = new YLLittleAdapter(presenter);
        // The adapter is set before attach, so whatever the presenter does on attach already finds
        // the list with its adapter.
        recyclerView.setAdapter(multiRecycleAdapter);
        YLEventEngine.getDefault().register(this);
        presenter.attach(this);
        // The back button follows the presenter's showTopContainer, which the activity sets to
        // true.
        getView().findViewById(R.id.iv_back).setVisibility(presenter.showTopContainer() ? View.VISIBLE : View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    public ViewGroup getInsertView() {
        return insertContainer;
    }

    public boolean isShow() {
        // Also requires the user-visible hint, so a page inside a pager that is off screen counts
        // as not shown.
        return isResumed() && !isHidden() && getUserVisibleHint();
    }

    /**
     * Plays the video of the page at position; an ad page (info null) stops the player.
     */
    public void playVideo(final int position, final MediaInfo info) {
        // Stop is reported only when switching to a different video that had started; replaying
        // the same info sends none.
        if (playing != null && playing != info && started) fire(playing, "stop", 0);
        playing = info;
        started = false;
        loops = 0;
        lastPosition = 0;
        // On an ad page playing becomes null, so the loop watcher's next run returns without
        // rescheduling itself.
        if (info == null) {
            playerEngine.stop();
            return;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            // The page is not laid out yet: play once the list has laid it out.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    RecyclerView.ViewHolder laidOut = recyclerView.findViewHolderForAdapterPosition(position);
                    // The posted run plays only if no later playVideo replaced info, so the newest
                    // page wins.
                    if (laidOut != null && playing == info) play(info, laidOut);
                }
            });
        } else {
            play(info, holder);
        }
    }

    private void play(MediaInfo info, RecyclerView.ViewHolder holder) {
        playerEngine.play(info, holder.itemView, R.id.little_video_cover);
        // Started and then paused at once, so a page that is not visible loads its video without
        // playing it.
        if (!isShow()) playerEngine.pause();
        // Removing before posting keeps a single watcher running.
        recyclerView.removeCallbacks(loopWatcher);
        recyclerView.postDelayed(loopWatcher, 500);
    }

    /** A looping video never completes: a jump back of its position marks each round. */
    private final Runnable loopWatcher = new Runnable() {
        @Override
        public void run() {
            if (playing == null) return;
            long position = playerEngine.getCurrentPosition();
            // The 1000 ms margin ignores small seeks back; e.g. lastPosition 14800 then 200 gives
            // 1200 < 14800, which counts as a loop. Looping videos report no COMPLETE, so the
            // first round also fires complete: loops 1 sends complete and loop 1, and loops 2
            // sends only loop 2.
            if (started && position + 1000 < lastPosition) {
                loops++;
                if (loops == 1) fire(playing, "complete", 0);
                fire(playing, "loop", loops);
            }
            lastPosition = position;
            recyclerView.postDelayed(this, 500);
        }
    };

    private void onPlayerState(PlayerState state) {
        // Read once, so the whole branch reports the same video.
        MediaInfo info = playing;
        if (info == null) return;
        if (state == PlayerState.START) {
            started = true;
            fire(info, "start", 0);
        } else if (state == PlayerState.PAUSE) {
            fire(info, "pause", 0);
        } else if (state == PlayerState.RESUME) {
            fire(info, "resume", 0);
        } else if (state == PlayerState.COMPLETE) {
            fire(info, "complete", 0);
            // The presenter hears of the completion by video id, after the host does.
            presenter.onVideoComplete(info.getVideo_id());
        } else if (state == PlayerState.ERROR) {
            fire(info, "error", 0);
        }
    }

    private void fire(MediaInfo info, String what, int loopCount) {
        // Read on every call, so a host callback registered later still receives events; with none
        // registered nothing is sent.
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (callBack == null) return;
        String id = info.getVideo_id();
        String task = info.getTaskID();
        switch (what) {
            case "start": callBack.onStart(pageName, id, task); break;
            case "pause": callBack.onPause(pageName, id, task); break;
            case "resume": callBack.onResume(pageName, id, task); break;
            case "complete": callBack.onComplete(pageName, id, task); break;
            case "error": callBack.onError(pageName, id, task); break;
            case "stop": callBack.onStop(pageName, id, task); break;
            // "loop" and any unlisted name fall through to onLoopComplete.
            default: callBack.onLoopComplete(pageName, id, task, loopCount); break;
        }
    }

    public void onCommentClick(int position, MediaInfo info) {
        LittleVideoConfig config = LittleVideoConfig.getInstance();
        // The host always hears of the click; if onCommentShow returns true, the host shows
        // comments itself and the dialog is skipped.
        if (config.getCommentCallback() != null) {
            config.getCommentCallback().onCommentClick(info.getVideo_id());
            if (config.getCommentCallback().onCommentShow(info.getVideo_id())) return;
        }
        CommentDialog.newInstance(info.getVideo_id(), config.getCommentType().getValue(), 10)
                .show(getChildFragmentManager(), CommentDialog.class.getSimpleName());
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void onFollowChanged(FollowEvent event) {
        MediaInfo current = presenter.getCurrentInfo();
        // Acts only when the event's provider id matches the current video's provider.
        if (current != null && current.getProvider() != null && event.getProvider() != null
                && TextUtils.equals(current.getProvider().getId(), event.getProvider().getId())) {
            presenter.onFollowChange(presenter.getCurrent(), event.getProvider());
        }
    }

    @YLSubscribe(threadMode = ThreadMode.MAIN)
    private void onMagicVideo(final MagicVideoEvent event) {
        // Rebinds the page; if it is the current one, playback restarts after the rebind because
        // the replay is posted.
        multiRecycleAdapter.notifyItemChanged(event.position);
        if (event.position == presenter.getCurrent()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Object item = multiRecycleAdapter.getItem(event.position);
                    if (item instanceof MediaInfo) playVideo(event.position, (MediaInfo) item);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when not hidden, mirroring onHiddenChanged.
        if (!isHidden()) playerEngine.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerEngine.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            playerEngine.pause();
        } else if (isResumed()) {
            playerEngine.resume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The plain feed starts with the video it was left on next time.
        if (YLLittleType.LITTLE_VIDEO.name().equals(pageName) && presenter.getCurrentInfo() != null) {
            Preference.instance().putString(Item.LITTLE_LAST_MEDIA, new Gson().toJson(presenter.getCurrentInfo()));
        }
        // Stops the loop watcher; posted runs that are still pending check playing, which is
        // cleared below.
        recyclerView.removeCallbacks(loopWatcher);
        YLEventEngine.getDefault().unregister(this);
        // The host gets stop only for a video that had started.
        if (playing != null && started) fire(playing, "stop", 0);
        if (playing != null) playerEngine.CheckStop(playing);
        // Cleared so pending posted play runs and the watcher find no current video.
        playing = null;
    }
}
