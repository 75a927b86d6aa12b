package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

/**
 * A set of play views laid over the player; the controller passes it the play data, the layout
 * state (100 full screen) and the player state (0 loading, 1 prepared, 2 playing, 3 pause,
 * 4/5 buffering start/end, 6 done, 8 error, 9 mobile network).
 */
public interface IViewController {
    void init(ViewGroup root);

    void setMessageController(IMessageController messageController);

    void setData(PlayData data);

    void setLayoutState(int state);

    /**
     * One of the codes in the class comment; 7 is not listed there.
     */
    void setPlayerState(int state);

    void showController();

    boolean isShowingController();

    void hideController();

    /**
     * Puts the views back to how they look before any play.
     */
    void reset();

    void setRelateListener(IBusiness.RelateListener relateListener);

    void setOnMobileListener(PlayerView.OnMobileListener onMobileListener);
}
