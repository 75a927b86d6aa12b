/*
 * Keeps one shared video player view per container, overlaid on an anchor view, and turns its
 * playback states into ad reports and listener callbacks. A constructor or lookup adds a hidden
 * YLPlayerView to the container and tags it with the engine, so later lookups on the same
 * container reuse the same player. play() records the anchor, ad entity and listener, aligns the
 * player to the anchor, then prepares the video URL. The state listener reads mAdEntity, listener
 * and nowAdAdapter at callback time, so which ad gets reported depends on the last play() or
 * CheckStop() call.
 */
package com.draralio.sdk.ylad.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnPlayerViewCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;
import com.draralio.sdk.ylad.R;
import com.draralio.sdk.ylad.YLInnerAdListener;
import com.draralio.sdk.ylad.adapter.RenderAdAdapter;
import com.draralio.sdk.ylad.entity.YLAdEntity;
import com.draralio.sdk.ylad.report.AdReport;

public class YLAdPlayerEngine {

    /**
     * Created once in initView and added to the container; its string tag and R.id.engine_player
     * tag link it back to this engine.
     */
    private YLPlayerView mPlayerView;
    private View anchorView;
    /**
     * Id of a cover view inside the anchor; 0 turns off the hiding and showing of the cover.
     */
    private int coverId;

    private final String TAG = "YL_AD_PLAYER";

    private YLAdEntity mAdEntity;

    private YLInnerAdListener listener;
    private RenderAdAdapter nowAdAdapter;//当前Adapter,用来确定播放、暂停，等回调
    /**
     * Player's screen Y without translation, measured once after the first layout; checkMove
     * translates relative to this base.
     */
    private int playerScreenY;
    /**
     * Outside observer, told of each state change before the engine's own handling runs.
     */
    private OnPlayerStateChanged stateCallBack;

