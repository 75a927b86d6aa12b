// Stand-in for the Pangle (CSJ) ad SDK, which no registry serves: called members only (README: stand-ins).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/**
 * A template ad. render() answers onRenderSuccess with the placeholder view and the accepted size;
 * the view reports onAdShow once it is on screen and onAdClicked on a click.
 */
public class TTNativeExpressAd {

    /** The stand-in ads open a page; none of them is an app download. */
    private static final int INTERACTION_TYPE_BROWSER = 2;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public interface ExpressVideoAdListener {
        void onVideoLoad();

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onClickRetry();
    }

    private final AdSlot slot;
    private final View view;
    private ExpressAdInteractionListener listener;
    private ExpressVideoAdListener videoListener;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.slot = slot;
        view = StandIns.watch(StandIns.placeholder(context), () -> {
            if (listener != null) {
                listener.onAdClicked(getExpressAdView(), INTERACTION_TYPE_BROWSER);
            }
        }, () -> {
            if (listener != null) {
                listener.onAdShow(getExpressAdView(), INTERACTION_TYPE_BROWSER);
            }
            if (videoListener != null) {
                videoListener.onVideoAdStartPlay();
            }
        });
    }

    public View getExpressAdView() {
        return view;
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    /**
     * Rendering here always succeeds and reports the slot's requested width and height. The real
     * SDK can call onRenderFail, and it reports the size the template actually rendered at.
     */
    public void render() {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (videoListener != null) {
                    videoListener.onVideoLoad();
                }
                if (listener != null) {
                    listener.onRenderSuccess(view, slot.expressWidth, slot.expressHeight);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        videoListener = null;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setVideoAdListener(ExpressVideoAdListener listener) {
        this.videoListener = listener;
    }

    /**
     * The body is empty, so no dislike dialog appears and the callback never fires. The real SDK
     * calls onSelected when the user picks a reason.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
    }

    public void setDislikeDialog(TTDislikeDialogAbstract dialog) {
    }

    /** The stand-in ad carries no dislike reasons. */
    public List<FilterWord> getFilterWords() {
        return new ArrayList<>();
    }

    /**
     * The listener is ignored, so no download progress is ever reported.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void setCanInterruptVideoPlay(boolean canInterrupt) {
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    /** Shows the ad in a dialog; closing the dialog reports onAdDismiss. */
    public void showInteractionExpressAd(Activity activity) {
        if (view.getParent() != null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
    }
}
