/*
 * Arranges the overlays used for this player layout: a gesture view with no gestures and touch
 * turned off, and a loading view, both attached to the same root. Player state codes passed to
 * setPlayerState decide which overlay shows, and the mobile-network listener is told when the
 * mobile state starts or ends. Data, message controller and layout state are passed on to each
 * overlay. init must run first, since the fan-out methods other than reset assume mControllers
 * exists.
 */
package com.draralio.sdk.player.views;

import android.view.ViewGroup;

import com.draralio.sdk.data.entity.PlayData;
import com.draralio.sdk.player.PlayerView;
import com.draralio.sdk.player.controller.IBusiness;
import com.draralio.sdk.player.message.IMessageController;

import java.util.ArrayList;
import java.util.List;

public class AdViewController implements IViewController {
    private ViewGroup mParentView;
    private List<AbstractPlayView> mControllers;

    private AbstractPlayView mGestureView;
    private AbstractPlayView mLoadingView;
    PlayerView.OnMobileListener onMobileListener;

    public AdViewController() {
    }

    @Override
    public void init(ViewGroup rootView) {
        mParentView = rootView;
        // Any views already in the root are removed before the overlays inflate into it.
        mParentView.removeAllViews();

        mGestureView = new PlayGestureView();
        ((PlayGestureView) mGestureView).setSupportGesture(PlayGestureView.SupportGesture.NONE);
        mLoadingView = new PlayLoadingView();
        ((PlayGestureView) mGestureView).setTouchEable(false);
        mControllers = new ArrayList<>();
        mControllers.add(mGestureView);
        mControllers.add(mLoadingView);
        // Each overlay inflates into mParentView in list order, gesture view first.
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

    /**
     * Codes 3, 4 and 5 map to empty methods here, so pause and buffering change nothing on screen;
     * 7 and unknown codes are ignored.
     */
    @Override
    public void setPlayerState(int state) {
        switch (state) {
            case 0: //准备中
                showLoading();
                break;
            case 1: //准备完成
                showPrepared();
                break;
            case 2: //开始播放
                // The listener hears false and the gesture overlay is shown; nothing else is
                // hidden.
                if(onMobileListener != null)onMobileListener.isMobileShow(false);
                showPlaying();

                mGestureView.show();
                break;
            case 3: //暂停
                showPause();
                break;
            case 4: //缓冲中
                showBuffering();
                break;
            case 5: //缓冲完成
                hideBuffering();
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

    /**
     * No overlay here acts as a controller, so this and hideController do nothing and
     * isShowingController always returns false.
     */
    @Override
    public void showController() {

    }

    @Override
    public boolean isShowingController() {
        return false;
    }

    @Override
    public void hideController() {

    }

    @Override
    public void reset() {
        // Guards a reset made before init, when the list is still null.
        if (mControllers == null) return;
        for (AbstractPlayView playView : mControllers
                ) {
            playView.reset();
        }
    }

    /**
     * The loading view is the only overlay left visible while preparing.
     */
    private void showLoading() {
        hideAll();
        mLoadingView.show();
    }

    private void showPrepared() {
        hideAll();
        mGestureView.show();
        showPlaying();
    }

    private void showPause() {

    }

    private void showPlaying() {
    }

    private void showComplete() {
        hideAll();
    }

    private void showError() {
        hideAll();
    }
    private void hideBuffering() {
    }

    /**
     * There is no mobile tip overlay in this set, so everything is hidden and only the listener is
     * told.
     */
    private void showMobile() {
        hideAll();
        if(onMobileListener != null)onMobileListener.isMobileShow(true);
    }


    private void showBuffering() {
    }

    @Override
    public void setOnMobileListener(PlayerView.OnMobileListener onMobileListener) {
        this.onMobileListener = onMobileListener;
    }

    @Override
    public void setRelateListener(IBusiness.RelateListener listener){

    }

}
