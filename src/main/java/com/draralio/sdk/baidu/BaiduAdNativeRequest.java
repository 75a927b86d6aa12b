/*
 * Loads one native feed ad from the Baidu mobads library for the AdEntity passed to request, and
 * reports the outcome through its AdRequestListener. request stores the activity, entity and
 * listener in fields, and check rejects a missing entity, ad source or activity. The SDK is then
 * given the source's appid and asked for ads on its psid slot. When ads arrive, one is picked at
 * random and its icon, image, title and description become the entity's single Material. Expose
 * and click listeners are attached that report to ReporterEngine and forward to the chosen
 * NativeResponse. A second request call on the same instance replaces the entity and listener that
 * pending callbacks read.
 */
package com.draralio.sdk.baidu;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.reprotlib.ReporterEngine;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduAdNativeRequest {
    private static final String TAG = BaiduAdNativeRequest.class.getSimpleName();
    protected Activity mActivity;
    protected AdRequestListener mAdListener;
    protected AdEntity mAdEntity;
    private String mAdSlot;


    /**
     * The three fields are assigned first because check, fail and the SDK callbacks all read them.
     * When check fails, the listener gets onFail and no network request is made.
     */
    public void request(Activity activity, final AdEntity ad, final AdRequestListener listener) {
        mAdEntity = ad;
        mActivity = activity;
        mAdListener = listener;
        // 参数校验
        if (!check()) {
            return;
        }
        request();
    }

    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null || mActivity == null) {
            fail("request baidu ad illegal, null adsoure ");
            return false;
        }
        return true;
    }

    /**
     * Precondition: check has passed, so the entity and its ad source are non-null. The app id is
     * registered through AdView.setAppSid before BaiduNative is built. mAdSlot is kept so fail can
     * report the slot from the asynchronous callbacks.
     */
    protected void request() {
        String appId = mAdEntity.getAdSource().getAppid();
        AdView.setAppSid(mActivity, appId);
        final String adSlot = mAdEntity.getAdSource().getPsid();
        mAdSlot = adSlot;
        BaiduNative baiduNative = new BaiduNative(mActivity, adSlot, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                fail("request baidu ad fail" + errorCode);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                // A null or empty response list is reported to the listener as a failure.
                if (nativeResponses != null && nativeResponses.size() > 0) {
                    final int size = nativeResponses.size();
                    // Picks uniformly among the returned ads; for example, with 3 responses
                    // nextInt(3) yields 0, 1 or 2.
                    final int index = new Random().nextInt(size);
                    final NativeResponse nativeResponse = nativeResponses.get(index);
                    // The entity is filled before success, so the listener receives it with
                    // materials and listeners already in place.
                    updateEntity(nativeResponse);
                    success();
                } else {
                    fail("request baidu ad empty response");
                }
            }
        });
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Keeps the chosen response on the entity via setLoad. The listeners capture nativeResponse,
     * so impressions and clicks go to that same ad.
     */
    private void updateEntity(final NativeResponse nativeResponse) {
        final AdEntity.Material material = new AdEntity.Material();
        material.setIcon(nativeResponse.getIconUrl());
        material.setImg(nativeResponse.getImageUrl());
        material.setTitle(nativeResponse.getTitle());
        material.setSubTitle(nativeResponse.getDesc());
        mAdEntity.setLoad(nativeResponse);

        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View view) {
                // The isReported flag limits the show report to once per entity, while the
                // impression is still recorded with the SDK on every expose.
                if (!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show baidu" + mAdEntity.getAdSlotId());
                    ReporterEngine.instance().reportAdShow(mAdEntity.getAdSlotId(),
                            mAdEntity.getAdPos(),
                            mAdEntity.getPosition(),
                            mAdEntity.getReqId(), 2);
                    mAdEntity.setReported(true);
                }
                nativeResponse.recordImpression(view);

            }
        });
        // Unlike exposure, every click is reported, with no once-only flag, before the SDK handles
        // the click.
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View view) {
                FSLogcat.d("AdReport", " click baidu" + mAdEntity.getAdSlotId());
                ReporterEngine.instance().reportAdClick(mAdEntity.getAdSlotId(),
                        mAdEntity.getAdPos(),
                        mAdEntity.getPosition(),
                        mAdEntity.getReqId(), 2);
                nativeResponse.handleClick(view);
            }
        });
        // setMaterials receives a list holding exactly this one material.
        List<AdEntity.Material> correctData = new ArrayList<>();
        correctData.add(material);
        mAdEntity.setMaterials(correctData);
    }

    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }


    /**
     * Logs the slot id when an entity exists and passes the listener the psid saved in mAdSlot,
     * which is null until request() has run.
     */
    private void fail(String msg) {
        Log.e(TAG, "request baidu ad fail" + (mAdEntity == null ? null : mAdEntity.getAdSlotId()) + " " + msg);
        if (mAdListener != null) {
            mAdListener.onFail(mAdSlot, msg);
        }
    }
}
