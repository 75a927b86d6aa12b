/*
 * Handles the outcome of a share sent through the Umeng social SDK. A success calls the page's
 * JavaScript function shareSuccessCallback through the stored web view, a failure is logged with
 * its message, a cancel shows a long toast, and the start of a share does nothing.
 */
package com.norvivel.pig.little.utils;

import android.content.Context;
import android.util.Log;

import com.norvivel.pig.little.x5web.X5WebBaseView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListener implements UMShareListener {

    X5WebBaseView x5WebBaseView;
    Context context;

    public ShareListener(X5WebBaseView x5WebBaseView, Context context) {
        this.x5WebBaseView = x5WebBaseView;
        this.context = context;
    }

    /**
     * @descrption 分享开始的回调
     * @param platform 平台类型
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    /**
     * @param platform 平台类型
     * @descrption 分享成功的回调
     */
    @Override
    public void onResult(SHARE_MEDIA platform) {
        try {
           // Any exception from reaching the page is caught here, so a failed callback never
           // propagates back into the share flow.
           x5WebBaseView.getJsAccessEntrace().quickCallJs("shareSuccessCallback");
        } catch (Exception e) {

        }
    }


    /**
     * @descrption 分享失败的回调
     * @param platform 平台类型
     * @param t        错误原因
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Log.e("ShareListener","失败" + t.getMessage());
    }

    /**
     * @param platform 平台类型
     * @descrption 分享取消的回调
     */
    @Override
    public void onCancel(SHARE_MEDIA platform) {
        ToastUtil.showLong(context, "取消了");
    }

}
