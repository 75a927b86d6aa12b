package com.draralio.sdk.player.controller;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.ShowMobileStrategy;
import com.draralio.sdk.player.UserCallback;
import com.draralio.sdk.player.core.IMediaPlayer;
import com.draralio.sdk.player.message.IMessageController;
import com.draralio.sdk.player.report.PlayerReporter;
import com.draralio.sdk.player.views.IViewController;

/**
 * The player state machine; it also takes the media engine's callbacks.
 */
public interface IPlayerController extends IMediaPlayer.PlayerCallback {
    /**
     * Only this engine's callbacks are acted on; callbacks from any other player are ignored.
     */
    void setPlayer(IMediaPlayer player);

    /**
     * Repeated adds are ignored; callbacks are called in the order they were added.
     */
    void addUserCallback(UserCallback callback);

    void setViewController(IViewController viewController);

    void setPlayerReporter(PlayerReporter reporter);

    void setShowMobileStrategy(ShowMobileStrategy strategy);

    /** Brings a newly set view controller up to the current data, layout and state. */
    void init();

    IMessageController getMessageController();

    /**
     * Resets the prepared and done flags and shows loading; nothing loads until prepare() is
     * called.
     */
    void setSource(PlayData data);

    /** Starts loading the source; PlayerView calls it once the video surface exists. */
    void prepare();

    void pause();

    void resume();

    boolean isComplete();

    /** 100 is full screen. */
    int getLayoutState();

    /** Leaves full screen; true when the back press was used for that. */
    boolean onBackBtnPress();

    void onSmall();

    /**
     * Keeps the source and the layout; it only stops the timers and clears the prepared state.
     */
    void reset();

    void release();
}
