/*
 * Embeds video playback in a layout: it inflates a player layout, builds a playback controller and
 * a style-specific view controller, and turns a video id into a play list through HttpProxy. It
 * then creates the media engine and a fresh TextureView, whose surface reaches the engine once it
 * becomes available. Control runs play, then the asynchronous URL callback, then beginPlay, which
 * calls initPlayer and initTexture, and finally onSurfaceTextureAvailable calls prepare and
 * setSurface. mPendingData drops stale URL responses, and isDestroyed stops playback started after
 * release. Full screen moves the root view into the activity content view and rescales the texture
 * through onSizeChange.
 */
package com.draralio.sdk.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.common.util.FSScreen;
import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.controller.IPlayerController;
import com.draralio.sdk.player.controller.PlayerController;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.core.PlayerFactory;
import com.draralio.sdk.player.core.Result;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.FullPlayerReporter;
import com.draralio.sdk.player.report.NormalPlayerReporter;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.AdViewController;
import com.draralio.sdk.player.views.FullViewController;
import com.draralio.sdk.player.views.IViewController;
import com.draralio.sdk.player.views.NormalShareController;
import com.draralio.sdk.player.views.NormalViewController;
import com.draralio.sdk.player.views.SmallViewController;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.reprotlib.ReporterEngine;

import java.util.UUID;

