/*
 * Coordinates a fixed set of player overlay views for a player whose completion screen has a share
 * button. init builds eight views, collects them in mControllers and initialises each one against
 * the same parent. After that, message controller, data, layout state and reset are passed to
 * every view in list order. setPlayerState maps an integer player state to which overlays are
 * visible, usually by hiding everything and then showing one view. init must run before any method
 * other than reset and shareShow, because the view fields and the list stay null until then.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class NormalShareController implements IViewController {
    private ViewGroup mParentView;
    private PlayPauseView mPlayPauseController;
    private PlayDoneShareView mPlayDoneView;
    private AbstractPlayView mBufferingView;
    private AbstractPlayView mGestureView;
    private AbstractPlayView mLoadingView;
    private AbstractPlayView mMobileController;
    private AbstractPlayView mPlayerErrorView;
    private AbstractPlayView mPermanentView;

    private List<AbstractPlayView> mControllers;
    /**
     * Set through setOnMobileListener; each use below checks it for null, so it may stay unset.
     */
    PlayerView.OnMobileListener onMobileListener;

    /**
     * Keeps the share flag until init creates the completion view; it starts as false.
     */
    private boolean shareShow;
    /**
     * Before init only the flag is stored, since mPlayDoneView is still null; after init the
     * change also reaches the live view.
     */
    public void shareShow(boolean show){
        shareShow=show;
        if (mPlayDoneView!=null)
            mPlayDoneView.setShareVisibility(show);
    }

    @Override
    public void init(ViewGroup controlView) {
        mParentView = controlView;
        // Clears whatever the parent already held, so a second init does not leave the earlier set
        // of views attached beside the new ones.
        controlView.removeAllViews();

        mGestureView = new PlayGestureView();

        mPlayPauseController = new PlayPauseView();
        mLoadingView = new PlayLoadingView();
        mPlayDoneView = new PlayDoneShareView();
        mPermanentView = new PermanentView();
        mBufferingView = new PlayBufferingView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();

        // The order of this list is the order in which every loop below visits the views, init in
        // initAll included.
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

        // A new completion view was just created, so the flag stored by any earlier shareShow call
        // is applied to it here.
        mPlayDoneView.setShareVisibility(shareShow);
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
        // States 0, 1, 6, 8 and 9 hide every view and then show their own. States 3, 4 and 5 touch
        // only one view and leave the rest as they are. Any other value does nothing.
        switch (newState) {
            case 0:
                showLoading();
                break;
            case 1:
                showPrepared();
                break;
            // Does not call hideAll. It hides only the mobile tip and completion views and tells
            // the listener the tip is gone. It then sets the play-pause state and shows the
            // gesture view, so buffering and the play-pause controls keep their current
            // visibility.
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
        // Guarded by isShowing so show is not called on a view that is already visible;
        // hideController uses the same guard.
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

        // Lets reset run before init, while the list has not been built yet.
        if (mControllers == null) return;

        for (AbstractPlayView playView : mControllers) {
            playView.reset();
        }
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener relateListener) {

    }

    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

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
     * The play-pause state is set to 3 first, and hideAll then hides that view too. The mobile tip
     * is left as the only view shown, and the listener is told it is visible.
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
