/*
 * Provides two independent entry points that share only the constants below. updateApp runs inside
 * the HttpUtil callback: it filters out "no update" results, applies the caller's type override,
 * then adds the dialog fragment and broadcasts the event. onlyDownload hands the URL to
 * FileDownloader, whose completion callback calls install, which passes the saved APK to the
 * system installer through a content URI.
 */
package com.norvivel.pig.little.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.norvivel.pig.little.DownloadApkProvider;
import com.norvivel.pig.little.bean.VersionBean;
import com.norvivel.pig.little.fragments.CheckVersionDialogFragment;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * App updates and APK downloads.
 * updateApp asks the server for a newer version (sense 0 at start, 1 from a page); when there is
 * one it shows the update dialog, as the server says or, when type is given, as normal (0) or
 * forced (1), and posts "update". onlyDownload fetches an APK and opens the installer.
 */
public class DownloadUtil {
    /**
     * This is the key under which the VersionBean goes into the dialog fragment's argument Bundle.
     */
    public static final String VERSION_KEY = "dialog_fragment_intent_key";
    /**
     * Appended to the package name to form the content-provider authority, so it must match the
     * provider's declared authority or getUriForFile cannot resolve the file.
     */
    static final String INSTALL_AUTHORITY_SUFFIX = ".versionProvider";

    public static void updateApp(final Activity activity, final Integer type, final int sense) {
        HttpUtil.checkVersion(sense, new HttpResponse<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                // A null bean or an empty download URL means there is no newer version. Only a
                // user-started check (sense 1) says so with a toast; the startup check stays
                // silent.
                if (versionBean == null || TextUtils.isEmpty(versionBean.getDownloadUrl())) {
                    if (sense == 1) {
                        ToastUtil.showLong(activity, "已是最新版本");
                    }
                    return;
                }
                // When the caller passes a type it overrides the server's choice; for example,
                // passing 1 forces the update even if the server sent 0.
                if (type != null) {
                    versionBean.setType(type);
                }
                // If the activity is closing, or cannot host support fragments, the result is
                // dropped without a dialog and without the "update" event.
                if (activity.isFinishing() || !(activity instanceof FragmentActivity)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable(VERSION_KEY, versionBean);
                // Allowing state loss: once the app is in the background show() would throw; the
                // dialog then shows when the user comes back.
                ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                        .add(CheckVersionDialogFragment.newInstance(bundle), "update").commitAllowingStateLoss();
                // The event is posted only after the dialog has been queued, so subscribers see it
                // only when an update was actually offered.
                EventBus.getDefault().post("update");
            }

            @Override
            public void onFail(String msg) {
                // Failures are silent for the startup check and are shown only when the user
                // asked.
                if (sense == 1) {
                    ToastUtil.showLong(activity, msg);
                }
            }
        });
    }

    public static void onlyDownload(final Activity activity, String apkUrl) {
        // The file name comes from the URL's last path segment; for example, ".../files/app.apk"
        // gives "app.apk". A URL with no last segment falls back to "download.apk".
        String name = Uri.parse(apkUrl).getLastPathSegment();
        final String path = FileUtils.HU_NIU_EARN_PATH + (TextUtils.isEmpty(name) ? "download.apk" : name);
        ToastUtil.showLong(activity, "开始下载");
        FileDownloadListener listener = new FileDownloadSampleListener() {
            @Override
            protected void completed(BaseDownloadTask task) {
                // The file is taken from the task's own target path, so the installer gets
                // whatever FileDownloader actually wrote.
                install(activity, new File(task.getTargetFilePath()));
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                ToastUtil.showLong(activity, "下载失败");
            }
        };
        // start() returns at once; completed and error are then called back by FileDownloader.
        FileDownloader.getImpl().create(apkUrl).setPath(path).setListener(listener).start();
    }

    static void install(Activity activity, File apk) {
        // A content URI is used instead of a file path so that the installer app can read the APK
        // through the provider.
        Uri uri = DownloadApkProvider.getUriForFile(activity, activity.getPackageName() + INSTALL_AUTHORITY_SUFFIX, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed to start the installer as its own task, and the read-permission grant
        // gives it access to the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
