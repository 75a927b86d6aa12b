/*
 * Static helpers around QbSdk. Two methods start X5 environment setup with downloads allowed off
 * Wi-Fi, and their callbacks only log the result: init catches and logs exceptions, while initX5
 * logs a start line and lets exceptions through. The third method opens a system file picker with
 * request code 0, the code X5WebBaseActivity.onActivityResult handles.
 */
package com.norvivel.pig.little.x5web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public class X5Utils {
    public static void init(Context context) {
        try {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
                public void onViewInitFinished(boolean arg0) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                    Log.d("===", " onViewInitFinished is " + arg0);
                }

                public void onCoreInitFinished()
                {
                    Log.d("===","x5初始化 onCoreInitFinished");
                }
            };
            // x5内核初始化接口
            QbSdk.setDownloadWithoutWifi(true);
            QbSdk.initX5Environment(context,cb);
        } catch (Exception e) {
            // Setup exceptions are logged and not rethrown, so the caller carries on either way.
            Log.e("app", e.getMessage());
        }

    }

    public static void initX5(Context context) {
        Log.d("===","=============开始x5初始化");
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Log.d("===","=============x5初始化 onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean o) {
                Log.d("===","=============onViewInitFinished is " + o);
            }

        });
    }

    /**
     * 打开文件处理器
     */
    public static void openFileChooseProcess(Activity activity){
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Request code 0 is what X5WebBaseActivity.onActivityResult checks before passing the
        // chosen file to a pending callback.
        activity.startActivityForResult(Intent.createChooser(i,"test"),0);
    }
}
