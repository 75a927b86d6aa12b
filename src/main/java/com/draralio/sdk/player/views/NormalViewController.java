/*
 * Drives the player's overlay views for a player whose completion screen lists related items. init
 * creates eight views, stores them in mControllers and initialises each one on the shared parent.
 * Setters for message controller, data, layout state and reset loop over that list. setPlayerState
 * turns an integer state into a visibility change, and setRelateListener hands the related-items
 * source to the completion view. Every method except reset dereferences fields that init fills, so
 * init has to be called first.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class NormalViewController implements IViewController {
    private ViewGroup mParentView;
    private PlayPauseView mPlayPauseController;
    private PlayDoneView mPlayDoneView;
    private AbstractPlayView mBufferingView;
    private AbstractPlayView mGestureView;
    private AbstractPlayView mLoadingView;
    private AbstractPlayView mMobileController;
    private AbstractPlayView mPlayerErrorView;
    private AbstractPlayView mPermanentView;

    private List<AbstractPlayView> mControllers;
    /**
     * Optional callback told when the mobile tip appears or disappears; it is checked for null
     * before each call.
     */
    PlayerView.OnMobileListener onMobileListener;

    @Override
    public void init(ViewGroup controlView) {
        mParentView = controlView;
        // Removes the parent's existing children so that re-running init does not stack a second
        // set of overlays on the first.
        controlView.removeAllViews();

        mGestureView = new PlayGestureView();

        mPlayPauseController = new PlayPauseView();
        mLoadingView = new PlayLoadingView();
        mPlayDoneView = new PlayDoneView();
        mPermanentView = new PermanentView();
        mBufferingView = new PlayBufferingView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();

        // Insertion order fixes the order in which init, data, layout state, hide and reset reach
        // each view.
        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mPlayPauseController);
        mControllers.add(mBufferingView);
        mControllers.add(mLoadingView);
        mControllers.add(mMobileController);
        mControllers.add(mPlayDoneView);
        mControllers.add(mPlayerErrorView);
        mControllers.add(mPermanentView);
        initAll();
    }

    @Override
    public void setMessageController(IMessageController messageController) {
        for (AbstractPlayView playView : mControllers) {
            playView.setMessageController(messageController);
        }
    }

    private void initAll() {
        for (AbstractPlayView playView : mControllers) {
            playView.init(mParentView);
        }
    }

    @Override
    public void setData(PlayData data) {
        for (AbstractPlayView playView : mControllers) {
            playView.setData(data);
        }
    }

    private void hideAll() {
        for (AbstractPlayView playView : mControllers) {
            playView.hide();
        }
    }

    @Override
    public void setLayoutState(int newLayoutStyle) {
        for (AbstractPlayView playView : mControllers) {
            playView.setLayoutState(newLayoutStyle);
        }
    }

    @Override
    public void setPlayerState(int newState) {
        // Loading (0), prepared (1), complete (6), error (8) and mobile (9) first hide all views.
        // Pause (3) and the buffering states (4, 5) change a single view. Unlisted values are
        // ignored.
        switch (newState) {
            case 0:
                showLoading();
                break;
            case 1:
                showPrepared();
                break;
            // Hides only the mobile tip and completion view rather than everything, reports the
            // tip as hidden, sets the play-pause state and shows the gesture view. Whatever else
            // is visible, such as buffering, stays as it was.
            case 2:
                mMobileController.hide();
                if (onMobileListener!=null)
                    onMobileListener.isMobileShow(false);
                mPlayDoneView.hide();
                showPlaying();
                mGestureView.show();
                break;
            case 3:
                showPause();
                break;
            case 6:
                showComplete();
                break;
            case 8:
                showError();
                break;
            case 9:
                showMobile();
                break;
            case 4:
                showBuffering();
                break;
            case 5:
                hideBuffering();
                break;
            default:
                break;
        }
    }

    @Override
    public void showController() {
        // Only shows the play-pause view when it is hidden, and hideController only hides it when
        // shown, so repeated calls cause no extra show or hide.
        if (!mPlayPauseController.isShowing())
            mPlayPauseController.show();
    }

    @Override
    public boolean isShowingController() {
        return mPlayPauseController.isShowing();
    }

    @Override
    public void hideController() {
        if (mPlayPauseController.isShowing())
            mPlayPauseController.hide();
    }

    @Override
    public void reset() {

        // Returns early when init has not built the list yet.
        if (mControllers == null) return;

        for (AbstractPlayView playView : mControllers) {
            playView.reset();
        }
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener relateListener) {
        // Requires init first, since mPlayDoneView is created there; the completion view reads the
        // related list from this listener each time it is shown.
        mPlayDoneView.setRelateListener(relateListener);
    }

    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

    /**
     * Hides everything, then shows the gesture view and puts the play-pause view in state 2.
     */
    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    private void showComplete() {
        hideAll();
        mPlayDoneView.show();
    }

    private void showPause() {
        mPlayPauseController.setPlayState(3);
    }

    private void showPlaying() {
        mPlayPauseController.setPlayState(2);
    }

    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    /**
     * Sets the play-pause state before hideAll hides that view along with the others. Only the
     * mobile tip is shown, and the listener is notified with true.
     */
    private void showMobile() {
        mPlayPauseController.setPlayState(3);
        hideAll();
        mMobileController.show();
        if (onMobileListener!=null)
            onMobileListener.isMobileShow(true);
    }

    private void showBuffering() {
        mBufferingView.show();
    }

    private void hideBuffering() {
        mBufferingView.hide();
    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener mobileListener) {
        this.onMobileListener=mobileListener;
    }



}
