/*
 * Wraps a non-cancelable CustomDialog for a new-user red packet popup, with a close icon and two
 * images that both act as the claim button. The constructor inflates the layout, applies a 0.75
 * setting through setAttribute, turns off back-key and outside-touch dismissal, and finds the
 * views. Click handlers come only from the two setters, and callers close the dialog through
 * disMissDialog.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.widget.CustomDialog;

public class NewHandRedDialog {

    private Context mContext;
    private final View mContentView;
    private ImageView mIvClose;
    private ImageView mIvNewHandRedPaper;
    private final CustomDialog mCustomDialog;
    private ImageView ivNewHandBottom;

    public NewHandRedDialog(Context context) {

        this.mContext = context;
        mCustomDialog = new CustomDialog(mContext);
        mContentView = View.inflate(mContext, R.layout.layout_new_hand_red_paper_popup_home, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.75);
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {

        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mIvNewHandRedPaper = (ImageView) mContentView.findViewById(R.id.iv_new_hand_paper);
        ivNewHandBottom = (ImageView) mContentView.findViewById(R.id.iv_new_hand_paper_bottom);

    }

    //领取红包
    public void setNewHandRedPaperClick(View.OnClickListener onClickListener) {

        // Null is ignored, so an earlier handler stays in place.
        if (onClickListener == null) {

            return;

        }

        // The same listener goes on both the main image and the bottom image, so a tap on either
        // claims the packet the same way.
        mIvNewHandRedPaper.setOnClickListener(onClickListener);
        ivNewHandBottom.setOnClickListener(onClickListener);

    }

    //关闭弹框
    public void setCloseListener(View.OnClickListener onClickListener) {

        if (onClickListener == null) {

            return;

        }

        mIvClose.setOnClickListener(onClickListener);
    }

    //显示弹框
    public void showDialog() {

        if (mCustomDialog != null && !mCustomDialog.isShowing()) {

            mCustomDialog.show();

        }

    }

    //取消弹框
    public void disMissDialog() {

        if (mCustomDialog != null && mCustomDialog.isShowing()) {

            mCustomDialog.dismiss();

        }
    }
}
