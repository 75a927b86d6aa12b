/*
 * Shows a bottom-anchored, full-width action sheet that offers saving an image, sharing it,
 * opening a link, or cancelling. onCreate inflates the layout, creates a ShareDialog and hands the
 * view to setContentView, which sizes the window and then looks up the buttons and attaches their
 * click handlers. Callers supply the image URL, the link URL and the button type through setters;
 * the click handlers read those fields when clicked. Each action closes the sheet, except a failed
 * save, which leaves it open.
 */
package com.norvivel.pig.little.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.listener.OnBottomDialogClickListener;
import com.norvivel.pig.little.utils.FileUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.ToastUtil;

public class BottomDialog extends Dialog {

    /**
     * Passing BUTTON_TYPE_URL to setDialogType shows the open-link row; any other value,
     * BUTTON_TYPE_NORMAL included, hides it.
     */
    public static final int BUTTON_TYPE_URL    = 1;
    public static final int BUTTON_TYPE_NORMAL = 2;

    private Context        mContext;
    private View           mContentView;
    private ShareDialog    mShareDialog;
    private TextView       mTvSaveImage;
    private TextView       mTvShareImage;
    private TextView       mTvOpenUrl;
    private TextView       mTvCancel;
    private View           mSeparatorLine;
    private String         mUrl;
    private String         mImageUrl;
    private OnBottomDialogClickListener mListener;

    public BottomDialog(Context context) {
        super(context, R.style.Dialog_style);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContentView = View.inflate(mContext, R.layout.bottom_dialog_layout, null);
        // A new ShareDialog is built each time onCreate runs, and it uses this dialog's context.
        mShareDialog = new ShareDialog(mContext);

        setContentView(mContentView);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        // The back key cannot cancel the sheet, but a touch outside it still does.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // initView reads mContentView rather than the view argument, so it relies on onCreate
        // assigning that field first; initListener in turn needs the views initView found.
        initView();
        initListener();
    }

    private void initListener() {
        mTvSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs on the thread pool so the file work stays off the UI thread, and the
                // dismiss is posted back to the UI thread with zero delay. When saveFile returns
                // false nothing is shown and the sheet stays open.
                ThreadPoolUtil.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (FileUtils.saveFile(mContext, mImageUrl)) {
                            ToastUtil.showLong(mContext, "图片下载成功，请到相册查看");
                            ZjswApplication.getInstance().runOnUiTask(new Runnable() {
                                @Override
                                public void run() {
                                    if (isShowing()) {
                                        dismiss();
                                    }
                                }
                            }, 0);
                        }
                    }
                });
            }
        });

        mTvShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.show();

                // The ShareDialog is shown first and then given the current image URL, after which
                // this sheet closes itself.
                mShareDialog.generateShareData().setImageUrl(mImageUrl, 2);

                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mTvOpenUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL gives a failure toast instead of starting BrowserActivity
                // with the "url" extra; the sheet closes in both cases.
                if (!TextUtils.isEmpty(mUrl)) {
                    Intent intent = new Intent(mContext, BrowserActivity.class);
                    intent.putExtra("url", mUrl);
                    mContext.startActivity(intent);
                } else {
                    ToastUtil.showLong(mContext, "打开失败");
                }

                if (isShowing()) {
                    dismiss();
                }
            }
        });

        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        mTvSaveImage = mContentView.findViewById(R.id.tv_save_image);
        mTvShareImage = mContentView.findViewById(R.id.tv_share_image);
        mTvOpenUrl = mContentView.findViewById(R.id.tv_open_url);
        mSeparatorLine = mContentView.findViewById(R.id.separator_line);
        mTvCancel = mContentView.findViewById(R.id.tv_cancel);
    }

    /**
     * The rows are looked up only when onCreate runs, which happens on the first show, so this
     * method must be called after that.
     */
    public void setDialogType(int type) {
        if (type == BUTTON_TYPE_URL) {
            //显示分隔线和打开框
            mSeparatorLine.setVisibility(View.VISIBLE);
            mTvOpenUrl.setVisibility(View.VISIBLE);
        } else {
            //隐藏
            mSeparatorLine.setVisibility(View.GONE);
            mTvOpenUrl.setVisibility(View.GONE);
        }
    }

    public void setDialogUrl(String url) {
        this.mUrl = url;
    }

    public void setImageUrl(String url) {
        this.mImageUrl = url;
    }

    public void setOnBottomDialogClickListener(OnBottomDialogClickListener listener) {
        this.mListener = listener;
    }

    public void showDialog() {
        // The isShowing guards make repeated calls to showDialog or dismissDialog harmless.
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
