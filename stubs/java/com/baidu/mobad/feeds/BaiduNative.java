// Stand-in for the Baidu Mobads SDK, which no registry serves: called members only (README: stand-ins).
package com.baidu.mobad.feeds;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIns;

/** A feed request: answers on the main thread with one stand-in ad, or a failure without an ad place id. */
public class BaiduNative {

    public interface BaiduNativeNetworkListener {
        void onNativeFail(NativeErrorCode errorCode);

        void onNativeLoad(List<NativeResponse> responses);
    }

    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Activity activity, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        StandIns.load(adPlaceId, () -> listener.onNativeFail(NativeErrorCode.LOAD_AD_FAILED), () -> {
            List<NativeResponse> responses = new ArrayList<>();
            responses.add(new NativeResponse());
            listener.onNativeLoad(responses);
        });
    }
}
