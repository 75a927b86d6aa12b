/*
 * Wraps a non-cancelable CustomDialog that shows a reward from a SignRewardBean and offers three
 * choices: take it plainly, take it doubled, or close. setData must come before setRewardValue and
 * before any claim click, since both read the bean. Either claim button first dismisses the
 * dialog, then tells OnGetRewardListener which way was chosen along with the base amount string.
 * The close icon only dismisses. Afterwards, getCloseFlag reports whether the close icon rather
 * than a claim button ended the dialog.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.bean.SignRewardBean;
import com.norvivel.pig.little.widget.CustomDialog;

/**
 * 领取奖励弹窗
 */
public class NewRedPaperDialog {

    /**
     * These codes are passed as the first argument of getRewardListener. The reward string passed
     * with them is the base num in both cases, so any doubling is left to the listener.
     */
    public final static int GET_REWARD_ONLY = 0; //领取奖励
    public final static int GET_REWARD_WITH_EXTRA = 1; // 奖励翻倍


    private Context mContext;
    private final View mContentView;
    private TextView mTvValue, mTvDesc;
    private TextView mTvDoubleReward;
    private TextView mTvGetRedPaperReward;
    private ImageView mIvClose;
    private final CustomDialog mCustomDialog;
    private OnGetRewardListener mRewardListener;
    /**
     * Starts false. Only the close icon sets it to true, and either claim button sets it back to
     * false.
     */
    private boolean isCloseDialog;
    private SignRewardBean mRewardBean; //奖励数据


    public interface OnGetRewardListener {


        /**
         * 领取奖励按钮监听
         *
         * @param way 领取方式 {@link #GET_REWARD_ONLY}{@link #GET_REWARD_WITH_EXTRA}
         */
        void getRewardListener(int way, String reward);
    }

    public NewRedPaperDialog(Context context) {

        this.mContext = context;
        mContentView = View.inflate(mContext, R.layout.new_red_paper_layout, null);
        mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setContentView(mContentView);
        initView();
        initListener();

    }

    public NewRedPaperDialog setData(SignRewardBean signRewardBean) {

        mRewardBean = signRewardBean;
        return this;
    }

    private void initListener() {

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mCustomDialog != null) {

                    isCloseDialog = true;

                    mCustomDialog.dismiss();

                }
            }
        });

        mTvGetRedPaperReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before dismissing, so getCloseFlag reports a claim even if the close
                // icon was tapped on an earlier showing of this same dialog.
                isCloseDialog = false;

                if (mCustomDialog != null) {

                    mCustomDialog.dismiss();

                }

                if (mRewardListener != null) {

                    // The dialog is already dismissed at this point, so the listener does not need
                    // to close it.
                    mRewardListener.getRewardListener(GET_REWARD_ONLY, mRewardBean.getNum());

                }
            }
        });

        mTvDoubleReward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                isCloseDialog = false;

                if (mCustomDialog != null) {

                    mCustomDialog.dismiss();

                }

                if (mRewardListener != null) {

                    mRewardListener.getRewardListener(GET_REWARD_WITH_EXTRA, mRewardBean.getNum());

                }
            }
        });

    }

    private void initView() {
        mTvValue = (TextView) mContentView.findViewById(R.id.tv_value);
        mTvDesc = (TextView) mContentView.findViewById(R.id.tv_desc);
        mTvGetRedPaperReward = (TextView) mContentView.findViewById(R.id.tv_get_red_paper_reward);
        mTvDoubleReward = (TextView) mContentView.findViewById(R.id.tv_get_double_reward);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
    }


    /**
     * 是否显示翻倍领取按钮
     */
    public NewRedPaperDialog setDoubleRewardVisible(boolean isVisible) {
        // GONE frees the button's layout space when doubling is not offered.
        if (isVisible) {
            mTvDoubleReward.setVisibility(View.VISIBLE);
        } else {
            mTvDoubleReward.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置领取奖励值
     */
    public NewRedPaperDialog setRewardValue() {

        //弹窗数据必须先设置
        if (mRewardBean == null) {

            // A missing setData call fails here with a RuntimeException instead of showing an
            // empty value.
            throw new RuntimeException("请先设置数据");

        }

        //获取金额/金币数
        String reward = mRewardBean.getNum();

        //金额/金币为空时不处理
        if (TextUtils.isEmpty(reward)) return this;

        //金额单独处理
        if (TextUtils.equals("1", mRewardBean.getReward_type())) {

            mTvDesc.setText("元");

            // num holds whole hundredths, so "250" is shown as 2.5. "300" is shown as 3.0, because
            // String.valueOf prints a double with at least one decimal. Text that is not an
            // integer makes parseInt throw NumberFormatException.
            int intMoney = Integer.parseInt(reward);

            mTvValue.setText(String.valueOf(intMoney / 100.0));
        } else {//金币显示不单独处理
            // Any other type code, including null, takes this branch and shows num unchanged.
            mTvDesc.setVisibility(View.GONE);

            mTvValue.setText(reward);

            mTvDesc.setText("金币");
        }

        return this;
    }

    /**
     * 显示Dialog
     */
    public void showDialog() {

        if (mCustomDialog != null && !mCustomDialog.isShowing()) {

            mCustomDialog.show();

        }
    }

    /**
     * 隐藏Dialog
     */
    public void disMiss() {

        if (mCustomDialog != null && mCustomDialog.isShowing()) {

            mCustomDialog.dismiss();

        }
    }

    public void setOnGetRewardListener(OnGetRewardListener listener) {
        mRewardListener = listener;
    }

    /**
     * 获取是否关闭dialog状态
     *
     * @return true表示关闭, 其余为false
     */
    public boolean getCloseFlag() {
        return isCloseDialog;
    }


}
