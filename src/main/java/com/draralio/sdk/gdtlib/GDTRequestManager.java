/*
 * Chooses the GDT ThirdRequest class for a slot, first by the slot's alli code and, for any other
 * code, by the ad name. Each call builds a new request carrying the slot's app ID. null is
 * returned when no mapping exists, and GDTEngine turns that into an error. The manager holds no
 * state and is a single lazily created instance.
 */
package com.draralio.sdk.gdtlib;

import com.draralio.sdk.gdtlib.request.ExpressBannerRequest;
import com.draralio.sdk.gdtlib.request.ExpressNativeRequest;
import com.draralio.sdk.gdtlib.request.InterstitialFullRequest;
import com.draralio.sdk.gdtlib.request.InterstitialRequest;
import com.draralio.sdk.gdtlib.request.NativeRequest;
import com.draralio.sdk.gdtlib.request.RewardVideoRequest;
import com.draralio.sdk.gdtlib.request.SplashRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

/**
 * 用于管理广点通 请求的分发
 */

public class GDTRequestManager {

    /**
     * The private constructor leaves getInstance as the only way to obtain the manager.
     */
    private GDTRequestManager(){}

    public static GDTRequestManager getInstance(){
        // The nested holder class is initialised on the first getInstance call. Class
        // initialisation in the JVM runs once and is thread-safe, so exactly one manager is
        // created.
        return GDTRequestManager.SingletonHolder.instance;
    }

    /**
     * 分发请求
     * @param bottom 广告位信息
     * @param type 广告位类型
     * @return 具体的请求
     */
    public ThirdRequest getRequest(AdBottom bottom, YLAdConstants.AdName type) {
        ThirdRequest request;
        String appId = bottom.getAppid();
        // The alli code takes precedence over the ad name. For example, alli 1004 yields
        // ExpressNativeRequest whatever the type is.
        switch (bottom.getAlli()) {
            // 根据选量类型分发请求
            //开屏
            case 1000:
                request = new SplashRequest(appId);
                break;
            // banner
            case 1001:
                request = new ExpressBannerRequest(appId);
                break;
            // 插屏图文
            case 1002:
                request = new InterstitialRequest(appId);
                break;
            // 插屏视频
            case 1003:
                request = new InterstitialFullRequest(appId);
                break;
            // native render
            case 1004:
                request = new ExpressNativeRequest(appId);
                break;
            // native
            case 1005:
                request = new NativeRequest(appId);
                break;
            // 激励视频
            case 1006:
                request = new RewardVideoRequest(appId);
                break;
            default:
                // Any alli outside 1000–1006, such as 21, 22 or 29, falls back to the mapping by
                // ad name.
                request = getRequestFormOld(bottom, type);
        }
        return request;
    }

    
    /**
     * Maps each ad name to a request class. Several interstitial names share InterstitialRequest,
     * and several feed and player names share ExpressNativeRequest.
     */
    private ThirdRequest getRequestFormOld(AdBottom bottom, YLAdConstants.AdName type){
        // 当没有 广点通选量类型时，使用老的 type来 返回 request
        switch (type){
            case SPLASH:
                return new SplashRequest(bottom.getAppid());
            case REWARD_VIDEO:
                return new RewardVideoRequest(bottom.getAppid());
            case FULL_SCREEN:
                return new InterstitialFullRequest(bottom.getAppid());
            case EXPRESS_BANNER:
                return new ExpressBannerRequest(bottom.getAppid());
            case FEED_INTERSTITIAL:
            case H5_INTERSTITIAL:
            case VERTICAL_INTERSTITIAL:
            case PLAYER_INTERSTITIAL:
                return new InterstitialRequest(bottom.getAppid());
            case FEED:
            case BANNER:
            case POST_PLAYER:
            case PRE_PLAYER:
            case PLAYER_PAUSE:
                return new ExpressNativeRequest(bottom.getAppid());
            // For FEED_VERTICAL the alli decides the class: 22 or 29 gives ExpressNativeRequest,
            // 21 gives NativeRequest, and any other alli breaks out and returns null.
            case FEED_VERTICAL:
                if (bottom.getAlli() == 29||bottom.getAlli() == 22){
                    return new ExpressNativeRequest(bottom.getAppid());
                }else if (bottom.getAlli() == 21){
                    return new NativeRequest(bottom.getAppid());
                }
                break;
            default: // 这里返回null之后，外层需要处理 请求错误
                return null;
        }
        // Reached only through the FEED_VERTICAL break, when the alli is not 21, 22 or 29.
        return null;
    }

    private static class SingletonHolder {
        private static final GDTRequestManager instance = new GDTRequestManager();
    }
}