public class PlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    public static final String TAG = PlayerView.class.getSimpleName();

    /**
     * Kept for inflating the layout, creating texture views and walking up to the hosting Activity
     * in scanForActivity.
     */
    private final Context mContext;
    private int mPlayerStyle;
    private IMediaPlayer mPlayer;
    private Surface mSurface;
    /**
     * The texture currently wrapped by mSurface; null means the next onSurfaceTextureAvailable
     * takes the first-time path that calls prepare.
     */
    private SurfaceTexture mSavedSurfaceTexture;
    private LTextureView mTexture;
    /**
     * Set by every beginPlay; used to replay on event 402, to size the video after a full-screen
     * switch, and by playShortVideo when butterPlay is true.
     */
    private PlayData mLastPlayData;
    /**
     * The most recent request; each asynchronous URL callback compares its own data against this
     * by identity and gives up if a newer play replaced it.
     */
    private PlayData mPendingData;
    private IViewController mViewController;
    private IPlayerController mPlayerController;
    private IBusiness.RelateListener mRelateListener;
    /**
     * Set by release and cleared by every play entry point; beginPlay and
     * onSurfaceTextureAvailable do nothing while it is true.
     */
    private boolean isDestroyed;
    private ViewGroup mControllerView;
    private ViewGroup mPlayerContainer;
    private View mRootView;
    private ViewGroup adContainer;
    private ViewGroup adParent;
    private ImageView adClose;
    /**
     * When true, event 6 from the controller calls onSmall.
     */
    private boolean autoFullScreen = true;

    public void setAutoFullScreen(boolean autoFullScreen) {
        this.autoFullScreen = autoFullScreen;
    }

    /**
     * 初始化内部播放引擎
     */
    private void initPlayer() {
        // The previous engine is released before a new one replaces it, so the view holds at most
        // one live engine.
        if (mPlayer != null) {
            mPlayer.release();
        }
        // The controller drives the engine, and the engine reports back to the controller, which
        // in turn forwards events to user callbacks such as InnerCallback.
        mPlayer = PlayerFactory.createPlayer(2);
        mPlayerController.setPlayer(mPlayer);
        mPlayer.setPlayerCallback(mPlayerController);
    }

    private void initController() {
        // The callback is registered only when the controller is first created; later calls reset
        // the existing controller and keep the callbacks it already has.
        final InnerCallback callback = new InnerCallback();
        if (mPlayerController == null) {
            mPlayerController = new PlayerController(getContext());
            mPlayerController.addUserCallback(callback);
        } else {
            mPlayerController.reset();
        }
    }

    public boolean isComplete() {
        return mPlayerController.isComplete();
    }

    /**
     * Routes controller events back into this view; it returns false for every event and ignores
     * unknown codes.
     */
    private class InnerCallback implements UserCallback {
        @Override
        public boolean event(int event, PlayData info, int i) {
            switch (event) {
                case 10:
                    // Resizes with the configured surface model, unlike onFullScreen, which forces
                    // model 0.
                    onSizeChange(info.getVideoWidth(), info.getVideoHeight(), YLPlayerConfig.config.getVideoSurfaceModel());
                    break;
                case 100:
                    onFullScreen();
                    break;
                case 101:
                    exitFullScreen();
                    break;
                case 402:
                    // Rebuilds the session: initViews is a no-op once the root exists, a new view
                    // controller is attached, and the last data is replayed; if mLastPlayData is
                    // null, play only logs and returns.
                    initController();
                    initViews();
                    initViewControllers();
                    play(mLastPlayData);
                    break;
                case 6:
                    if (autoFullScreen) {
                        mPlayerController.onSmall();
                    }
                    break;
                case 403://点击了播放器详情页面相关视频
                    if (mRelateListener != null){
                        mRelateListener.play(info);
                    }
                    break;
            }
            return false;
        }
    }


    private void initViews() {
        // The root is inflated once, so later calls, such as from event 402, keep the existing
        // views.
        if (mRootView != null) return;
        // Inflated without attaching so that existing children can be cleared before the root is
        // added as the only child.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.yl_layout_player, this, false);
        mPlayerContainer = (ViewGroup) mRootView.findViewById(R.id.yl_player_container);
        mControllerView = (ViewGroup) mRootView.findViewById(R.id.yl_view_controller);
        adContainer = (ViewGroup) mRootView.findViewById(R.id.ad_container);
        adParent = (ViewGroup) mRootView.findViewById(R.id.ad_parent);
        adClose = (ImageView) mRootView.findViewById(R.id.img_close);
        adClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adParent.setVisibility(GONE);
            }
        });
        ViewGroup.LayoutParams layoutParams = adParent.getLayoutParams();
        // The ad box is two-thirds of the screen width with a 16:9 height; for a 1080 px width,
        // 1080/3*2 = 720 and 720*9/16 = 405.
        layoutParams.width = FSScreen.getScreenWidth(adParent.getContext()) / 3 * 2;
        layoutParams.height = layoutParams.width * 9 / 16;
        adParent.setLayoutParams(layoutParams);
        removeAllViewsInLayout();
        addView(mRootView);
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public ViewGroup getAdParent() {
        return adParent;
    }

    /**
     * Clears only the reference to the saved texture and releases the Surface wrapper, then
     * removes the old texture view; the null reference forces the next availability callback to
     * start a new prepare.
     */
    private void resetSurfaceView() {
        mSavedSurfaceTexture = null;
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        mPlayerContainer.removeAllViews();
    }

    /**
     * 初始化视频渲染视图
     */
    private void initTexture() {
        // Every beginPlay gets a brand new texture view, so a fresh availability callback always
        // follows.
        resetSurfaceView();
        mTexture = new LTextureView(mContext);
        mTexture.setKeepScreenOn(true);
        mTexture.setSurfaceTextureListener(this);
        // -1 is MATCH_PARENT for both dimensions, filling the player container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        mPlayerContainer.addView(mTexture, params);
    }

    private void initViewControllers() {
        // Order matters: the view controller is initialised on the overlay before the player
        // controller receives it, and the message controller is read only after the player
        // controller's init.
        mViewController = getControllerStyle();
        mViewController.init(mControllerView);
        PlayerReporter playerReporter = getPlayerReporter();
        mPlayerController.setViewController(mViewController);
        mPlayerController.setPlayerReporter(playerReporter);
        mPlayerController.init();
        IMessageController messageController = mPlayerController.getMessageController();
        mViewController.setMessageController(messageController);
        initViewControllerListener();
    }

    private void initViewControllerListener() {
        if (mRelateListener != null) {
            mViewController.setRelateListener(mRelateListener);
        }
    }

    /**
     * controller always holds the view controller built most recently, which setShareShow and
     * setOnMobileListener act on.
     */
    private boolean shareShow = false;
    IViewController controller = null;

    public void setShareShow(boolean f) {
        shareShow = f;
        // The flag is forwarded only when the current controller is the share style; it is still
        // stored for controllers built later.
        if (controller instanceof NormalShareController) {
            ((NormalShareController) controller).shareShow(shareShow);
        }
    }

    /**
     * 选用对应样式的播放器
     */
    private IViewController getControllerStyle() {
        // Styles 0, 1, 3, 4, 5 and 6 build a new controller; any other value keeps the previously
        // built one.
        switch (mPlayerStyle) {
            case 0:
                controller = new NormalViewController();
                break;
            case 1:
                controller = new FullViewController();
                break;
            case 3:
                controller = new SmallViewController();
                break;
            case 4://有title的小窗
                SmallViewController c = new SmallViewController();
                c.setShowTitle(true);
                controller = c;
                break;
            case 6:
                controller = new NormalShareController();
                break;
            case 5:
                controller = new AdViewController();
                break;
        }
        if (null != onMobileListener) {
            controller.setOnMobileListener(onMobileListener);
        }
        // Reapplies the stored share flag so a rebuilt share controller keeps the earlier setting.
        setShareShow(shareShow);
        return controller;
    }

    public void setNeedPlay(boolean needPlay) {
        // The flag is written only when the controller is the concrete PlayerController.
        if (mPlayerController instanceof PlayerController) {
            ((PlayerController) mPlayerController).needPlay = needPlay;
        }
    }

    public IPlayerController getPlayerController() {
        return mPlayerController;
    }

    OnMobileListener onMobileListener;

    /**
     * Stored for controllers built later and applied at once to the current one; the constructor
     * builds a style 0 controller, so one exists after construction.
     */
    public void setOnMobileListener(OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;
        controller.setOnMobileListener(onMobileListener);
    }

    private PlayerReporter getPlayerReporter() {
        PlayerReporter playerReporter = null;
        // Style 1 gets the full-screen reporter; every other style gets the normal one.
        switch (mPlayerStyle) {
            default:
                playerReporter = new NormalPlayerReporter();
                break;
            case 1:
                playerReporter = new FullPlayerReporter();
                break;
        }
        return playerReporter;
    }

    /**
     * 构造
     */
    public PlayerView(Context context) {
        this(context, null);
    }

    /**
     * 构造
     */
    public PlayerView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造
     */
    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The order is required: initViewControllers needs both the controller and the inflated
        // overlay; mPlayerStyle is 0 here, so a NormalViewController is built.
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initController();  //1. 构建controller
        initViews();           //2. 初始化视图布局
        initViewControllers(); //3. 初始化播放控制器&视图
    }

    /**
     * Only the view controller and reporter are rebuilt; the views and player controller stay in
     * place.
     */
    public void setControllerStyle(int style) {
        mPlayerStyle = style;
        initViewControllers();
    }

    /**
     * 播放源数据
     */
    public void play(PlayData data) {
        if (data == null || TextUtils.isEmpty(data.getVideoId())) {
            FSLogcat.e(TAG, "play info illegal");
            return;
        }
        // A new task id is attached and reported as a click before the URL request, so the click
        // and the later playback share an id.
        final String taskId = UUID.randomUUID().toString();
        data.setTaskId(taskId);
        // Clearing the flag lets a view that was released earlier play again.
        isDestroyed = false;
        mPendingData = data;
        ReporterEngine.instance().reportVideoClick(data, taskId);
        HttpProxy.getInstance().requestUrl(data.getVideoId(), new Result() {
            @Override
            public void call(PlayUrlList urlList) {
                // Drops the response if a newer play replaced mPendingData; a null list still
                // starts playback with whatever play list the data already had.
                if (data != mPendingData) return;
                if (urlList != null) data.setPlayList(urlList.getBitrates());
                beginPlay(data);
            }
        });
    }

    /**
     * Skips the URL lookup and the click report; the caller must supply a non-null play list.
     */
    public void playDirect(PlayData data) {
        if (data == null || data.getPlayList() == null) {
            FSLogcat.e(TAG, "play info illegal");
            return;
        }
        isDestroyed = false;
        mPendingData = data;
        beginPlay(data);
    }

    public void play(final MediaInfo info) {
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) {
            FSLogcat.e(TAG, "play info illegal");
            return;
        }
        isDestroyed = false;
        // Builds a new PlayData from the id, title and image of the MediaInfo, then follows the
        // same request-then-play path as the PlayData overload.
        final PlayData data = new PlayData(info.getVideo_id());
        final String taskId = UUID.randomUUID().toString();
        data.setTaskId(taskId);
        data.setTitle(info.getTitle());
        data.setStill(info.getImage());
        mPendingData = data;
        ReporterEngine.instance().reportVideoClick(info, taskId);
        HttpProxy.getInstance().requestUrl(info.getVideo_id(), new Result() {
            @Override
            public void call(PlayUrlList urlList) {
                if (data != mPendingData) return;
                if (urlList != null) data.setPlayList(urlList.getBitrates());
                beginPlay(data);
            }
        });
    }

    /**
     * Returns the task id it used, or an empty string for invalid input.
     */
    public String playShortVideo(MediaInfo info, boolean butterPlay, boolean removePlay) {
        if (info == null || TextUtils.isEmpty(info.getVideo_id())) {
            FSLogcat.e(TAG, "play info illegal");
            return "";
        }
        isDestroyed = false;
        final PlayData data = new PlayData(info.getVideo_id());
        String taskId = UUID.randomUUID().toString();
        // With removePlay and a stored task id, that id is reused and playNum grows; for example,
        // id "abc" with playNum 2 returns "abc" and leaves playNum at 3. Otherwise a new id is
        // used and playNum becomes 1.
        if (removePlay && !TextUtils.isEmpty(info.getTaskID())) {
            taskId = info.getTaskID();
            info.playNum++;
        } else {
            info.playNum = 1;
        }
        data.setTaskId(taskId);
        data.setTitle(info.getTitle());
        data.setStill(info.getImage());
        ReporterEngine.instance().reportVideoClick(info, taskId);
        // butterPlay replays mLastPlayData at once with reporting ignored and no URL request; the
        // data built above is not played, though its task id is still reported and returned.
        if (butterPlay && mLastPlayData != null) {
            mPendingData = mLastPlayData;
            mLastPlayData.setIgnoreReport(butterPlay);
            // Resets the controller before the same data is started again.
            mPlayerController.reset();
            beginPlay(mLastPlayData);
        } else {
            mPendingData = data;
            HttpProxy.getInstance().requestUrl(info.getVideo_id(), new Result() {
                @Override
                public void call(PlayUrlList urlList) {
                    if (data != mPendingData) return;
                    if (urlList != null) data.setPlayList(urlList.getBitrates());
                    beginPlay(data);
                }
            });
        }
        return taskId;
    }

    public PlayData getmLastPlayData() {
        return mLastPlayData;
    }

    private void beginPlay(final PlayData data) {
        // If release ran while a URL request was pending, playback is abandoned and the teardown
        // is repeated.
        if (isDestroyed) {
            FSLogcat.e(TAG, "isDestroyed ignore");
            release();
            return;
        }
        mLastPlayData = data;
        // Tears down the previous controller session before the new source is set.
        mPlayerController.release();
        // The log reads the first play-list entry, which may be missing; any failure is swallowed
        // so logging never stops playback.
        try {
            FSLogcat.e(TAG, "real play " + data.getVideoId() + " " + data.getPlayList().get(0).getUri());
        } catch (Throwable ignored) {
        }
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (null != audioManager) {
            // Requests transient audio focus with no listener, so focus changes are not observed
            // here.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        // The source is set first, then the engine is created and bound, then the root is re-added
        // if release detached it, and only then is the texture created, whose callback starts
        // prepare.
        mPlayerController.setSource(data);
        initPlayer();
        if (mRootView.getParent() == null) {
            addView(mRootView);
        }
        initTexture();
    }

    public void resume() {
        if (mPlayerController != null) {
            mPlayerController.resume();
        }
    }

    public void pause() {
        if (mPlayerController != null) {
            mPlayerController.pause();
        }
    }

    public boolean release() {
        // Returns false without tearing anything down while the controller's layout state is 100;
        // otherwise it releases everything and returns true.
        if (mPlayerController != null
                && mPlayerController.getLayoutState() == 100) {
            return false;
        }
        isDestroyed = true;
        if (mPlayerController != null) {
            mPlayerController.release();
        }
        resetSurfaceView();
        if (mPlayer != null) {
            mPlayer.release();
        }
        // The related-video listener is cleared, so it must be set again after release.
        mRelateListener = null;
        // This detaches mRootView; beginPlay adds it back.
        removeAllViews();
        return true;
    }

    public boolean isPlaying() {
        // Reports false before any engine exists.
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    public IMediaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * 优先让播放器响应back键；返回true 表示播放器未处理，外部进行处理；返回false 表示播放器已自己处理
     */
    public boolean canBack() {
        if (mPlayerController != null) {
            // Inverts the controller's result: true from onBackBtnPress means the player handled
            // the key.
            return !mPlayerController.onBackBtnPress();
        }
        return true;
    }

    /**
     * 添加自定义回调接口
     */
    public void addUserCallback(UserCallback callback) {
        if (mPlayerController != null) {
            mPlayerController.addUserCallback(callback);
        }
    }

    /**
     * 设置移动网络播放策略
     */
    public void setShowMobileStrategy(ShowMobileStrategy showMobileStrategy) {
        if (mPlayerController != null) {
            mPlayerController.setShowMobileStrategy(showMobileStrategy);
        }
    }


    /**
     * 扫描上下文获取Activity
     */
    private Activity scanForActivity(Context cont) {
        // Unwraps ContextWrapper layers recursively until an Activity is found; returns null if
        // the chain ends without one.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    public ViewGroup getContentView() {
        // The hosting window's content frame; it requires the context to resolve to an Activity.
        return (ViewGroup) scanForActivity(mContext).findViewById(android.R.id.content);
    }

    @SuppressWarnings("deprecation")
    public void onFullScreen() {
        // Immersive sticky flags hide both the status and navigation bars on the player container.
        mPlayerContainer.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_STABLE
                | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | SYSTEM_UI_FLAG_FULLSCREEN
                | SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
        mRootView.setBackgroundColor(Color.BLACK);
        //横屏
        showStatusBar(false);
        // Landscape follows the sensor, so both landscape directions are allowed.
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        // The root is removed from both possible parents before being added to the content view,
        // so it is never attached twice.
        removeView(mRootView);
        getContentView().removeView(mRootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        getContentView().addView(mRootView, params);
        // Posted so the resize runs after the new layout has real sizes; model 0 always takes the
        // fill-to-short-side branch in full screen.
        post(new Runnable() {
            @Override
            public void run() {
                onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight(), 0);
            }
        });

        ViewGroup.LayoutParams layoutParams = adParent.getLayoutParams();
        // In full screen, the ad box width is half the screen height; for 1080 that gives 540 by
        // 540*9/16 = 303.
        layoutParams.width = FSScreen.getScreenHeight(adParent.getContext()) / 2;
        layoutParams.height = layoutParams.width * 9 / 16;
        adParent.setLayoutParams(layoutParams);
    }

    @SuppressWarnings("deprecation")
    public void exitFullScreen() {
        // Low profile replaces the immersive flags set by onFullScreen.
        mPlayerContainer.setSystemUiVisibility(SYSTEM_UI_FLAG_LOW_PROFILE);
        //竖屏
        showStatusBar(true);
        scanForActivity(mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Reverses onFullScreen by moving the root from the content view back into this view at
        // full size.
        getContentView().removeView(mRootView);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        removeView(mRootView);
        addView(mRootView, params);
        // Back in the inline layout, sizing uses the configured surface model again.
        post(new Runnable() {
            @Override
            public void run() {
                onSizeChange(mLastPlayData.getVideoWidth(), mLastPlayData.getVideoHeight(),
                        YLPlayerConfig.config.getVideoSurfaceModel());
            }
        });
        ViewGroup.LayoutParams layoutParams = adParent.getLayoutParams();
        // Portrait sets the ad box to half the screen width, smaller than the two-thirds used in
        // initViews; 1080 gives 540 by 303.
        layoutParams.width = FSScreen.getScreenWidth(adParent.getContext()) / 2;
        layoutParams.height = layoutParams.width * 9 / 16;
        adParent.setLayoutParams(layoutParams);
    }

    /**
     * Toggles FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS on the hosting Activity's window together.
     */
    private void showStatusBar(boolean show) {
        if (show) {
            WindowManager.LayoutParams lp = scanForActivity(mContext).getWindow().getAttributes();
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            scanForActivity(mContext).getWindow().setAttributes(lp);
            scanForActivity(mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams lp = scanForActivity(mContext).getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            scanForActivity(mContext).getWindow().setAttributes(lp);
            scanForActivity(mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        // Ignores textures that arrive after release.
        if (isDestroyed) {
            return;
        }
        // On the first texture for this view, prepare is called before the texture is wrapped in a
        // Surface and handed to the engine.
        if (mSavedSurfaceTexture == null) {
            //首次初始化,开启渲染及播放流程
            mPlayerController.prepare();
            mSavedSurfaceTexture = st;
            mSurface = new Surface(mSavedSurfaceTexture);
            mPlayer.setSurface(mSurface);
        } else {
            // A different texture means the old one was replaced, so it is released and the engine
            // is pointed at the new one; the same texture needs nothing.
            if (mSavedSurfaceTexture != st) {
                //已经存在surface被释放重新建立了surface，则将播放器内部的surface重新设值
                mSavedSurfaceTexture.release();
                mSavedSurfaceTexture = st;
                mSurface = new Surface(mSavedSurfaceTexture);
                mPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        // make sure destroy later nullptr texture
        return mSavedSurfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {

    }

    /**
     * 接收到视频分辨率回调时调整播放界面大小
     */
    private void onSizeChange(int videoWidth, int videoHeight, int model) {
        // Any unknown size leaves the scale untouched, for example a video size not yet known or a
        // view not yet laid out.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        if (mTexture.getWidth() == 0 || mTexture.getHeight() == 0) {
            return;
        }
        if (mRootView.getHeight() == 0 || mRootView.getWidth() == 0) {
            return;
        }

        // 以View中心点为放大中心
        mTexture.setPivotX(mTexture.getWidth() / 2.0f);
        mTexture.setPivotY(mTexture.getHeight() / 2.0f);

        // 确认放大比例
        float ratio = (videoHeight * 1.0f) / videoWidth;
        //重置缩放因子
        mTexture.setScaleX(1);
        mTexture.setScaleY(1);
        //VIEW的尺寸
        float viewRatio = (mRootView.getHeight() * 1.0f) / mRootView.getWidth();

        // Bit 0 of the model chooses the stretch branch; the else branch fills to the short side.
        if ((model & 1) != 0) {
            // 拉伸充满模式
            if (ratio > viewRatio) {
                //竖屏
                if (viewRatio < ratio / 2f) {
                    //极窄模式
                    float nodeRatio = mTexture.getHeight() * 1.0f;
                    float sourceRatio = 1.0f * videoWidth / videoHeight;
                    float viewRatio2 = nodeRatio * sourceRatio / mTexture.getWidth();
                    // Comparing against Float.MAX_VALUE only catches positive infinity, which
                    // leaves the scale at its reset value.
                    if (viewRatio2 > Float.MAX_VALUE) {
                        return;
                    }
                    mTexture.setScaleY(1f);
                    mTexture.setScaleX(viewRatio2);
                } else {
                    //正常模式
                    float nodeRatio = videoHeight * 1.0f * mRootView.getWidth();
                    float sourceRatio = videoWidth * 1.0f;
                    float viewRatio2 = nodeRatio / sourceRatio / mTexture.getHeight();
                    if (viewRatio2 > Float.MAX_VALUE) {
                        return;
                    }
                    mTexture.setScaleY(viewRatio2);
                }
            } else if (ratio < viewRatio) {
                // For tall videos, ratio above 1.45, the width is scaled by
                // videoWidth*rootHeight/videoHeight/textureWidth; otherwise the height is scaled.
                if (ratio > 1.45) {
                    float nodeRatio = 1.0f * videoWidth * mRootView.getHeight();
                    float sourceRatio = videoHeight * 1.0f;
                    float viewRatio2 = nodeRatio / sourceRatio / mTexture.getWidth();
                    if (viewRatio2 > Float.MAX_VALUE) {
                        return;
                    }
                    mTexture.setScaleX(viewRatio2);
                } else {
                    // For a 1920x1080 video in a 1080x1920 root and texture, scaleY =
                    // 1080*1080/1920/1920 = 0.316.
                    float nodeRatio = 1.0f * mTexture.getWidth() * videoHeight;
                    float sourceRatio = videoWidth * 1.0f;
                    float viewRatio2 = nodeRatio / sourceRatio / mTexture.getHeight();
                    mTexture.setScaleX(1f);
                    if (viewRatio2 > Float.MAX_VALUE) {
                        return;
                    }
                    mTexture.setScaleY(viewRatio2);
                }
            }
        } else {
            // 填充至短边模式
            if (ratio > viewRatio) {
                // 将宽度填充，高度超出直接裁剪
                float nodeRatio = mTexture.getHeight() * 1.0f;
                float sourceRatio = 1.0f * videoWidth / videoHeight;
                float viewRatio2 = nodeRatio * sourceRatio / mTexture.getWidth();
                if (viewRatio2 > Float.MAX_VALUE) {
                    return;
                }
                mTexture.setScaleY(1f);
                mTexture.setScaleX(viewRatio2);
            } else if (ratio < viewRatio) {
                // 将高度填充，宽度超出裁剪
                float nodeRatio = mTexture.getWidth() * 1.0f;
                float sourceRatio = 1.0f * videoHeight / videoWidth;
                float viewRatio2 = nodeRatio * sourceRatio / mTexture.getHeight();
                if (viewRatio2 > Float.MAX_VALUE) {
                    return;
                }
                mTexture.setScaleY(viewRatio2);
                mTexture.setScaleX(1f);
            }
        }
    }

    public void setRelateListener(IBusiness.RelateListener relateListener) {
        // Stored so that view controllers built later get it through initViewControllerListener,
        // and applied at once to the current one if present.
        this.mRelateListener = relateListener;
        if (mViewController != null)
            mViewController.setRelateListener(relateListener);
    }

    /**
     * Passed to each view controller built by getControllerStyle and to the current one through
     * setOnMobileListener.
     */
    public interface OnMobileListener {
        void isMobileShow(boolean isMobileShow);
    }
}
