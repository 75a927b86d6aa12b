/*
 * Picks the ThirdRequest implementation for a KsAdSDK ad placement, returning a new instance on
 * each call from a single lazily created manager. getRequest first matches the bottom's alli code
 * against 3000 to 3004. Any other code falls back to getRequestFormOld, which chooses by ad name
 * instead and can return null, so callers must handle a null request.
 */
package com.draralio.sdk.ksadlib;

import com.draralio.sdk.ksadlib.request.KsDrawAdRequest;
import com.draralio.sdk.ksadlib.request.KsFeedRequest;
import com.draralio.sdk.ksadlib.request.KsFullScreenRequest;
import com.draralio.sdk.ksadlib.request.KsRewardVideoRequest;
import com.draralio.sdk.ksadlib.request.KsSplashRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

public class KSRequestManager {

    private KSRequestManager() {
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization ensures
     * it is created only once.
     */
    private static class SingletonHolder{
        private static final KSRequestManager instance = new KSRequestManager();
    }

    public static KSRequestManager getInstance(){
        return SingletonHolder.instance;
    }


    /**
     * Example: alli 3003 yields a KsFeedRequest whatever adName says, while alli 26 with
     * FEED_VERTICAL reaches the fallback.
     */
    public ThirdRequest getRequest(AdBottom adBottom, YLAdConstants.AdName adName){
        ThirdRequest request;
        switch (adBottom.getAlli()){
            case 3000:
                request = new KsSplashRequest();
                break;
            case 3001:
                request = new KsRewardVideoRequest();
                break;
            case 3002:
                request = new KsFullScreenRequest();
                break;
            case 3003:
                request = new KsFeedRequest();
                break;
            case 3004:
                request = new KsDrawAdRequest();
                break;
            default:
                request = getRequestFormOld(adBottom, adName);
                break;
        }
        return request;
    }

    private ThirdRequest getRequestFormOld(AdBottom bottom, YLAdConstants.AdName adName){
        ThirdRequest request;
        switch (adName){
            case FEED:
            case BANNER:
            case VERTICAL_BOX:
                request = new KsFeedRequest();
                break;
            case REWARD_VIDEO:
                request = new KsRewardVideoRequest();
                break;
            case FULL_SCREEN:
                request = new KsFullScreenRequest();
                break;
            case SPLASH:
                request = new KsSplashRequest();
                break;
            case FEED_VERTICAL:
                // In this fallback, alli 26 selects a feed request for vertical feeds, and any
                // other code gets a draw request.
                if (bottom.getAlli() == 26){//快手feed广告
                    request = new KsFeedRequest();
                }else {
                    request = new KsDrawAdRequest();
                }
                break;
            // Ad names not listed above yield null.
            default:
                request = null;
                break;
        }
        return request;
    }

}
