package com.draralio.sdk.player.message;

import java.io.Serializable;

/**
 * How the player's views send user actions (codes 66301..66318) to the controller.
 */
public interface IMessageController {
    void sendMessage(int what);

    /**
     * Like sendMessage(int) but carries data for the action.
     */
    void sendMessage(int what, Serializable obj);
}
