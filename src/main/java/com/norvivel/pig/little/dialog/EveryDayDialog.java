/*
 * Wraps a CustomDialog for a daily reward popup. It shows a formatted reward amount, a red packet
 * image to claim it and a close icon. The constructor sets the layout and a 0.75 setting through
 * setAttribute. It also turns off both back-key and outside-touch dismissal, so the user cannot
 * close it that way. Callers must call disMissDialog, for example from the listener given to
 * setCloseListener. No clicks are wired until the two setters are called.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.utils.StringUtils;
import com.norvivel.pig.little.widget.CustomDialog;

public class EveryDayDialog {

    private Context mContext;
    private final View mContentView;
    private ImageView mIvClose;
    private ImageView mIvEveryDayRedPaper;
    private final CustomDialog mCustomDialog;
    private TextView mTvEveryDayReward;

    public EveryDayDialog(Context context) {

        this.mContext = context;
        mCustomDialog = new CustomDialog(mContext);
        mContentView = View.inflate(mContext, R.layout.layout_everyday_popup_home, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.75);
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {

        mTvEveryDayReward = (TextView) mContentView.findViewById(R.id.tv_every_day_reward);

        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);

        mIvEveryDayRedPaper = (ImageView) mContentView.findViewById(R.id.iv_every_day_red_paper);



    }

    /**
     * Formats the float through StringUtils.conversion before display and returns this, so the
     * call can be chained before showDialog.
     */
    public EveryDayDialog setTvReward(float golds) {

        mTvEveryDayReward.setText(StringUtils.conversion(golds));

        return this;
    }

    //领取红包
    public void setIvEveryDayRedPaperClick(View.OnClickListener onClickListener) {

        // A null listener is ignored, so passing null cannot clear a handler that was set earlier.
        if (onClickListener == null) {

            return;

        }

        mIvEveryDayRedPaper.setOnClickListener(onClickListener);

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