    public YLAdPlayerEngine(ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new RuntimeException("player must have a container");
        }
        initView(viewGroup);
    }

    /**
     * Uses the activity's content view as the container, so every call on the same activity shares
     * one engine.
     */
    public static YLAdPlayerEngine getEngineByActivity(Activity activity) {
        ViewGroup container = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return getEngineByContainer(container);
    }

    public static YLAdPlayerEngine getEngineByContainer(ViewGroup container) {
        // Finds a player this class added earlier by its string tag, then returns the engine
        // stored on it. Only when none exists is a new engine, and so a new player view, added.
        YLPlayerView view = (YLPlayerView) container.findViewWithTag("engine_ad_player");
        if (view == null) {
            return new YLAdPlayerEngine(container);
        } else {
            return (YLAdPlayerEngine) view.getTag(R.id.engine_player);
        }
    }

    private void initView(ViewGroup viewGroup) {
        mPlayerView = new YLPlayerView(viewGroup.getContext());
        // Stays hidden until the first video frame renders, so the anchor's cover shows while the
        // video prepares.
        mPlayerView.setVisibility(View.GONE);
        mPlayerView.setTag("engine_ad_player");
        mPlayerView.setTag(R.id.engine_player, this);
        viewGroup.addView(mPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Any scroll in the view tree re-aligns the player with the current anchor.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView != null) {
                    checkMove(anchorView, mPlayerView);
                }
            }
        });
        // Posted so the location is read after layout. Subtracting translationY gives the base
        // position whatever offset is set: on screen at 300 with translation 100, the base is 200.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                mPlayerView.getLocationOnScreen(location);
                playerScreenY = (int) (location[1] - mPlayerView.getTranslationY());
            }
        });
        mPlayerView.setPlayerCallback(new OnPlayerViewCallBack() {
            @Override
            public void onInfo(YLPlayerView player, int what, int extra) {
                super.onInfo(player, what, extra);
                // Shown on the first rendered frame, not on START, so no blank frame covers the
                // cover image.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showPlayer();
                }
                // The buffer report is sent only when the ad carries buffer report settings. It
                // uses the current position and the full duration.
                if (mAdEntity != null && mAdEntity.getExtraData() != null && mAdEntity.getExtraData().getBuffer() != null) {
                    mAdEntity.getAdReportParams().videoTime = getDuration();
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBuffer(mAdEntity, false);
                }

            }
        });
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView player, PlayerState oldState, PlayerState newState) {
                if (stateCallBack != null) {
                    stateCallBack.onStateChanged(player, oldState, newState);
                }
                // The adapter gets onStart before the report guard, so it is told even for ads
                // without play report settings.
                if (newState == PlayerState.START) {
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onStart();
                    }
                    // With no play settings, the report and the listener's onVideoStart are both
                    // skipped.
                    if (mAdEntity == null || mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() == null) {
                        return;
                    }
                    mAdEntity.getAdReportParams().videoTime = getDuration();
                    mAdEntity.getAdReportParams().beginTimeMill = 0;
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = 0;
                    // playType is 1 here, 3 on resume and 2 on pause.
                    mAdEntity.getAdReportParams().playType = 1;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoBegin(mAdEntity, false);//视频begin上报

                    if (null != listener) {
                        listener.onVideoStart(202, true, mAdEntity);
                    }
                } else if (newState == PlayerState.RESUME) {
                    if (mAdEntity == null || mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() == null)
                        return;
                    mAdEntity.getAdReportParams().videoTime = getDuration();
                    // A resume segment starts at the current position, not at 0.
                    mAdEntity.getAdReportParams().beginTimeMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().playType = 3;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoResume(mAdEntity);//视频Resume上报
                    if (null != listener) {
                        listener.onVideoResume(202, true, mAdEntity);
                    }
                } else if (newState == PlayerState.PAUSE) {
                    if (mAdEntity == null || mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() == null)
                        return;
                    mAdEntity.getAdReportParams().videoTime = getDuration();
                    // A pause ends the played segment at the current position.
                    mAdEntity.getAdReportParams().endTimeMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().currentMill = getCurrentPosition();
                    mAdEntity.getAdReportParams().playType = 2;
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoPause(mAdEntity);//视频Pause上报
                    if (null != listener) {
                        listener.onVideoPause(202, true, mAdEntity);
                    }
                } else if (newState == PlayerState.COMPLETE) {
                    // The player is hidden before the guard, so it hides on completion even when
                    // nothing is reported.
                    hidePlayer();
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onComplete();
                    }
                    if (mAdEntity == null || mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() == null)
                        return;
                    mAdEntity.getAdReportParams().videoTime = getDuration();
                    mAdEntity.getAdReportParams().endTimeMill = getDuration();
                    // On completion both the current and end positions are set to the full
                    // duration.
                    mAdEntity.getAdReportParams().currentMill = getDuration();
                    mAdEntity.getAdReportParams().timeStamp = System.currentTimeMillis();
                    AdReport.getInstance().reportVideoFinish(mAdEntity, false);//视频完成上报
                    if (null != listener) {
                        listener.onVideoComplete(202, true, mAdEntity);
                    }
                    hidePlayer();
                } else if (newState == PlayerState.ERROR) {
                    if (mAdEntity == null || mAdEntity.getExtraData() == null || mAdEntity.getExtraData().getPlay() == null)
                        return;
                    // The failure report sends the report params as the last state left them.
                    // Nothing is recomputed here.
                    AdReport.getInstance().reportVideoFail(mAdEntity, false);
                    if (null != listener) {
                        listener.onVideoError(202, true, mAdEntity);
                    }
                    hidePlayer();
                } else if (newState == PlayerState.PREPARED) {
                    if (nowAdAdapter != null) {
                        nowAdAdapter.onPrepared();
                    }
                }
            }
        });
    }

    public void setStateCallBack(OnPlayerStateChanged stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    public long getCurrentPosition() {
        if (mPlayerView != null) {
            return mPlayerView.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 1 when there is no view.
     */
    public long getDuration() {
        if (mPlayerView != null) {
            return mPlayerView.getDuration();
        }
        return 1;
    }

    public YLAdPlayerEngine setStyle(PlayerStyle style) {
        mPlayerView.setStyle(style);
        return this;
    }

    public YLAdPlayerEngine setLoop(boolean isLoop) {
        mPlayerView.setLooping(isLoop);
        return this;
    }

    /**
     * The id is looked up inside each anchor when the player is shown or hidden.
     */
    public YLAdPlayerEngine coverID(int id) {
        this.coverId = id;
        return this;
    }

    /**
     * Stores the adapter for state callbacks. The overload without an adapter leaves any earlier
     * adapter in place.
     */
    public YLAdPlayerEngine play(YLAdEntity ad, boolean isMute, View anchor, YLInnerAdListener listener, RenderAdAdapter renderAdAdapter) {
        this.nowAdAdapter = renderAdAdapter;
        return play(ad, isMute, anchor, listener);
    }

    public YLAdPlayerEngine play(YLAdEntity ad, boolean isMute, View anchor, YLInnerAdListener listener) {
        // Ignores a null ad, null materials, or an empty first video URL.
        if (ad == null || ad.getMaterials() == null || TextUtils.isEmpty(ad.getMaterials().get(0).getVideoUrl())) {
            FSLogcat.e(TAG, "ad illegal, play ignore");
            return this;
        }
        this.listener = listener;
        // The same anchor with a state from PREPARING up to, but not including, COMPLETE means
        // this video is already loading or playing, so it is not restarted. This depends on the
        // order of the PlayerState values. The listener has already been replaced at this point.
        if (anchorView == anchor && mPlayerView.getState().value >= PlayerState.PREPARING.value && mPlayerView.getState().value < PlayerState.COMPLETE.value) {//当前播放的地方状态值为正在播放，并且view也为anchroview，则直接返回
            return this;
        }
        anchorView = anchor;
        // Posted so the anchor's screen location is read after it has been laid out.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                checkMove(anchorView, mPlayerView);
            }
        });
        mAdEntity = ad;
        // Mute sets both channels to 0. The non-muted path leaves the volume as it was.
        if (isMute)
            mPlayerView.setVolume(0, 0);
        mPlayerView.setDataSource(ad.getMaterials().get(0).getVideoUrl());
        mPlayerView.prepareAndPlay();

        return this;
    }

    /**
     * Compares by reference, so a pause request for an ad that is not the one playing is ignored.
     */
    public void checkPause(YLAdEntity ad) {
        if (ad != mAdEntity)//防止互相打架
            return;
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void checkResume(YLAdEntity ad) {
        if (ad != mAdEntity)//防止互相打架
            return;
        // A finished or later-state player is not restarted.
        if (mPlayerView.getState().value >= PlayerState.COMPLETE.value) {// 播放完成时不处理
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.start();
        }
    }

    /**
     * Pauses whatever is playing, with no check on the ad.
     */
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause();
        }
    }

    public void resume() {
        if (mPlayerView != null) {
            if (mPlayerView.getState().value >= PlayerState.COMPLETE.value) {// 播放完成时不处理
                return;
            }

            mPlayerView.start();
            // Shown at once, since a resumed video already has rendered frames.
            showPlayer();
        }
    }

    public boolean isComplete() {
        return mPlayerView.getState() == PlayerState.COMPLETE;
    }

    /**
     * Unlike CheckStop, keeps the anchor, entity and listener, so later callbacks still report for
     * the same ad.
     */
    public void stop() {
        hidePlayer();
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
        }
    }

    public PlayerState getState() {
        if (mPlayerView != null) {
            return mPlayerView.getState();
        }
        return PlayerState.RESET;
    }

    /**
     * Stops only if the given entity is the one playing. The cover is restored first, while
     * anchorView is still set. Then the anchor, entity and listener are cleared, so later state
     * callbacks skip reporting.
     */
    public void CheckStop(YLAdEntity entity) {
        if (entity != mAdEntity)//防止互相打架
            return;
        hidePlayer();
        if (mPlayerView != null) {
            mPlayerView.stop();
            mPlayerView.reset();
            anchorView = null;
            mAdEntity = null;
            listener = null;
        }
    }

    /**
     * Hides the cover so the video shows in its place.
     */
    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        if (anchorView != null && coverId != 0) { //隐藏cover
            View cover = anchorView.findViewById(coverId);
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restores the cover before hiding the player, so the anchor area is never left empty.
     */
    private void hidePlayer() {
        if (anchorView != null && coverId != 0) { //显示cover
            View cover = anchorView.findViewById(coverId);
            if (cover != null) {
                cover.setVisibility(View.VISIBLE);
            }
        }
        mPlayerView.setVisibility(View.GONE);
    }

    // Keeps the player aligned vertically with the anchor view on screen
    private void checkMove(View view, View videoView) {
        if (view == null) {
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // With the anchor at screen Y 500 and playerScreenY 120, the player is translated by 380
        // so its top lines up with the anchor.
        int offset = location[1] - playerScreenY;
        videoView.setTranslationY(offset);
    }

}
