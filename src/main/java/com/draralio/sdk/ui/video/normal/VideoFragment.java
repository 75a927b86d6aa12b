/*
 * Shows a video detail page: a player on top, a header with title, cp, like, comment and share
 * controls, and below it a list of related videos mixed with ads and ending in a load-more footer.
 * The ad engines are created in onCreateView; onActivityCreated then builds the presenter, loads
 * the media passed in the arguments, wires views and listeners, registers for events and requests
 * data. The presenter owns the current MediaInfo and the list, and calls back into this fragment's
 * notify, update and show methods to refresh the views. Choosing another video, from the list or
 * from the player's relate listener, goes through onNewIntent, which swaps the media and
 * re-requests data and ads. Playback starts only when the pre-roll engine reports an outcome, and
 * the lifecycle callbacks pause, resume and release the player and the engines.
 */
package com.draralio.sdk.ui.video.normal;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.draralio.sdk.common.event.ThreadMode;
import com.draralio.sdk.common.event.YLEventEngine;
import com.draralio.sdk.common.event.YLSubscribe;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.common.util.MemoryCache;
import com.draralio.sdk.common.util.YLMathUtil;
import com.draralio.sdk.common.util.YLUIUtil;
import com.draralio.sdk.data.entity.MediaAlbumInfo;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.Provider;
import com.draralio.sdk.data.entity.comment.VideoCommentEntity;
import com.draralio.sdk.data.user.YLUser;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.reprotlib.body.UserEvent;
import com.draralio.sdk.reprotlib.body.UserPage;
import com.draralio.sdk.ui.R;
import com.draralio.sdk.ui.ad.constant.AdConstants;
import com.draralio.sdk.ui.ad.core.feed.AdOnCreateViewHolderListener;
import com.draralio.sdk.ui.ad.core.feed.FeedBottomVideoHolder;
import com.draralio.sdk.ui.ad.core.feed.FeedLeftImageHolder;
import com.draralio.sdk.ui.ad.core.relate.PlayerAdModel;
import com.draralio.sdk.ui.ad.core.relate.RelateAdViewHolder;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.ylad.AdEngineFactory;
import com.draralio.sdk.ui.ad.ylad.YLAdSimpleListener;
import com.draralio.sdk.ui.ad.ylad.engine.IYLAdEngine;
import com.draralio.sdk.ui.ad.ylad.engine.YLAdEngine;
import com.draralio.sdk.ui.ad.ylad.view.AdFrameLayout;
import com.draralio.sdk.ui.ad.ylad.view.AdRelativeLayout;
import com.draralio.sdk.ui.album.AlbumPopFragment;
import com.draralio.sdk.ui.album.event.AlbumItemClickEvent;
import com.draralio.sdk.ui.comment.CommentUtil;
import com.draralio.sdk.ui.comment.list.CommentDialog;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.PlayerConfig;
import com.draralio.sdk.ui.cp.CpDetailActivity;
import com.draralio.sdk.ui.video.BaseVideoFragment;
import com.draralio.sdk.uibase.ui.adapter.HeaderAndFooterAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreAdapter;
import com.draralio.sdk.uibase.ui.adapter.LoadMoreView;
import com.draralio.sdk.uibase.ui.adapter.MultiAdapter;
import com.draralio.sdk.uibase.ui.widget.LoadingView;
import com.draralio.sdk.uibase.ui.widget.TryCatchLinearLayoutManager;
import com.draralio.sdk.uibase.util.ImageLoader;

import java.io.Serializable;
import java.util.List;

/**
 * Implements the adapter's click and view-window listeners so that the related list reports item
 * clicks and holder attach and detach to this fragment.
 */
public class VideoFragment extends BaseVideoFragment implements MultiAdapter.OnItemClickListener, MultiAdapter.OnViewWindowListener {
    /**
     * Created in onActivityCreated and null before that, which is why onNewIntent checks it first.
     */
    protected VideoPresenter mPresenter;
    
    private TextView mTvTitle;
    private TextView mTvCp;             //cp名字
    private ImageView mCpImage;         //cp头像
    private Button btFollow;            //关注

    private TextView mTvPraise;         //点赞数字
    private ImageView mIvPraise;        //点赞图标

    private PlayerView mPlayerView;         //播放器
    private RecyclerView mRecyclerViewRelation;
    private LoadMoreAdapter mAdapter;
    private LoadingView mRelateLoading;     //相关视频loading
    private View relateView;

    private AdFrameLayout adBannerContainer;
    private AdRelativeLayout videoAdContainer;

