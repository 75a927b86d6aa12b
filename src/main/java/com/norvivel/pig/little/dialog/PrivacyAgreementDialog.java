/*
 * Shows a consent dialog that cannot be cancelled, whose message holds two red, tappable links.
 * Each link opens a web page in WebViewActivity through this class's startActivity helper. The
 * constructor inflates the layout into a CustomDialog, and initView then builds the spanned
 * message. The left and right buttons do nothing until the caller supplies listeners through
 * setLeftClickListener and setRightClickListener.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.widget.CustomDialog;

public class PrivacyAgreementDialog {
    private CustomDialog mCustomDialog;
    private Context mContext;
    private View mContentView;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;

    public PrivacyAgreementDialog(Context context) {
        this.mContext = context;
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_privacy_agreement_dialog, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.9);
        // With both cancel flags off, back presses and outside touches are ignored, so the dialog
        // closes only when disMissDialog is called.
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvLeft = mContentView.findViewById(R.id.tv_left);
        mTvRight = mContentView.findViewById(R.id.tv_right);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below are hardcoded character indices into this exact string, so any
        // change to its wording must update all four ranges.
        builder.append("您可以阅读《服务协议》与《隐私政策》了解详细信息。");
        //创建一个 ClickableSpan 对象
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://static.host.example/yonghuxieyi/protocol_notitle.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };

        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://static.host.example/yonghuxieyi/hide_notitle.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };

        // The end index is exclusive. Range 5..11 covers characters 5 to 10, which is 《服务协议》 with
        // both brackets, and 12..18 covers 《隐私政策》 at characters 12 to 17.
        builder.setSpan(clickableSpanAgreement, 5, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(clickableSpanPrivacy, 12, 18,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvContent.setText(builder);

        // 添加文本颜色
        ForegroundColorSpan foregroundColorSpanAgreement = new ForegroundColorSpan(Color.parseColor("#F44336"));
        ForegroundColorSpan foregroundColorSpanPrivacy = new ForegroundColorSpan(Color.parseColor("#F44336"));
        builder.setSpan(foregroundColorSpanAgreement, 5, 11,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpanPrivacy, 12, 18,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so the
        // links would be coloured but would not respond.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The text is set again after the colour spans are added, so the displayed text carries
        // both the click spans and the colour spans.
        mTvContent.setText(builder);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        mTvLeft.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mTvRight.setOnClickListener(listener);
    }

    public void showDialog() {
        // The isShowing checks make repeated show or dismiss calls do nothing instead of acting
        // twice.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        // When the bundle is null, the activity is started with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }
}
