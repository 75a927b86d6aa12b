/*
 * Arranges the overlays for normal playback: gesture, play-pause controls, mobile-network tip and
 * error view, attached to the same root in that order. setPlayerState maps player state codes to
 * which overlays are visible and to the play-pause view's own state, using 2 for playing and 3 for
 * paused. showController, hideController and isShowingController act only on the play-pause view.
 * init must run before any other call, since the fields and the list are created there.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class FullViewController implements IViewController {

    private ViewGroup mParentView;
    private List<AbstractPlayView> mControllers;

    private AbstractPlayView mPlayerErrorView;

    /**
     * 控制器;
     */
    private PlayPauseView mPlayPauseController;
    private AbstractPlayView mGestureView;

    private AbstractPlayView mMobileController;

    PlayerView.OnMobileListener onMobileListener;
    public FullViewController() {

    }

    @Override
    public void init(ViewGroup rootView) {
        mParentView = rootView;

        mParentView.removeAllViews();

        mGestureView = new PlayGestureView();
        mPlayPauseController = new PlayPauseView();
        mPlayerErrorView = new PlayErrorView();
        mMobileController = new MobileTipView();
        mControllers = new ArrayList<>();

        mControllers.add(mGestureView);
        mControllers.add(mPlayPauseController);
        mControllers.add(mMobileController);
        mControllers.add(mPlayerErrorView);

        initAll();
    }

    private void initAll() {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.init(mParentView);
        }
    }

    @Override
    public void setMessageController(IMessageController messageController) {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.setMessageController(messageController);
        }
    }

    @Override
    public void setData(PlayData data) {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.setData(data);
        }
    }

    private void hideAll() {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.hide();
        }
    }

    @Override
    public void setLayoutState(int state) {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.setLayoutState(state);
        }
    }

    @Override
    public void setPlayerState(int state) {
        // Codes 4 and 5 fall to default, so buffering leaves the overlays as they are.
        switch (state) {
            case 0: //准备中
                showLoading();
                break;
            case 1: //准备完成
                showPrepared();
                break;
            case 3: //暂停
                showPause();
                break;
            case 2: //开始播放
                // Hiding the mobile tip here clears it when playback starts after the tip was
                // shown; the other overlays keep their visibility.
                mMobileController.hide();
                if(onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                showPlaying();

                mGestureView.show();
                break;
            case 6: //播放完成
                showComplete();
                break;
            case 8: //出错
                showError();
                break;
            case 9: //移动网络
                showMobile();
                break;
            default:
                break;
        }
    }

    @Override
    public void showController() {
        // Shows the play-pause view only when it is hidden; before init the field is still null.
        if (!mPlayPauseController.isShowing()) {
            mPlayPauseController.show();
        }
    }

    @Override
    public boolean isShowingController() {
        return mPlayPauseController.isShowing();
    }

    @Override
    public void hideController() {
        if (mPlayPauseController.isShowing()) {
            mPlayPauseController.hide();
        }
    }

    @Override
    public void reset() {
        for (AbstractPlayView playView : mControllers
                ) {
            playView.reset();
        }
    }

    /**
     * Nothing stays visible while preparing; there is no loading overlay in this set.
     */
    private void showLoading() {
        hideAll();
    }

    /**
     * Sets the play-pause state to playing without making the play-pause view visible; only the
     * gesture overlay is shown.
     */
    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    /**
     * Only the play-pause state changes; visibility is left alone.
     */
    private void showPause() {
        mPlayPauseController.setPlayState(3);

    }

    private void showPlaying() {
        mPlayPauseController.setPlayState(2);
    }

    private void showComplete() {
        hideAll();
    }

    /**
     * The error view is shown after hideAll, so it is the only visible overlay.
     */
    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    private void showMobile() {
        // The play-pause view is set to paused before everything is hidden; then only the mobile
        // tip is shown and the listener is told true.
        mPlayPauseController.setPlayState(3);
        hideAll();

        mMobileController.show();
        if(onMobileListener != null)onMobileListener.isMobileShow(true);

    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;

    }

    @Override
    public void setRelateListener(IBusiness.RelateListener listener) {

    }

}
