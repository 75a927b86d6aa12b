// Stand-in for the GDT (Tencent Ads) SDK, which no registry serves: called members only (README: stand-ins).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

import standin.StandIns;

/**
 * A self-rendered ad with no material of its own (title "AD", no images). Binding reports
 * onADExposed; a click on a bound view reports onADClicked; the media view shows the placeholder
 * and its "video" starts, pauses and resumes as asked but never ends by itself.
 */
public class NativeUnifiedADData {

    private NativeADEventListener eventListener;
    private NativeADMediaListener mediaListener;

    NativeUnifiedADData() {
    }

    /**
     * These getters return fixed values in this stub; the real SDK returns the loaded ad's title,
     * description and image URLs.
     */
    public String getTitle() {
        return "AD";
    }

    public String getDesc() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public String getImgUrl() {
        return "";
    }

    /**
     * Ignored here, while the real SDK mutes or unmutes the ad's video.
     */
    public void setVideoMute(boolean mute) {
    }

    public void preloadVideo(final VideoPreloadListener listener) {
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                // The video is reported cached at once, with nothing downloaded, unlike the real
                // preload.
                listener.onVideoCached();
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                }
            });
        }
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, final NativeADMediaListener listener) {
        mediaListener = listener;
        mediaView.removeAllViews();
        View view = StandIns.placeholder(mediaView.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaListener != null) {
                    mediaListener.onVideoClicked();
                }
            }
        });
        mediaView.addView(view);
        StandIns.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoInit();
                listener.onVideoLoading();
                listener.onVideoReady();
                // A duration of 0 is passed here, where the real SDK passes the video's length.
                listener.onVideoLoaded(0);
            }
        });
    }

    public void startVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }

    public void pauseVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    public void resumeVideo() {
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    public void resume() {
    }

    public void destroy() {
        eventListener = null;
        mediaListener = null;
    }
}
