/*
 * Base for a pluggable overlay inside the player view. init stores the root's context before
 * calling initViews, so subclasses can inflate with mContext. The returned content view is what
 * hide, show and isShowing act on, and they do nothing until it exists. Messages go out through an
 * optional IMessageController.
 */
package com.draralio.sdk.player.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.message.IMessageController;

import java.io.Serializable;

/**
 * 插件式控制器抽象
 */
public abstract class AbstractPlayView {
    protected Context mContext;
    protected View mContentView;
    protected PlayData mPlayData;
    /**
     * Private, so subclasses reach it only through sendMessage, which does nothing when no
     * controller has been set.
     */
    private IMessageController mMessageController;
    /**
     * Stored for subclasses; this class never reads it.
     */
    protected int mLayoutState;

    public void init(ViewGroup root) {
        mContext = root.getContext();
        mContentView = initViews(root);
    }

    protected abstract View initViews(ViewGroup root);

    public abstract void reset();

    public void hide() {
        if (mContentView != null) mContentView.setVisibility(View.GONE);
    }

    public void show() {
        if(mContentView != null) mContentView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return mContentView != null && mContentView.getVisibility() == View.VISIBLE;
    }

    public void setData(PlayData data) {
        mPlayData = data;
    }

    public void setLayoutState(int state) {
        mLayoutState = state;
    }

    public void setMessageController(IMessageController messageController) {
        mMessageController = messageController;
    }

    public void sendMessage(int what) {
        if (mMessageController != null) {
            mMessageController.sendMessage(what);
        }
    }
    public void sendMessage(int what, Serializable serializable) {
        if (mMessageController != null) {
            mMessageController.sendMessage(what, serializable);
        }
    }

}
