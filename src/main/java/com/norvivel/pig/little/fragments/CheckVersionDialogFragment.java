/*
 * Shows an app-update dialog built from a VersionBean passed in the fragment arguments, downloads
 * the new APK with FileDownloader and hands it to the system package installer. Flow runs from the
 * OK button through a storage-permission request to downloadApk, whose listener swaps the button
 * for a progress bar and calls install on completion. install asks for the install-unknown-apps
 * permission on Android O and later before installApp fires the installer intent. Shared flags
 * mIsDownloading and mIsForceUpdate decide whether the close icon and the back key may leave the
 * dialog.
 */
package com.norvivel.pig.little.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvivel.pig.little.DownloadApkProvider;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.VersionBean;
import com.norvivel.pig.little.permission.OnPermission;
import com.norvivel.pig.little.permission.XXPermissions;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.ColorUtil;
import com.norvivel.pig.little.utils.DensityUtil;
import com.norvivel.pig.little.utils.DrawableUtil;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.NumberProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CheckVersionDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Toast text shown when write-storage permission is denied, since the APK cannot be saved
     * without it.
     */
    public static final String TIPS = "请授权访问存储空间权限，否则App无法更新";
    private ImageView mTopIv;
    private TextView mContentTextView;
    private TextView mTitleTextView;
    private Button mUpdateOkButton;
    private VersionBean mVersionBean;
    private NumberProgressBar mNumberProgressBar;
    private Context mContext;
    /**
     * Set true from the first progress callback and cleared on completion or error; while true the
     * close icon does nothing.
     */
    private boolean mIsDownloading;
    private ImageView mIvClose;
    private LinearLayout mLlClose;
    private TextView mIgnore;
    /**
     * True when the version type is 1; the close row is then hidden and the back key finishes
     * every activity.
     */
    private boolean mIsForceUpdate;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; the dialog look comes from the UpdateAppDialog style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.UpdateAppDialog);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Touching outside cannot dismiss the dialog; leaving is limited to the close icon and the
        // back-key rule below.
        dialog.setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is always consumed so the dialog never cancels itself; only a forced
                // update, or a missing VersionBean, closes the whole app through
                // finishAllActivity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (mIsForceUpdate || mVersionBean == null) {
                        ActivityUtils.finishAllActivity();
                    } else {
                        return true;
                    }
                    return true;
                }
                return false;
            }
        });
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Fixes the height at 80% of the screen, e.g. 1920 px tall gives 1536 px.
        params.height = (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.8f);
        window.setAttributes(params);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_update_app_dialog, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mContentTextView = (TextView) view.findViewById(R.id.tv_update_info);
        mTitleTextView = (TextView) view.findViewById(R.id.tv_title);
        mUpdateOkButton = (Button) view.findViewById(R.id.btn_ok);
        mNumberProgressBar = (NumberProgressBar) view.findViewById(R.id.npb);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mLlClose = (LinearLayout) view.findViewById(R.id.ll_close);
        mIgnore = (TextView) view.findViewById(R.id.tv_ignore);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // The caller must put a VersionBean under this key in the bundle given to newInstance,
        // because initData reads it straight away.
        mVersionBean = (VersionBean) arguments.getSerializable("dialog_fragment_intent_key");
        initData();
    }

    private void initData() {
        mContentTextView.setText(mVersionBean.getRemark());
        mTitleTextView.setText(String.format("是否升级到%s版本？", mVersionBean.getVersionName()));
        // Type 1 marks a forced update, so the close row is hidden; any other type keeps it
        // visible.
        if (mVersionBean.getType() == 1) {
            mIsForceUpdate = true;
            mLlClose.setVisibility(View.GONE);
        } else {
            mIsForceUpdate = false;
            mLlClose.setVisibility(View.VISIBLE);
        }
        initListener();
    }

    private void initListener() {
        // Both views route into onClick, which switches on the view id.
        mUpdateOkButton.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

    }

    public static CheckVersionDialogFragment newInstance(Bundle bundle) {
        CheckVersionDialogFragment checkVersionDialogFragment = new CheckVersionDialogFragment();
        // A null bundle leaves the fragment without arguments.
        if (bundle != null) {
            checkVersionDialogFragment.setArguments(bundle);
        }
        return checkVersionDialogFragment;
    }

    /**
     * Applies one accent colour to the button background (4 dp corners), progress text and reached
     * bar, and picks black or white button text through ColorUtil.isTextColorDark.
     */
    private void setDialogTheme(int colorPrimary, int imageResPic) {
        mTopIv.setImageResource(imageResPic);
        mUpdateOkButton.setBackgroundDrawable(DrawableUtil.getDrawable(DensityUtil.dip2px(mContext, 4), colorPrimary));
        mNumberProgressBar.setProgressTextColor(colorPrimary);
        mNumberProgressBar.setReachedBarColor(colorPrimary);
        mUpdateOkButton.setTextColor(ColorUtil.isTextColorDark(colorPrimary) ? Color.BLACK : Color.WHITE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                CheckPermission();
                break;
            case R.id.iv_close:
                // Closing is ignored while a download is running; otherwise the dialog goes away
                // and the string event "close_update" is posted for EventBus subscribers.
                if (!mIsDownloading) {
                    dismiss();
                    EventBus.getDefault().post("close_update");
                }
                break;
        }
    }


    private void CheckPermission() {
        // The permission request needs an Activity; with any other context the button click does
        // nothing.
        if (mContext instanceof Activity) {
            XXPermissions.with(((Activity) mContext))
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // Download starts only after storage access is granted; on denial the
                            // dialog stays open with the OK button, so the user can retry.
                            downloadApk();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            ToastUtil.showLong(mContext, TIPS);
                        }
                    });
        }
    }

    private void downloadApk() {
        // File name comes from the version name, e.g. version "1.2.0" saves to HU_NIU_EARN_PATH +
        // "earn_1.2.0.apk".
        final String targetPath =  FileUtils.HU_NIU_EARN_PATH + "earn_" + mVersionBean.getVersionName() + ".apk";

        FileDownloadListener listener = new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                // Callbacks arrive after the request is queued, so they skip UI work once the
                // fragment is being removed.
                if (isRemoving()) return;
                mUpdateOkButton.setVisibility(View.GONE);
                mNumberProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected void progress(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
                if (isRemoving()) return;
                // The download flag is raised here rather than in pending, so the close icon still
                // works until the first bytes arrive.
                mIsDownloading = true;
                Log.e("DialogFragment", "progress: " + soFarBytes);
                // Converts bytes to a percent, e.g. 512 of 2048 bytes gives round(0.25 × 100) =
                // 25.
                mNumberProgressBar.setProgress(Math.round(soFarBytes * 1.0f / totalBytes * 100));
                mNumberProgressBar.setMax(100);
            }

            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                // A dialog closed meanwhile has no activity to start the installer from.
                if (!isAdded()) return;
                mIsDownloading = false;
                // The button returns relabelled as install, so after the installer opens it offers
                // the same OK action again.
                mUpdateOkButton.setText("安装");
                mUpdateOkButton.setVisibility(View.VISIBLE);
                mNumberProgressBar.setVisibility(View.GONE);
                install(targetPath);
            }

            @Override
            protected void paused(BaseDownloadTask baseDownloadTask, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
                // The button comes back, so the download can be tried again or the dialog closed.
                mIsDownloading = false;
                mUpdateOkButton.setVisibility(View.VISIBLE);
                mNumberProgressBar.setVisibility(View.GONE);
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }
        };

        // The URL comes from the VersionBean; the listener above drives the UI for this single
        // task.
        FileDownloader.getImpl().create(mVersionBean.getDownloadUrl())
                .setPath(targetPath)
                .setListener(listener)
                .start();
    }


    private void install(String downLoadApkPath) {
        // From Android O, installing APKs needs the user's permission for unknown sources, checked
        // through canRequestPackageInstalls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PackageManager pm = mContext.getPackageManager();
            boolean b = pm.canRequestPackageInstalls();
            if (!b) {
                // Casts the stored context to Activity for the permission request; on denial only
                // a toast is shown and the APK stays on disk.
                XXPermissions.with((Activity) mContext).permission(Manifest.permission.REQUEST_INSTALL_PACKAGES).request(new OnPermission() {


                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        installApp(downLoadApkPath);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        ToastUtil.showLong(mContext, "安装权限被拒绝,安装失败");
                    }

                });
            } else {
                installApp(downLoadApkPath);
            }
        } else {
            installApp(downLoadApkPath);
        }

    }

    /**
     * Starts the system installer for the APK at the given path; the MIME type for package
     * archives routes the intent to the installer.
     */
    public void installApp(String downLoadApkPath) {
        File file = new File(downLoadApkPath);
        Uri uri;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A new-task flag lets the installer run as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //判断版本大于等于7.0
            // The authority must match the provider declared for this app: its package name plus
            // ".versionProvider".
            uri = DownloadApkProvider.getUriForFile(mContext, ApplicationUtil.getInstance().getApplicationContext().getPackageName() + ".versionProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);   //并且赋予临时的读权限
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

}
