/*
 * Maps an AdBottom's numeric alli code, or failing that the AdName, to a newly constructed
 * ThirdRequest implementation. getRequest switches on alli first. Any code other than 2000, 2005,
 * 2009, 2010 and 2011 falls through to getRequestFromOld, which chooses by ad position. Each call
 * builds a fresh request object, so the caller owns the returned instance and this manager keeps
 * no request state.
 */
package com.draralio.sdk.bytelib;

import com.draralio.sdk.bytelib.request.ByteFullRequest;
import com.draralio.sdk.bytelib.request.ByteRewardRequest;
import com.draralio.sdk.bytelib.request.ByteSplashRequest;
import com.draralio.sdk.bytelib.request.ExpressBannerRequest;
import com.draralio.sdk.bytelib.request.ExpressDrawRequest;
import com.draralio.sdk.bytelib.request.InteractionExpressRequest;
import com.draralio.sdk.bytelib.request.NativeExpressRequest;
import com.draralio.sdk.ylad.constant.YLAdConstants;
import com.draralio.sdk.ylad.engine.third.ThirdRequest;
import com.draralio.sdk.ylad.entity.AdBottom;

public class ByteRequestManager {

    private ByteRequestManager() {
    }

    /**
     * Holder idiom: the instance is created when SingletonHolder is first loaded, which happens on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        private static final ByteRequestManager instance = new ByteRequestManager();
    }

    public static ByteRequestManager getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 先按广告源类型(alli)直接定位请求
     * 未匹配时按旧版本逻辑，依赖广告位置做进一步定位
     *
     * @param adBottom baseEntity
     * @param adName   位置
     * @return request
     */
    public ThirdRequest getRequest(AdBottom adBottom, YLAdConstants.AdName adName) {
        ThirdRequest request = null;

        // adBottom must be non-null here. For example, alli 2009 gives an ExpressBannerRequest
        // whatever the adName, while alli 20 falls through to the position-based mapping.
        switch (adBottom.getAlli()) {

            case 2000:
                // 开屏
                request = new ByteSplashRequest();
                break;
            case 2005:
                request = new ByteRewardRequest();
                break;
            case 2009:
                request = new ExpressBannerRequest();
                break;
            case 2011:
                request = new ExpressDrawRequest();
                break;
            case 2010:
                request = new InteractionExpressRequest();
                break;

            default:
                // 这里需要兼容旧版本
                request = getRequestFromOld(adBottom, adName);
                break;

        }

        return request;

    }

    /**
     * Can return null: for FEED_VERTICAL with an alli other than 20 or 27, and for any AdName not
     * listed. adName must be non-null, because switching on a null enum throws
     * NullPointerException.
     */
    public ThirdRequest getRequestFromOld(AdBottom adBottom, YLAdConstants.AdName adName) {
        ThirdRequest request = null;

        switch (adName) {
            case SPLASH:
                request = new ByteSplashRequest();
                break;
            case REWARD_VIDEO:
                request = new ByteRewardRequest();
                break;
            // BANNER and FEED both map to NativeExpressRequest here, whereas alli 2009 in
            // getRequest picks ExpressBannerRequest.
            case BANNER:
                request = new NativeExpressRequest();
                break;
            case FEED:
                request = new NativeExpressRequest();
                break;
            case FEED_VERTICAL:
                // Example: FEED_VERTICAL with alli 20 yields ExpressDrawRequest and with alli 27
                // yields NativeExpressRequest. Alli 2011 never reaches this point, because
                // getRequest already chose ExpressDrawRequest for it.
                if (adBottom.getAlli() == 20) {
                    request = new ExpressDrawRequest();
                } else if (adBottom.getAlli() == 27) {
                    request = new NativeExpressRequest();
                }
                break;
            // All four interstitial positions share one request type.
            case FEED_INTERSTITIAL: // 信息流插屏广告
            case PLAYER_INTERSTITIAL: // 暂停插屏
            case VERTICAL_INTERSTITIAL: // 贴片插屏广告
            case H5_INTERSTITIAL: // H5插屏广告
                request = new InteractionExpressRequest();
                break;
            case FULL_SCREEN:
                request = new ByteFullRequest();
                break;
            default:
                break;
        }


        return request;
    }

}
