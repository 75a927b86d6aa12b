/*
 * Hosts an X5 web view that opens a sign page with the user's stored token added as a query
 * parameter, then reloads it on every resume. A page start shows the loading indicator, and a
 * finished page or an SSL error hides it. Other behaviour is left to X5WebViewClient.
 */
package com.norvivel.pig.little.fragments;

import android.graphics.Bitmap;
import android.util.Log;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.x5web.X5WebBaseView;
import com.norvivel.pig.little.x5web.X5WebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class InviteNewFragment extends BaseFragment {


    private boolean mIsFirstVisible;
    private X5WebBaseView mWebView;

    @Override
    protected void initView() {
        mWebView = (X5WebBaseView) findViewById(R.id.x5_container);
        // The client is attached as soon as the view is found, so page events from any later load
        // reach the loading handlers.
        initListener();
    }

    private void initListener() {
        mWebView.setWebViewClient(new X5WebViewClient(mContext) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Every page start, including reloads on resume, shows the loading indicator
                // again.
                showLoading();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                hideLoading();
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                // The base class handles the SSL error itself; this override also hides the
                // loading indicator, so a failed page does not leave it showing.
                hideLoading();
            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The token is read once, at first visibility, and joined into the URL as it is; if the
        // stored value were null, Java string joining would put the text null in the query.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        mWebView.loadUrl("http://h5.example/question_a/sign.html?token=" + token);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");

        // Reload repeats the current URL, so it keeps the token read at first visibility, even if
        // the stored token has changed since.
        mWebView.reload();
    }




    @Override
    public void initImmersionBar() {
        super.initImmersionBar();

        super.initImmersionBar();

        // Turns off keyboard adjustment for this screen's immersion bar.
        ImmersionBar.with(this)
                .keyboardEnable(false)//输入法遮挡视图
                .init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_layout;
    }

    @Override
    protected void initData() {

    }
}
