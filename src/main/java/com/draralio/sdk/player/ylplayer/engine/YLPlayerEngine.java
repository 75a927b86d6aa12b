/*
 * Keeps one video player view per container and moves it vertically so it sits over an anchor view
 * inside a scrolling list, swapping the anchor's cover image for video once frames render. The
 * static getters look the player view up by tag and return the engine stored on it, creating and
 * attaching a new one only when none is found. play() records the current MediaInfo, aligns the
 * view to the anchor, then asks HttpProxy for URLs and starts looping playback of the first
 * bitrate. The check* methods act only when passed that same MediaInfo reference, so calls for
 * items no longer playing are ignored.
 */
package com.draralio.sdk.player.ylplayer.engine;

import android.app.Activity;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.data.entity.Play;
import com.draralio.sdk.data.entity.PlayUrlList;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.core.HttpProxy;
import com.draralio.sdk.player.core.Result;
import com.draralio.sdk.player.ylplayer.OnPlayerStateChanged;
import com.draralio.sdk.player.ylplayer.OnPlayerViewCallBack;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.PlayerStyle;
import com.draralio.sdk.player.ylplayer.YLPlayerView;

public class YLPlayerEngine {

    private final String TAG = "YL_PLAYER" ;
    private YLPlayerView mPlayerView ;
    private View anchorView ;
    private View cover ;
    /**
     * The MediaInfo now playing, compared by reference in play() and the check* methods; set to
     * null by CheckStop.
     */
    private MediaInfo info ;
    private String playerTag ;
    /**
     * Screen Y of the player with its translation removed, i.e. where it sits untranslated;
     * checkMove offsets from this base.
     */
    private int playerScreenY ;

    public YLPlayerEngine(ViewGroup player , String playerTag) {
        if (player == null) {
            throw new RuntimeException("player must have a container") ;
        }
        this.playerTag = playerTag ;
        initView(player);
    }

    /**
     * Uses the window's decor view as container with the default tag, so repeated calls for the
     * same activity reach one engine.
     */
    public static YLPlayerEngine getEngineByActivity(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView() ;
        return YLPlayerEngine.getEngineByContainer(decorView , "engine_player") ;
    }

