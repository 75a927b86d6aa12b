/*
 * Builds the overlays of the small player inside one parent view and routes player calls to them.
 * init clears the parent, creates eight views and initializes them in list order; setData,
 * setLayoutState, setMessageController and reset reach every one of them in that same order.
 * setPlayerState maps numeric player states to the overlays that are shown: loading, prepared,
 * complete, error and mobile hide everything first, while pause and buffering changes leave the
 * others alone. init must run before any other call, and setShowTitle before init.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class SmallViewController implements IViewController {
    private ViewGroup mParentView;
    /**
     * Told true when the mobile tip is shown and false when playback starts.
     */
    PlayerView.OnMobileListener onMobileListener;
    // 1.手势处理
    private AbstractPlayView mGestureView;
    // 2.中间暂停按钮处理
    private PlayPauseView mPlayPauseController;
    // 3.加载处理
    private AbstractPlayView mLoadingView;
    // 5.缓冲处理
    private AbstractPlayView mBufferingView;
    // 6.播放完成处理
    private PlayDoneView mPlayDoneView;
    // 7.移动网络处理
    private AbstractPlayView mMobileController;
    // 8.播放出错统一处理
    private AbstractPlayView mPlayerErrorView;
    // 9.视频标题
    private PermanentView mPermanentView;

    /**
     * Every overlay in a fixed order; all the fan-out loops walk this list.
     */
    private List<AbstractPlayView> mControllers;
    private boolean showTitleAlways;

    @Override
    public void init(ViewGroup parentView) {
        mParentView = parentView;
        // Existing children are removed so a repeated init does not stack a second set of
        // overlays.
        parentView.removeAllViews();
        this.mGestureView = new PlayGestureView();
        mPlayPauseController = new PlayPauseView();
        // The pause view reads this flag while inflating, which happens later in initAll.
        mPlayPauseController.showTitleAlways(showTitleAlways);
        this.mLoadingView = new PlayLoadingView();

        this.mPlayDoneView = new PlayDoneView();
        this.mPermanentView = new PermanentView();
        this.mBufferingView = new PlayBufferingView();
        this.mPlayerErrorView = new PlayErrorView();
        this.mMobileController = new MobileTipView();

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


    private void initAll() {
        for (AbstractPlayView controller : mControllers) {
            controller.init(mParentView);
        }
        // Done after the loop, once the permanent view has been initialized.
        mPermanentView.setSmallBackVisibility(false);
    }

    @Override
    public void setMessageController(IMessageController messageController) {
        for (AbstractPlayView controller : mControllers) {
            controller.setMessageController(messageController);
        }
    }

    @Override
    public void setData(PlayData data) {
        for (AbstractPlayView controller : mControllers) {
            controller.setData(data);
        }
    }

    private void hideAll() {
        for (AbstractPlayView controller : mControllers) {
            controller.hide();
        }
    }

    @Override
    public void setLayoutState(int layoutSate) {
        for (AbstractPlayView controller : mControllers) {
            controller.setLayoutState(layoutSate);
        }
    }

    @Override
    public void setPlayerState(int state) {
        switch (state) {
            case 0:
                showLoading();
                break;
            case 1:
                showPrepared();
                break;
            case 2:
                // Entering playback clears the mobile tip and done screen and notifies the
                // listener, but unlike loading it does not hide other overlays such as buffering.
                mMobileController.hide();
                if (onMobileListener != null) {
                    onMobileListener.isMobileShow(false);
                }
                mPlayDoneView.hide();
                showPlaying();
                mGestureView.show();
                break;
            case 3:
                showPause();
                break;
            case 4:
                // Buffering show and hide change only the buffering overlay.
                showBuffering();
                break;
            case 5:
                hideBuffering();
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
            // States without a case, such as 7, are ignored.
            default:
                break;
        }
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener relateListener) {

    }

    @Override
    public void showController() {
        // Showing and hiding the controller touch only the pause view, and only when its
        // visibility actually changes.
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
        for (AbstractPlayView controller : mControllers) {
            controller.reset();
        }
    }


    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

    private void showPrepared() {
        hideAll();
        // Prepared shows the gesture overlay and sets the pause view to playing without making it
        // visible.
        mGestureView.show();
        showPlaying();
    }

    private void showComplete() {
        hideAll();
        mPlayDoneView.show();
    }

    private void showPause() {
        // Pause only swaps the button icon; the visible overlays stay as they are.
        mPlayPauseController.setPlayState(3);
    }

    private void showPlaying() {
        mPlayPauseController.setPlayState(2);
    }

    private void showError() {
        hideAll();
        mPlayerErrorView.show();
    }

    private void showMobile() {
        // The button is set to state 3 before every overlay is hidden and the mobile tip is shown.
        mPlayPauseController.setPlayState(3);
        hideAll();
        mMobileController.show();
        if (onMobileListener != null) {
            onMobileListener.isMobileShow(true);
        }
    }

    private void showBuffering() {
        mBufferingView.show();
    }

    private void hideBuffering() {
        mBufferingView.hide();
    }

    public void setShowTitle(boolean isShow) {
        showTitleAlways = isShow;
    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener listener) {
        this.onMobileListener = listener;
    }
}
