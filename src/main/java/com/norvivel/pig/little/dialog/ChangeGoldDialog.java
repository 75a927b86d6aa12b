/*
 * Wraps a CustomDialog that shows a gold exchange prompt with a count, an exchange button and a
 * close icon. The constructor inflates the layout, attaches it to the dialog, finds the views and
 * wires the clicks, so the setters can be used right after construction. Neither click closes the
 * dialog by itself. The exchange button calls OnChangeGoldListener and the close icon calls
 * OnCloseDialogListener, each passing this wrapper, so callers decide when to call dismissDialog.
 * A click with no listener set does nothing.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.listener.OnCloseDialogListener;
import com.norvivel.pig.little.widget.CustomDialog;

/**
 * description:兑换金币Dialog
 */
public class ChangeGoldDialog {

    private Context mContext;

    private final View mContentView;

    private TextView mTvChangeGoldNum;

    private TextView mTvChangeGold;

    private ImageView mIvClose;

    private OnChangeGoldListener mChangeGoldListener;

    private final CustomDialog mCustomDialog;

    private OnCloseDialogListener<ChangeGoldDialog> mCloseDialogListener;

    public ChangeGoldDialog(Context context) {

        this.mContext = context;

        mContentView = View.inflate(mContext, R.layout.change_gold_layout, null);

       mCustomDialog = new CustomDialog(mContext);

        mCustomDialog.setContentView(mContentView);

        // initView must run before initListener, because initListener sets click handlers on the
        // views that initView finds.
        initView();

        initListener();

    }

    private void initListener() {

        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mChangeGoldListener != null){

                    mChangeGoldListener.changeGoldListener(ChangeGoldDialog.this);

                }
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mCloseDialogListener != null){

                    mCloseDialogListener.closeDialogListener(ChangeGoldDialog.this);

                }
            }
        });


    }

    private void initView() {

        mTvChangeGoldNum = (TextView) mContentView.findViewById(R.id.tv_change_gold_num);

        mTvChangeGold = (TextView) mContentView.findViewById(R.id.tv_change_gold);

        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);

    }

    /**
     * 设置兑换金币数量
     * */
    public ChangeGoldDialog setChangeGoldNum(int goldNum){

        // String.valueOf turns the number into digits. Passing the int straight to setText would
        // make TextView treat it as a string resource id.
        mTvChangeGoldNum.setText(String.valueOf(goldNum));

        // Returning this lets calls chain, for example setChangeGoldNum(500).showDialog().
        return this;
    }

    /**
     * 兑换金币监听
     * */
    public void setOnChangeGoldListener(OnChangeGoldListener changeGoldListener) {
        mChangeGoldListener = changeGoldListener;
    }

    /**
     * 关闭弹窗监听
     * */
    public void setOnCloseDialogListener(OnCloseDialogListener listener){

        mCloseDialogListener = listener;

    }
    /**
     * 显示Dialog
     * */
    public void showDialog(){

        // The isShowing check makes a repeated call do nothing instead of showing the dialog
        // again.
        if(mCustomDialog != null && !mCustomDialog.isShowing()){

            mCustomDialog.show();

        }
    }
    /**
     * 取消Dialog
     * */
    public void dismissDialog(){

        if(mCustomDialog != null && mCustomDialog.isShowing()){

            mCustomDialog.dismiss();

        }
    }
    public  interface OnChangeGoldListener {

        void changeGoldListener(ChangeGoldDialog dialog);

    }
}