    private LoadMoreView mLoadMoreView; //正在加载显示
    private HeaderAndFooterAdapter mHeaderAdapter;
    /**
     * Holds the single feed video ad that is playing; playAd releases the old model before
     * replacing it.
     */
    private PlayerAdModel mPlayerAdModel;   //Feed视频模型

    /**
     * Set in onPause and onResume and read by isPageShow to decide whether resumePlayer may
     * restart playback.
     */
    private boolean isResume;   //Fragment是否处于resume状态
    private AlbumPopFragment mAlbumFragment;
    private View albumView; //Album列表View

    private ImageView imgCoolAd;

    //广告engine
    private YLAdEngine<ImageView> coolAdEngine;
    /**
     * All six engines are created in onCreateView and destroyed in onDestroyView, so they exist
     * for the whole view lifetime; initViews and the listeners depend on them being non-null.
     */
    private YLAdEngine<AdRelativeLayout> prePlayerEngine;
    private YLAdEngine<AdRelativeLayout> postPlayerEngine;
    private IYLAdEngine<AdFrameLayout> bannerEngine;
    private IYLAdEngine interstEngine;
    private IYLAdEngine pauseEngine;

    /**
     * Static, so it is shared by every instance: once one fragment has requested the
     * PLAYER_INTERSTITIAL engine, later fragments skip that request in onCreateView.
     */
    private static boolean interstOK = false;

    /**
     * Starts true and is one of the three conditions isPageShow needs before playback can resume.
     */
    private boolean isVisibleToUser = true;

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    /**
     * Reads a MediaInfo stored under the key "data" and hands it to the presenter; a null bundle
     * or a value of another type leaves the presenter unchanged. It is called from
     * onActivityCreated with the fragment arguments, after the presenter exists.
     */
    protected void getData(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        Serializable data = savedInstanceState.getSerializable("data");
        if (data != null && data instanceof MediaInfo) {
            MediaInfo mediaInfo = (MediaInfo) data;
            // For a user who is not logged in, the like flag is taken from the in-memory cache
            // entry with the same video id, so a like made earlier in this session shows again.
            if (!YLUser.getInstance().isLogin() &&
                    MemoryCache.getInstance().getMediaInfo(mediaInfo.getVideo_id()) != null) {
                mediaInfo.setIsLike(MemoryCache.getInstance().getMediaInfo(mediaInfo.getVideo_id()).getIsLike());
            }
            mPresenter.setMediaInfo(mediaInfo);
        }
    }

    /**
     * Switches the page to another video: the presenter gets the new media, the current playback
     * is paused, and data, cool ad, pre-roll and banner are requested again. It returns early if
     * the presenter has not been created yet.
     */
    @Override
    public void onNewIntent(MediaInfo mediaInfo) {
        if (mPresenter == null) {
            return;
        }
        mPresenter.setMediaInfo(mediaInfo);

        if (mPlayerView != null) {
            mPlayerView.pause();
        }
        // The pre-roll and post-roll engines are torn down before the new data request, then reset
        // and requested again below so the new video gets its own pre-roll.
        prePlayerEngine.onDestroy();
        postPlayerEngine.onDestroy();
        mPresenter.requestData(true, true);
        coolAdEngine.request(imgCoolAd);
        postPlayerEngine.reset();
        prePlayerEngine.reset();
        // The listener set in initViews starts playing the presenter's current media when this ad
        // is skipped, times out, comes back empty or fails, so this request is what starts the new
        // video.
        prePlayerEngine.request(videoAdContainer);
        bannerEngine.reset();
        bannerEngine.request(adBannerContainer);
    }