    public static YLPlayerEngine getEngineByActivity(Activity activity , String playerTag) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView() ;
        return YLPlayerEngine.getEngineByContainer(decorView , playerTag) ;
    }

    public static YLPlayerEngine getEngineByContainer(ViewGroup container) {
        return getEngineByContainer(container , "engine_player");
    }

    /**
     * A view found by tag was added by the constructor, which also stored its engine under
     * R.id.yl_engine_player, so that engine is returned instead of building a second player.
     */
    public static YLPlayerEngine getEngineByContainer(ViewGroup container , String playerTag) {
        YLPlayerView playerView = container.findViewWithTag(playerTag) ;
        if (playerView == null) {
            return new YLPlayerEngine(container , playerTag) ;
        }
        return (YLPlayerEngine) playerView.getTag(R.id.yl_engine_player) ;
    }

    private void initView(final ViewGroup container) {
        mPlayerView = new YLPlayerView(container.getContext());
        mPlayerView.setTag(playerTag);
        mPlayerView.setTag(R.id.yl_engine_player, this);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        container.addView(mPlayerView, -1, -2);
        // Any scroll in the view tree realigns the player with the current anchor, so it follows a
        // list item as it moves.
        mPlayerView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (anchorView != null) {
                    checkMove(anchorView, mPlayerView);
                }
            }
        });
        // Measured after layout; subtracting the current translation gives the untranslated
        // position even if the view has already been moved.
        mPlayerView.post(new Runnable() {
            @Override
            public void run() {
                int[] screen = new int[2];
                mPlayerView.getLocationOnScreen(screen);
                playerScreenY = (int) (screen[1] - mPlayerView.getTranslationY());
            }
        });
        mPlayerView.setPlayerCallback(new OnPlayerViewCallBack() {
            @Override
            public void onInfo(YLPlayerView view, int what, int extra) {
                super.onInfo(view, what, extra);
                // Only when the first frame renders is the player shown and the cover hidden;
                // until then the cover stays visible.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    showPlayer();
                }
            }
        });
        mPlayerView.setOnPlayerStateChanged(new OnPlayerStateChanged() {
            @Override
            public void onStateChanged(YLPlayerView view, PlayerState oldState, PlayerState newState) {
                if (newState == PlayerState.START || newState == PlayerState.RESUME
                        || newState == PlayerState.PAUSE || newState == PlayerState.COMPLETE
                        || newState == PlayerState.ERROR) {
                }
                // After a reset the cover reference is dropped, so later showPlayer and hidePlayer
                // calls no longer touch that view.
                if (newState == PlayerState.RESET) {
                    cover = null ;
                }
            }
        });
        mPlayerView.setStyle(PlayerStyle.STYLE_UGC);
    }

    public long getCurrentPosition() {
        if (mPlayerView != null) {
            return mPlayerView.getCurrentPosition() ;
        }
        return 0 ;
    }

    /**
     * Without a view this returns 1, so a ratio with getCurrentPosition(), which then returns 0,
     * is 0/1 = 0 rather than a division by zero.
     */
    public long getDuration() {
        if (mPlayerView != null) {
            return mPlayerView.getDuration() ;
        }
        return 1 ;
    }

    /**
     *
     * 提前加载视频，缓存 metadata
     */
    public void prePlay(final MediaInfo mediaInfo) {
        // Only the first bitrate is used: it is stored on mediaInfo.play and its URI handed to
        // preload; a null result, empty list or empty URI skips both.
        HttpProxy.getInstance().requestUrl(mediaInfo.getVideo_id(), new Result<PlayUrlList>() {
            @Override
            public void call(PlayUrlList value) {
                if (value == null || value.getBitrates().isEmpty() || TextUtils.isEmpty(value.getBitrates().get(0).getUri())) return;
                mediaInfo.play = value.getBitrates().get(0) ;
                HttpProxy.getInstance().preload(mediaInfo.play.getUri()) ;
            }
        });
    }

    /**
     * 获取视频地址，播放视频
     * @param mediaInfo 媒资信息
     * @param anchor 播放器跟随该控件垂直移动
     * @param coverID anchor 中的封面图，播放器播放时隐藏，播放器隐藏时显示
     */
    public YLPlayerEngine play(final MediaInfo mediaInfo , View anchor , int coverID) {
        // The same MediaInfo reference returns at once without restarting; stop() keeps info,
        // while CheckStop clears it so the item can be played again.
        if (mediaInfo == info) {
            return this;
        }
        this.info = mediaInfo ;
        // The previous item's cover is made visible again before the new anchor's cover replaces
        // the reference.
        if (this.cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
        anchorView = anchor ;
        cover = anchor.findViewById(coverID) ;
        // 移动到 anchor 的位置
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the anchor has been laid out before its screen position is read.
                checkMove(anchorView , mPlayerView);
            }
        });
        // 请求视频地址
        HttpProxy.getInstance().requestUrl(mediaInfo.getVideo_id(), new Result<PlayUrlList>() {
            @Override
            public void call(PlayUrlList value) {
                if (value == null || value.getBitrates().isEmpty()) return;
                // A response for an item that is no longer current is dropped, since play() may
                // have been called again while the request was pending.
                if (mediaInfo != info) return;
                // The URL comes from this response's first bitrate, not from mediaInfo.play set by
                // prePlay.
                mPlayerView.setDataSource(value.getBitrates().get(0).getUri()) ;
                mPlayerView.setLooping(true);
                mPlayerView.prepareAndPlay() ;
            }
        });
        return this ;
    }

    /**
     * 暂停播放
     */
    public void checkPause(MediaInfo mediaInfo) {
        // Reference comparison: a pause for any other MediaInfo is ignored.
        if (mediaInfo != info) {
            return ;
        }
        if (mPlayerView != null) {
            mPlayerView.pause() ;
        }
    }

    /**
     * 恢复播放
     */
    public void checkResume(MediaInfo mediaInfo) {
        if (mediaInfo != info) {
            return ;
        }
        if (mPlayerView != null) {
            mPlayerView.start() ;
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        if (mPlayerView != null) {
            mPlayerView.pause() ;
        }
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // Starts only when the state's value lies strictly between PREPARING and COMPLETE, so a
        // player not yet prepared or already finished is left as is.
        if (mPlayerView != null
                && mPlayerView.getState().value > PlayerState.PREPARING.value
                && mPlayerView.getState().value < PlayerState.COMPLETE.value
                ) {
            mPlayerView.start() ;
        }
    }

    public boolean isComplete() {
        return mPlayerView.getState() == PlayerState.COMPLETE ;
    }


    /**
     * 停止播放(隐藏播放器，恢复封面)
     */
    public void stop() {
        // Unlike CheckStop, info and anchorView are kept, so the scroll listener keeps aligning
        // the hidden view.
        if (mPlayerView != null) {
            mPlayerView.stop();
        }
        hidePlayer();
    }

    /**
     * 释放引用
     */
    public void CheckStop(MediaInfo mediaInfo) {
        if (mediaInfo != info) {
            return ;
        }
        if (mPlayerView != null) {
            mPlayerView.stop() ;
            mPlayerView.reset();
            // Clearing info lets a later play() with the same MediaInfo start again; clearing
            // anchorView stops scroll realignment.
            anchorView = null ;
            info = null ;
        }
        hidePlayer();
    }

    /**
     * @return 获取当前播放器状态
     */
    public PlayerState getPlayerState() {
        if (mPlayerView != null) {
            return mPlayerView.getState() ;
        }
        return PlayerState.RESET ;
    }

    private void showPlayer() {
        mPlayerView.setVisibility(View.VISIBLE);
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
    }

    private void hidePlayer() {
        // INVISIBLE keeps the view's layout space, so the base position recorded in playerScreenY
        // stays valid.
        mPlayerView.setVisibility(View.INVISIBLE);
        if (cover != null) {
            cover.setVisibility(View.VISIBLE);
        }
    }



    /**
     * 根据 anchorView 跟随移动 target
     * @param anchorView anchor view
     * @param target target view
     */
    private void checkMove(View anchorView , View target) {
        if (anchorView == null) {
            return ;
        }
        int[] screen = new int[2];
        anchorView.getLocationOnScreen(screen);
        // Example: player base at screen Y 100 and anchor at 460 give a translation of 360,
        // drawing the player at 460; an anchor scrolled above the base gives a negative value.
        target.setTranslationY(screen[1] - playerScreenY);
    }

}
