/*
 * Loads a single banner express ad through the openadsdk SDK and shows it in the given
 * FrameLayout. The constructor obtains a TTAdNative from TTAdManagerHolder. loadExpressAd requests
 * one ad, keeps the first result, binds interaction and download listeners, and calls render. The
 * rendered view replaces the container's children only in onRenderSuccess. mTTAd, startTime and
 * mHasShowDownloadActive carry state between these callbacks, and onDestroy releases the last
 * loaded ad.
 */
package com.norvivel.pig.little.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.norvivel.pig.little.pangolin.TTAdManagerHolder;
import com.leto.game.ad.toutiao.dialog.DislikeDialog;
import com.leto.game.ad.toutiao.utils.TToast;

import java.util.List;

/**
 * Banner穿山甲广告加载类
 */
public class BannerTTAdUtil {

    private static final String TAG = "BannerTTAdUtil===";


    private Activity mActivity;
    private FrameLayout mFlAdContainer;

    public BannerTTAdUtil(Activity mActivity, FrameLayout mFlAdContainer) {
        this.mActivity = mActivity;
        this.mFlAdContainer = mFlAdContainer;
        this.mTTAdNative = TTAdManagerHolder.get().createAdNative(mActivity);
    }

    private TTAdNative mTTAdNative;


    /**
     * Sizes are in dp, and a width of exactly 0 means "fit the container". The container is
     * cleared first, so an old banner disappears even if this load fails.
     */
    public void loadExpressAd(float expressViewWidth, float expressViewHeight, String mCodeId) {
        //清空页面后再显示
        mFlAdContainer.removeAllViews();

        // The container's pixel width is converted with px2dip. Before layout, getWidth returns 0,
        // so this path needs the container to be laid out already.
        if (expressViewWidth == 0) {
            //单位是dp
            expressViewWidth = DensityUtil.px2dip(ApplicationUtil.getInstance().getApplicationContext(), mFlAdContainer.getWidth());
        }
        Log.e(TAG, "loadExpressAd: expressViewWidth=" + expressViewWidth);
        // Asks for one ad with deep links allowed; the SDK renders the template at the accepted
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        Log.e(TAG, "loadExpressAd: 开始请求");

        //load广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "loadBannerExpressAd:" + message);

                // On a load failure the container is left empty.
                mFlAdContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored, leaving the already cleared container empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.e(TAG, "loadBannerExpressAd:" + "成功");

                mTTAd = ads.get(0);
                // A 1000 ms slide interval is set before rendering starts.
                mTTAd.setSlideIntervalTime(1000);

                bindAdListener(mTTAd);

                // startTime is taken just before render, so the render success and failure logs
                // report render time in milliseconds.
                startTime = System.currentTimeMillis();

                mTTAd.render();//调用该方法进行渲染
            }
        });
    }


    /**
     * The last loaded ad. It is replaced on each successful load and released in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    private long startTime;


    private void bindAdListener(TTNativeExpressAd ad) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {


            }

            @Override
            public void onAdShow(View view, int type) {


            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure only shows a toast with the SDK message and code; nothing is
                // added to the container.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mActivity, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                Log.e("ExpressView", "render suc:width=" + width + ",height=" + height);

                // The container is made visible only once there is a rendered view to show. Old
                // children are removed so that a single banner is displayed.
                mFlAdContainer.setVisibility(View.VISIBLE);

                //清空之前的View
                mFlAdContainer.removeAllViews();
                mFlAdContainer.addView(view);
            }
        });
        // Download listeners are attached only to ads whose interaction type is download; all
        // other ads return here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The "downloading" toast appears once per instance because the flag is never
                // reset. The pause, failure and install toasts show on every event.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(mActivity, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mActivity, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mActivity, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(mActivity, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }
        });
    }

    private Button mCreativeButton;

    /**
     * Set on the first active-download event and never cleared, so it spans all loads made by this
     * instance.
     */
    private boolean mHasShowDownloadActive = false;


    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(mActivity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    TToast.show(mActivity, "点击 " + filterWord.getName());
                    mFlAdContainer.removeAllViews();

                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                TToast.show(mActivity, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mFlAdContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                TToast.show(mActivity, "点击取消 ");
            }

            @Override
            public void onRefuse() {

            }
        });
    }


    /**
     * Releases only the current mTTAd. Nothing is destroyed if no ad has loaded yet.
     */
    public void onDestroy() {
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