    private View mView;
    /**
     * Creates the six ad engines before the activity-created step, because initViews and
     * initListeners use them. The pause engine's listener makes the player's ad parent visible as
     * soon as a pause ad loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.yl_fragment_video, container, false);
        coolAdEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.COLL);
        prePlayerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PRE_PLAYER);
        postPlayerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.POST_PLAYER);
        bannerEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.EXPRESS_BANNER);
        interstEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PLAYER_INTERSTITIAL);
        pauseEngine = AdEngineFactory.getInstance().createEngine(AdConstants.AdName.PLAYER_PAUSE);
        pauseEngine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onSuccess(int type, boolean hasCache, View view, AdEntity adEntity) {
                super.onSuccess(type, hasCache, view, adEntity);
                if (mPlayerView != null && mPlayerView.getAdParent() != null) {
                    mPlayerView.getAdParent().setVisibility(View.VISIBLE);
                }
            }
        });
        // The request uses a throwaway View and runs only on the first fragment in the process,
        // because interstOK is static and never set back to false here.
        if(!interstOK) {
            interstEngine.reset();
            interstEngine.request(new View(getActivity()));
            interstOK = true;
        }

        return mView;
    }

    /**
     * The order matters: the presenter must exist before getData and initViews, since both call
     * into it, and data is requested only after the listeners that display it are attached.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPresenter = new VideoPresenter(getContext(), this);
        mPresenter.onCreate();
        getData(getArguments());

        initViews();
        initListeners();

        YLEventEngine.getDefault().register(this);
        mPresenter.requestData(true, true);
    }

    private void initViews() {
        mPlayerView = mView.findViewById(R.id.ui_player);
        // Sets the controller style and shows the share control according to FeedConfig.
        mPlayerView.setControllerStyle(6);
        mPlayerView.setShareShow(FeedConfig.getInstance().isShareShow());
        adBannerContainer = mView.findViewById(R.id.ad_banner_container);
        videoAdContainer = mView.findViewById(R.id.video_ad_container);
        // Every pre-roll outcome other than onShow (skip, time over, empty, error) starts playback
        // of the current media; while the ad is showing, onShow preloads that video through
        // HttpProxy.
        prePlayerEngine.setAdListener(new YLAdSimpleListener() {
            @Override
            public void onSkip(int type, boolean hasCache, AdEntity adEntity) {
                super.onSkip(type, hasCache, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onTimeOver(int type, boolean hasCache, AdEntity adEntity) {
                super.onTimeOver(type, hasCache, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onAdEmpty(int type, boolean hasCache, AdEntity adEntity) {
                super.onAdEmpty(type, hasCache, adEntity);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onError(int type, AdEntity adEntity, String error) {
                super.onError(type, adEntity, error);
                mPlayerView.play(mPresenter.getMediaInfo());
            }

            @Override
            public void onShow(int type, boolean hasCache, AdEntity adEntity) {
                super.onShow(type, hasCache, adEntity);
                // 开启预加载
                HttpProxy.getInstance().preLoad(mPresenter.getMediaInfo());
            }
        });
        // Requested only after the listener is attached so that none of the outcome callbacks are
        // missed.
        prePlayerEngine.request(videoAdContainer);

        initRelationRecycler();
        bannerEngine.reset();
        bannerEngine.request(adBannerContainer);
    }

    /**
     * Builds the adapter chain: MultiAdapter for rows, wrapped by HeaderAndFooterAdapter for the
     * header at position 0, wrapped by LoadMoreAdapter for the footer. The inner adapter is given
     * the presenter's list object, so presenter changes show up once a notify call is made.
     */
    private void initRelationRecycler() {
        mRelateLoading = mView.findViewById(R.id.ui_relate_loading);
        mRecyclerViewRelation = mView.findViewById(R.id.ui_recycler_relation);
        TryCatchLinearLayoutManager linearLayoutManager = new TryCatchLinearLayoutManager(getContext());
        mRecyclerViewRelation.setLayoutManager(linearLayoutManager);
        mRecyclerViewRelation.setHasFixedSize(true);
        MultiAdapter innerAdapter = new MultiAdapter();
        // Ad rows get their holders through this listener, which reads the presenter list, uses
        // FeedLeftImageHolder as the default layout and asks for no play icon.
        innerAdapter.setOnCreateHolderListener(new AdOnCreateViewHolderListener() {
            @Override
            public List getList() {
                return mPresenter.getList();
            }

            @Override
            public RecyclerView.ViewHolder createDefaultHolder(ViewGroup parent) {
                return FeedLeftImageHolder.createViewHolder(parent);
            }

            @Override
            public boolean needPlayIcon() {
                return false;
            }
        });
        innerAdapter.register(new MediaDetailViewHolder());
        innerAdapter.register(new RelateAdViewHolder());
        innerAdapter.set(mPresenter.getList());
        innerAdapter.setOnItemClickListener(this);
        innerAdapter.setViewWindowListener(this);
        mHeaderAdapter = new HeaderAndFooterAdapter(innerAdapter);
        mHeaderAdapter.addHeaderView(getRelateHeader());
        mLoadMoreView = new LoadMoreView(getContext());
        mAdapter = new LoadMoreAdapter(mHeaderAdapter, mLoadMoreView);
        mAdapter.setPreLoadNum(2);
        mRecyclerViewRelation.setAdapter(mAdapter);
        // When scrolling stops, checkVideoPlay looks for a feed video ad on screen to start.
        mRecyclerViewRelation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    checkVideoPlay();
                }
            }
        });
    }

    /**
     * Picks the header layout by counting the visible actions: like and share add one each, and a
     * comment type above zero adds one more. A total below 3 uses the second layout; for example,
     * like shown, share hidden and comment type 0 gives 1, so header2 is used, while all three
     * give 3 and keep the default.
     */
    private View getRelateHeader() {
        int layoutId = R.layout.yl_activity_video_header;
        int count = 0;
        if (FeedConfig.getInstance().isLikeShow()) {
            count++;
        }
        if (FeedConfig.getInstance().isShareShow()) {
            count++;
        }
        int extraItem = PlayerConfig.getInstance().getCommentType() > 0 ? 1 : 0;
        if (count + extraItem < 3) {
            layoutId = R.layout.yl_activity_video_header2;
        }
        relateView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        mTvTitle = relateView.findViewById(R.id.ui_video_title);
        mTvCp = relateView.findViewById(R.id.ui_video_cp_name);
        mCpImage = relateView.findViewById(R.id.ui_video_cp_h);        
        imgCoolAd = relateView.findViewById(R.id.image_cool_ad);
        // The avatar opens the cp detail page for the current provider only when FeedConfig makes
        // avatars clickable; otherwise it has no listener.
        if (FeedConfig.getInstance().getAvatarClickable()) {
            mCpImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CpDetailActivity.start(getContext(), mPresenter.getMediaInfo().getProvider(), 1);
                }
            });
        }

        btFollow = relateView.findViewById(R.id.bt_video_follow);
        // Hidden until updateFollow decides the user is logged in and the provider is not yet
        // followed.
        btFollow.setVisibility(View.GONE);
        coolAdEngine.request(imgCoolAd);

        View llComment = relateView.findViewById(R.id.layout_comment);
        CommentUtil.check(llComment, 1);
        mTvPraise = relateView.findViewById(R.id.tv_video_praise);
        mIvPraise = relateView.findViewById(R.id.iv_video_praise);

        // lastTime belongs to this listener, and a click counts only if more than 1200 ms have
        // passed since the last accepted one: clicks at 0, 800 and 1500 ms follow at 0 and 1500
        // only.
        btFollow.setOnClickListener(new View.OnClickListener() {

            private long lastTime = 0;

            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastTime > 1200) {
                    mPresenter.followCp();
                    lastTime = System.currentTimeMillis();
                }
            }
        });
        // The comment callback is told about the click first; if its onCommentShow returns true
        // the host shows comments itself and the built-in CommentDialog is skipped.
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedConfig.getInstance().getCommentCallback() != null && mPresenter.getMediaInfo() != null) {
                    FeedConfig.getInstance().getCommentCallback().onCommentClick(mPresenter.getMediaInfo().getVideo_id());
                }
                if (FeedConfig.getInstance().getCommentCallback() != null && mPresenter.getMediaInfo() != null
                        && FeedConfig.getInstance().getCommentCallback().onCommentShow(mPresenter.getMediaInfo().getVideo_id())) {
                    return;
                }
                CommentDialog.newInstance(mPresenter.getMediaInfo().getVideo_id(), PlayerConfig.getInstance().getCommentType(), 0).show(getFragmentManager(), CommentDialog.class.getSimpleName());
            }
        });
        View llPraise = relateView.findViewById(R.id.layout_praise);
        if (!FeedConfig.getInstance().isLikeShow()) llPraise.setVisibility(View.GONE);
        // The like callback receives the toggled value, the opposite of the current isLike, before
        // the presenter performs the praise.
        llPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FeedConfig.getInstance().getLikeCallback() != null && mPresenter.getMediaInfo() != null) {
                    FeedConfig.getInstance().getLikeCallback().onLike(mPresenter.getMediaInfo().getVideo_id(), !mPresenter.getMediaInfo().isLike());
                }
                mPresenter.praise();
            }
        });
        View llShare = relateView.findViewById(R.id.layout_share);
        if (FeedConfig.getInstance().isShareShow()) {
            llShare.setVisibility(View.VISIBLE);
        } else {
            llShare.setVisibility(View.GONE);
        }
        // Sharing from the header is forwarded to the PlayerConfig share callback; with no
        // callback set the click does nothing.
        relateView.findViewById(R.id.layout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PlayerConfig.getInstance().getShareCallback() != null) {
                    PlayerConfig.getInstance().getShareCallback().onShare(getContext(), mPresenter.getMediaInfo());
                }
            }
        });
        return relateView;
    }

    /**
     * Builds the album row from the current media's album info, which must be non-null because its
     * icon is read directly; clicking the row opens the album list.
     */
    private View getAlbumHeader() {
        MediaAlbumInfo albumInfo = mPresenter.getMediaInfo().getAlbumInfo();
        albumView = LayoutInflater.from(getContext()).inflate(R.layout.yl_activity_video_album, null);
        View contentParent = albumView.findViewById(R.id.album_content);
        contentParent.setBackgroundColor(Color.parseColor("#44999999"));
        albumView.findViewById(R.id.item_root).setBackgroundColor(Color.parseColor("#22999999"));
        ImageLoader.load((ImageView) albumView.findViewById(R.id.img_album), albumInfo.getIcon());
        ((ImageView) albumView.findViewById(R.id.img_item_heart)).setImageResource(R.drawable.yl_icon_herat_gry);
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOpenAlbumList();
            }
        });
        updateAlbumInfo(albumInfo);
        return albumView;
    }

    /**
     * Does nothing until the album header exists or when no album info is given; otherwise fills
     * the title, a 120 by 68 dp thumbnail with 3 dp rounded corners, the order description
     * followed by the video title, the duration and the like count.
     */
    private void updateAlbumInfo(MediaAlbumInfo albumInfo) {

        if (albumView == null || albumInfo == null) {
            return;
        }

        TextView tvTitle = albumView.findViewById(R.id.text_album_title);
        tvTitle.setTextColor(getResources().getColor(R.color.yl_color_3));
        tvTitle.setText(albumInfo.getDisplay());

        ImageView imgItem = albumView.findViewById(R.id.img_album_item);
        ViewGroup.LayoutParams itemLP = imgItem.getLayoutParams();
        itemLP.width = FSScreen.dip2px(getContext(), 120);
        itemLP.height = FSScreen.dip2px(getContext(), 68);
        ImageLoader.loadRound(imgItem, mPresenter.getMediaInfo().getImage(), FSScreen.dip2px(getContext(), 3));

        TextView itemTitle = albumView.findViewById(R.id.item_album_title);
        itemTitle.setTextColor(getResources().getColor(R.color.yl_color_3));
        itemTitle.setText(albumInfo.getOrder_desc() + mPresenter.getMediaInfo().getTitle());
        TextView itemTime = albumView.findViewById(R.id.item_album_time);
        itemTime.setTextColor(getResources().getColor(R.color.yl_color_9));
        itemTime.setText(YLMathUtil.secondTimeToString((int) mPresenter.getMediaInfo().getDuration()));
        TextView itemLike = albumView.findViewById(R.id.item_album_likenum);
        itemLike.setTextColor(getResources().getColor(R.color.yl_color_9));
        itemLike.setText(YLMathUtil.toRoundString(mPresenter.getMediaInfo().getLike_num()));
    }

    /**
     * The first call creates the album popup and places it in album_frag_content; later calls show
     * that same instance. An album click is reported each time, and nothing happens for media
     * without album info.
     */
    private void animateOpenAlbumList() {
        MediaInfo mediaInfo = mPresenter.getMediaInfo();
        if (mediaInfo != null && mediaInfo.getAlbumInfo() != null) {
            if (mAlbumFragment == null) {
                mAlbumFragment = AlbumPopFragment.newInstance(1, mPresenter.getMediaInfo());
                YLUIUtil.FragmentOperate.with(getChildFragmentManager()).bottomAnimation().replace(R.id.album_frag_content, mAlbumFragment);
            } else {
                YLUIUtil.FragmentOperate.with(getChildFragmentManager()).bottomAnimation().show(mAlbumFragment);
            }

            ReporterEngine.instance().reportAlbumEvent(UserPage.FEED, UserEvent.ALBUM_CLICK, mediaInfo.getAlbumInfo().getAlbum_id(), mediaInfo.getVideo_id(), mediaInfo.getAlbumInfo().getOrder_num());
        }
    }

    private void initListeners() {
        mRelateLoading.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                mPresenter.requestData(true, true);
            }
        });

        // FeedConfig's callback sees every player event first, and if it returns true the event is
        // consumed here. Otherwise the code below handles it, and false is returned so the player
        // keeps its own handling.
        mPlayerView.addUserCallback(new UserCallback() {
            @Override
            public boolean event(int what, PlayData data, int extra) {

                boolean ok = FeedConfig.getInstance().getCallback() != null &&
                        FeedConfig.getInstance().getCallback().event(what, data, extra);
                if (ok) return true;

                switch (what) {
                    // Shares through FeedConfig only when there is current media and the fragment
                    // is still attached to an activity.
                    case 404: // 分享
                        FragmentActivity activity = getActivity();
                        if (mPresenter.getMediaInfo() != null && activity != null) {
                            FeedConfig.getInstance().onShare(activity, mPresenter.getMediaInfo());
                        }
                        break;

                    // Releases the player before finishing the host activity.
                    case 401: // 关闭
                        if (getActivity() != null) {
                            if (mPlayerView != null) {
                                mPlayerView.release();
                            }
                            getActivity().finish();
                        }
                        break;
                    // Requests the post-roll ad into the same container the pre-roll uses.
                    case 6: // 后贴广告
                        postPlayerEngine.request(videoAdContainer);
                        break;
                    // If a pause ad is already loaded, its parent is shown again; otherwise one is
                    // requested, and the pause listener from onCreateView shows the parent when it
                    // arrives.
                    case 3: { // 暂停
                        if (pauseEngine != null && mPlayerView.getAdParent() != null && mPlayerView.getAdContainer() != null) {
                            if (pauseEngine.isSuccess()) {
                                mPlayerView.getAdParent().setVisibility(View.VISIBLE);
                            } else {
                                pauseEngine.request(mPlayerView.getAdContainer());
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Runs once after the first layout: it sets the player height to 9/16 of its measured
        // width, for example 1080 gives 1080 * 9 / 16 = 607 with integer division, and then
        // removes itself.
        mPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int width = mPlayerView.getMeasuredWidth();
                ViewGroup.LayoutParams LP = mPlayerView.getLayoutParams();
                LP.width = width;
                LP.height = LP.width * 9 / 16;
                mPlayerView.setLayoutParams(LP);
                mPlayerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Supplies the presenter's related PlayData to the player, or null once the presenter is
        // gone. Playing one builds a MediaInfo holding only the video id and routes it through
        // onNewIntent, so the presenter loads the rest.
        mPlayerView.setRelateListener(new IBusiness.RelateListener() {
            @Override
            public List<PlayData> getRelate() {
                return mPresenter == null ? null : mPresenter.getRelatePlayData();
            }

            @Override
            public void play(PlayData listData) {
                MediaInfo mediaInfo = new MediaInfo();
                mediaInfo.setVideo_id(listData.getVideoId());
                onNewIntent(mediaInfo);
            }
        });

        // Reports a show event each time a related video row is attached, using its adapter
        // position, which counts the header.
        mRecyclerViewRelation.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = mRecyclerViewRelation.getChildViewHolder(view);
                if (holder instanceof InnerViewHolder) {
                    InnerViewHolder relateHolder = (InnerViewHolder) holder;
                    ReporterEngine.instance().reportVideoShow(relateHolder.mMediaInfo, holder.getAdapterPosition());
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });

        // The footer asks the presenter whether more data exists; load type 1 shows loading, 2
        // shows no data, 3 hides the footer, and other values are ignored.
        mAdapter.setOnLoadMoreListener(new LoadMoreAdapter.OnLoadMoreListener() {
            @Override
            public boolean hasMoreData() {
                return mPresenter.hasMoreData();
            }

            @Override
            public boolean noData() {
                return false;
            }

            @Override
            public void onLoadMoreRequested() {

            }

            @Override
            public void load(int type) {
                switch (type) {
                    case 2:
                        mLoadMoreView.show(LoadMoreView.Type.NODATA);
                        break;
                    case 1:
                        mLoadMoreView.show(LoadMoreView.Type.LOADING);
                        break;
                    case 3:
                        mLoadMoreView.dismiss();
                        break;
                }

            }
        });
    }

    /**
     * Lets the player decide whether back is handled; without a player this returns false.
     */
    @Override
    public boolean canBack() {
        if (mPlayerView != null) {
            return mPlayerView.canBack();
        }
        return false;
    }

    @Override
    public void updateCpViews(MediaInfo mediaInfo) {
        updateTitle(mediaInfo);
    }

    /**
     * RecyclerView throws if the adapter is notified while it is computing a layout, so in that
     * case the notify is posted to run after the current pass. The item notify methods below use
     * the same deferral.
     */
    @Override
    public void notifyDataSetChanged() {
        mRelateLoading.dismiss();
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyDataSetChanged();
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void notifyItemChange(int position) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemChanged(position);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    @Override
    public void notifyItemInsert(int position) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemInserted(position);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemInserted(position);
                }
            });
        }
    }

    @Override
    public void notifyItemInsert(int start, int count) {
        if (!mRecyclerViewRelation.isComputingLayout()) {
            mAdapter.notifyItemRangeInserted(start, count);
        } else {
            mRecyclerViewRelation.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyItemRangeInserted(start, count);
                }
            });
        }
    }

    /**
     * Looks up the banner container on each call rather than caching it.
     */
    @Override
    public ViewGroup getBannerView() {
        return mView.findViewById(R.id.ui_banner);
    }

    @Override
    public void showError(LoadingView.Type type) {
        mRelateLoading.show(type);
    }

    /**
     * Returns while the header has not been built yet; otherwise shows the rounded like count and
     * picks the filled or empty praise icon from isLike.
     */
    @Override
    public void setPraised(MediaInfo mediaInfo) {
        if (mTvPraise == null) return;
        mTvPraise.setText(String.valueOf(YLMathUtil.toRoundString(mediaInfo.getLike_num())));
        if (mediaInfo.isLike()) {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praised);
        } else {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praise);
        }
    }

    /**
     * A null media is ignored, and an empty title or provider name is shown as an empty string.
     * Without a provider the cp name and avatar are hidden; the like icon follows the presenter's
     * current media, while the count comes from the argument.
     */
    public void updateTitle(MediaInfo mediaInfo) {
        if (mediaInfo == null) {
            return;
        }
        mTvTitle.setText(TextUtils.isEmpty(mediaInfo.getTitle()) ? "" : mediaInfo.getTitle());
        if (mediaInfo.getProvider() != null) {
            mTvCp.setVisibility(View.VISIBLE);
            mTvCp.setText(TextUtils.isEmpty(mediaInfo.getProvider().getName()) ? "" : mediaInfo.getProvider().getName());
            ImageLoader.loadCpRound(mCpImage, mediaInfo.getProvider().getAvatar());
        } else {
            mTvCp.setText("");
            mTvCp.setVisibility(View.GONE);
            mCpImage.setVisibility(View.GONE);
        }
        mTvPraise.setText(String.valueOf(YLMathUtil.toRoundString(mediaInfo.getLike_num())));
        if (mPresenter.getMediaInfo().isLike()) {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praised);
        } else {
            mIvPraise.setImageResource(R.drawable.yl_ui_ic_video_praise);
        }
    }

    /**
     * Only related video rows that hold media react: the page switches to that video first, then
     * the relate listener, if set, receives its video id.
     */
    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InnerViewHolder) {
            InnerViewHolder viewHolder = (InnerViewHolder) holder;
            if (viewHolder.mMediaInfo == null) {
                return;
            }
            onNewIntent(viewHolder.mMediaInfo);
            if (FeedConfig.getInstance().getOnRelateVideoListener() != null)
                FeedConfig.getInstance().getOnRelateVideoListener().onRelateClick(viewHolder.mMediaInfo.getVideo_id());
        }
    }

    /**
     * Clears the resume flag before pausing, so a later resumePlayer call is refused until
     * onResume runs.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
        pausePlayer();
    }

    /**
     * Sets the flag first because resumePlayer checks it through isPageShow.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        resumePlayer();
    }

    /**
     * Tears down everything set up in onCreateView and onActivityCreated: all six engines, the
     * player and feed ad, and the event registration.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        coolAdEngine.onDestroy();
        prePlayerEngine.onDestroy();
        postPlayerEngine.onDestroy();
        interstEngine.onDestroy();
        bannerEngine.onDestroy();
        pauseEngine.onDestroy();
        releasePlayer();
        YLEventEngine.getDefault().unregister(this);
    }

    /**
     * Adds 1 for the single header row: deleting list item 3 removes adapter position 4.
     */
    @Override
    public void notifyDataDel(int delPosition, VideoCommentEntity commentEntity) {
        mAdapter.notifyItemRemoved(delPosition + 1);
    }

    //播放, 加载
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // 播放信息流
        if (holder instanceof InnerViewHolder) {
            // Looks up the attached video's index in the presenter list and requests the ad right
            // after it; rows at index 1 or lower also request index 0. For example, index 1
            // requests 0 and 2, and index 4 requests 5; a missing item gives -1 and requests index
            // 0.
            InnerViewHolder innerViewHolder = (InnerViewHolder) holder;
            int position = mPresenter.getList().indexOf(innerViewHolder.mMediaInfo);
            if (position <= 1) {
                requestNextAd(0);
            }
            requestNextAd(position + 1);
        }

        // A feed video ad at list index 1 or lower starts playing as soon as it attaches; later
        // ones wait for checkVideoPlay when scrolling stops.
        if (holder instanceof FeedBottomVideoHolder) {
            FeedBottomVideoHolder adHolder = (FeedBottomVideoHolder) holder;
            int position = mPresenter.getList().indexOf(adHolder.adEntity);
            if (position <= 1) {
                playAd(adHolder);
            }
        }
    }

    /**
     * Indexes outside the list and items that are not AdEntity are ignored; only ad entries are
     * passed to the presenter.
     */
    private void requestNextAd(int position) {
        if (position >= mPresenter.getList().size()) {
            return;
        }
        if (position < 0) {
            return;
        }
        Object object = mPresenter.getList().get(position);
        if (object != null && object instanceof AdEntity) {
            AdEntity adEntity = (AdEntity) object;
            mPresenter.requestAd(adEntity);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // 信息流暂停播放
        if (holder instanceof FeedBottomVideoHolder) {
            // Releases the model only if it is playing this holder's ad, so detaching another ad
            // row leaves the current one running.
            FeedBottomVideoHolder adHolder = (FeedBottomVideoHolder) holder;
            if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(adHolder.adEntity)) {
                mPlayerAdModel.release();
            }
        }
    }

    /**
     * Does nothing if this holder's ad is already playing; otherwise the previous model is
     * released and a new one is built from the holder's three layouts.
     */
    private void playAd(FeedBottomVideoHolder adHolder) {
        // 播放当前 ,结束上一个
        if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(adHolder.adEntity)) {
            return;
        }
        if (mPlayerAdModel != null) {
            mPlayerAdModel.release();
        }
        mPlayerAdModel = new PlayerAdModel(adHolder.layoutPlayer, adHolder.layoutStub, adHolder.layoutStill);
        mPlayerAdModel.play(adHolder.adEntity, true);
    }


    /**
     * Pauses the feed ad, the main player and the pre- and post-roll engines together; called from
     * onPause.
     */
    public void pausePlayer() {
        if (mPlayerAdModel != null) {
            mPlayerAdModel.pause();
        }
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
        prePlayerEngine.onPause();
        postPlayerEngine.onPause();
    }

    /**
     * Refuses to resume unless isPageShow passes, so nothing plays while the fragment is paused or
     * hidden.
     */
    public void resumePlayer() {
        if (!isPageShow()) {
            return;
        }
        if (mPlayerAdModel != null) {
            mPlayerAdModel.resume();
        }
        if (mPlayerView != null) {
            mPlayerView.resume();
        }
        prePlayerEngine.onResume();
        postPlayerEngine.onResume();
    }

    private void releasePlayer() {
        if (mPlayerAdModel != null) {
            mPlayerAdModel.release();
        }
        if (mPlayerView != null) {
            mPlayerView.release();
        }
    }

    /**
     * All three must hold: the resume flag, the visibility flag and Fragment.isVisible.
     */
    private boolean isPageShow() {
        return isResume && isVisibleToUser && isVisible();
    }

    /**
     * Scans the attached rows and returns at once if a feed video ad on screen is already playing.
     * Otherwise a row qualifies when its top is above 0 and below the screen height minus half its
     * height: with a 1920 px screen and a 600 px row, the top must be between 1 and 1619.
     */
    private void checkVideoPlay() {
        int count = mRecyclerViewRelation.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = mRecyclerViewRelation.getChildAt(i);
            RecyclerView.ViewHolder childHolder = mRecyclerViewRelation.getChildViewHolder(childView);
            if (childHolder instanceof FeedBottomVideoHolder) {
                FeedBottomVideoHolder videoHolder = (FeedBottomVideoHolder) childHolder;
                if (mPlayerAdModel != null && mPlayerAdModel.isPlaying(videoHolder.adEntity)) {
                    return;
                }
                int[] locations = new int[2];
                childView.getLocationOnScreen(locations);
                int y = locations[1];//item纵坐标
                int height = childView.getHeight() / 2;
                if (y > 0 && y < FSScreen.getScreenHeight(getContext()) - height) {
                    playAd(videoHolder);
                }
            }
        }
    }

    /**
     * The follow button appears only for a logged-in user, when FeedConfig enables following, and
     * for a provider that is not yet followed; every other case hides it.
     */
    @Override
    public void updateFollow(Provider provider) {
        if (YLUser.getInstance().isLogin() && FeedConfig.getInstance().getFollowShow() && provider != null) {
            if (!provider.isFollowd()) {
                btFollow.setVisibility(View.VISIBLE);
            } else {
                btFollow.setVisibility(View.GONE);
            }
        } else {
            btFollow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 before the adapters are built.
     */
    @Override
    public int getHeaderCount() {
        return mHeaderAdapter != null ? mHeaderAdapter.getHeadersCount() : 0;
    }

    /**
     * A visible album popup is hidden first and consumes the back press; otherwise the base class
     * decides.
     */
    @Override
    public boolean onBackPress() {
        if (mAlbumFragment != null && mAlbumFragment.isVisible()) {
            mAlbumFragment.hideSelf();
            return true;
        }
        return super.onBackPress();
    }


    @YLSubscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumItemClicked(AlbumItemClickEvent event) {
    }
}
