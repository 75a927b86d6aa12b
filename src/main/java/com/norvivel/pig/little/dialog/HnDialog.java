/*
 * Wraps a CustomDialog with a message and left and right text buttons. It is built once in the
 * constructor, then configured through chained setters before showDialog. setCancelable(false)
 * means the back key does not close it. Callers must close it through disMiss, for example from a
 * button listener they set.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.widget.CustomDialog;

public class HnDialog {

    private View mContentView;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;
    private CustomDialog mCustomDialog;
    private Context mContext;

    public HnDialog(Context context) {
        this.mContext = context;
        mContentView = View.inflate(mContext, R.layout.hn_dalog_layout, null);
        mCustomDialog = new CustomDialog(mContext);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setContentView(mContentView);
        initView();
    }

    private void initView() {

        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);

    }
    private void initListener() {

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();

            }
        });

        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();

                if (TextUtils.equals("联系客服", mTvLeft.getText().toString())) {

                    openQQ();


                } else {

                    StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");

                    SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance()
                            .getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);

                    HnHttpClient.getInstance().setActiveDevice(false);

                    ActivityUtils.finishAllActivity();

                }
            }
        });
    }
    /**
     * Replaces any earlier click handler on the right button. The handler does not close the
     * dialog unless it calls disMiss itself.
     */
    public void setTvRightListener(View.OnClickListener onClickListener) {

        mTvRight.setOnClickListener(onClickListener);

    }
    /**
     * Follows the same rule for the left button. Unlike the EveryDayDialog setters, a null
     * listener is passed through here, which clears the handler.
     */
    public void setTvLeftListener(View.OnClickListener onClickListener) {

        mTvLeft.setOnClickListener(onClickListener);

    }

    /**
     * Each setter returns this, so a dialog can be built as new
     * HnDialog(ctx).setContent(...).setLeftDesc(...) and then shown.
     */
    public HnDialog setContent(String content) {

        mTvContent.setText(content);

        return this;

    }

    /**
     * 设置一个按钮
     * */
    public HnDialog setOneButton(){

        // GONE also frees the space the button took in the layout, unlike INVISIBLE. No method
        // here sets it back to VISIBLE.
        mTvRight.setVisibility(View.GONE);


        return this;
    }


    public HnDialog setLeftDesc(String desc) {

        mTvLeft.setText(desc);

        return this;

    }

    public HnDialog setRightDesc(String desc) {

        mTvRight.setText(desc);

        return this;

    }

    public void showDialog() {

        // Guarding with isShowing keeps a second showDialog call from showing the dialog again.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {

            mCustomDialog.show();

        }

    }

    public void disMiss() {

        if (mCustomDialog != null && mCustomDialog.isShowing()) {

            mCustomDialog.dismiss();

        }

    }

    /**
     * Starts an ACTION_VIEW intent on a fixed chat URI. When no installed app handles it,
     * startActivity throws ActivityNotFoundException. The catch turns this into a long toast
     * asking the user to install the chat app, instead of crashing.
     */
    public void openQQ() {

        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1")));
        } catch (Exception e) {

            e.printStackTrace();
            ToastUtil.showLong(mContext, "请检查是否安装QQ");

        }

    }

}
