/*
 * Shows a web page in an X5 web view, taking its URL and title from intent extras. initView
 * configures the toolbar and status bar from those extras and may append a stored token to the
 * URL. getX5WebView supplies the view, and start attaches the clients and then loads the page.
 * Messages from EventBus can close the screen, open a main-screen tab, or call a JavaScript
 * function in the page. A long press on an image analyzes the image and fills a bottom dialog
 * according to the result.
 */
package com.norvivel.pig.little.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.EventMainTab;
import com.norvivel.pig.little.listener.AnalyzeCallback;
import com.norvivel.pig.little.ui.itoolbar.IToolBar;
import com.norvivel.pig.little.utils.AnalyzeBitmapUtil;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.widget.BottomDialog;
import com.norvivel.pig.little.x5web.X5Utils;
import com.norvivel.pig.little.x5web.X5WebBaseActivity;
import com.norvivel.pig.little.x5web.X5WebBaseView;
import com.norvivel.pig.little.x5web.X5WebChromeClient;
import com.norvivel.pig.little.x5web.X5WebViewClient;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebViewActivity extends X5WebBaseActivity {


    private IToolBar mTitle;
    /**
     * An empty title, or one containing "任务", hides the toolbar and makes onResume call the page's
     * refresh script.
     */
    private String mTitleName;
    private String mUrl;
    private AnalyzeBitmapUtil mAnalyzeBitmapUtil;
    private BottomDialog mBottomDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_view);
        // Registration here is paired with unregister in onDestroy so the bus stops delivering
        // events to this instance once it is gone.
        EventBus.getDefault().register(this);
        mTitle = findViewById(R.id.title);
        mUrl = getIntent().getStringExtra("url");
        mAnalyzeBitmapUtil = new AnalyzeBitmapUtil(this);
        mBottomDialog = new BottomDialog(this);
        mTitleName = getIntent().getStringExtra("title");
        boolean everyDayPaper = getIntent().getBooleanExtra("everyDayPaper", false);
        boolean fromPart = getIntent().getBooleanExtra("from_part", false);
        // The from_part path hides the toolbar, colors the status bar and, when a token is stored,
        // appends it to the URL; the url extra must be present because contains is called on it.
        if (fromPart) {
            mTitle.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .statusBarColor(R.color.color_part_title)
                    .fitsSystemWindows(true)
                    .keyboardEnable(true)
                    .init();
            StringBuilder url = new StringBuilder();
            String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
            if (!TextUtils.isEmpty(token)) {
                // With token T, "/page" becomes "/page?token=T" and "/page?a=1" becomes
                // "/page?a=1&token=T"; with no stored token the URL is loaded unchanged.
                if (mUrl.contains("?")) {
                    url.append(mUrl).append("&").append("token=").append(token);
                } else {
                    url.append(mUrl).append("?").append("token=").append(token);
                }
                mUrl = url.toString();
            }

        } else {
            // Both cases hide the toolbar, but only an empty title also applies initImmersionBar;
            // the title text is set in every case.
            if (TextUtils.isEmpty(mTitleName) || mTitleName.contains("任务")) {
                mTitle.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mTitleName)) {
                    initImmersionBar();
                }
            } else {
                mTitle.setVisibility(View.VISIBLE);
            }
            mTitle.setTitle(mTitleName);
            // The everyDayPaper extra additionally switches to the blue, dark-font status bar.
            if (everyDayPaper) {
                statusBlueDarkFont();
            }
        }
    }

    @Override
    protected X5WebBaseView getX5WebView() {
        // Looks up the view in the activity_web_view layout, which initView sets as the content
        // view.
        return findViewById(R.id.webView);
    }

    @Override
    protected void start() {
        // Clients are attached before the URL is loaded, so even the first page load reaches
        // onPageStarted and shows the loading view.
        initListener();
        initData();
    }

    private void initListener() {

        mWebView.setWebChromeClient(new X5WebChromeClient(this) {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }


            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                Log.i("test", "openFileChooser 3");
                // Keeps the callback in uploadFile so the chosen file can be returned to the page
                // once the chooser started by X5Utils finishes.
                WebViewActivity.this.uploadFile = valueCallback;
                X5Utils.openFileChooseProcess(WebViewActivity.this);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Array-based variant of the chooser; returning true tells the web view the
                // request is being handled.
                Log.i("test", "openFileChooser 4:" + filePathCallback.toString());
                WebViewActivity.this.uploadFiles = filePathCallback;
                X5Utils.openFileChooseProcess(WebViewActivity.this);
                return true;
            }

        });
        mWebView.setWebViewClient(new X5WebViewClient(this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The loading view shown here is hidden either in onPageFinished or on an SSL
                // error.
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
                hideLoading();
            }
        });
        webViewLongClick();
    }


    private void initData() {
        mWebView.loadUrl(mUrl);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(mTitleName) || mTitleName.contains("任务")) {
            // On every resume, pages without a visible title run the page's refResh JavaScript
            // function so their content is reloaded.
            mWebView.loadUrl("javascript:refResh()");
        }
    }

    /**
     * 长按图片时解析图片并弹出底部对话框
     */
    private void webViewLongClick() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                // Only the three image hit types are handled; any other long press does nothing
                // and is left unconsumed.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
                        || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    final String imageUrl = hitTestResult.getExtra();
                    Log.i("test", "webViewLongClick:" + imageUrl);
                    mAnalyzeBitmapUtil.analyzeBitmap(imageUrl, new AnalyzeCallback() {
                        @Override
                        public void onAnalyzeSuccess(Bitmap pBitmap, String url) {
                            Log.i("test", "onAnalyzeSuccess:" + url);
                            mBottomDialog.show();
                            // The dialog is shown first and then configured: a result starting
                            // with "http" sets type 1 along with both the result URL and the image
                            // URL, and anything else sets type 2.
                            if (url.startsWith("http")) {
                                mBottomDialog.setDialogType(1);
                                mBottomDialog.setDialogUrl(url);
                                mBottomDialog.setImageUrl(imageUrl);
                            } else {
                                mBottomDialog.setDialogType(2);
                            }
                        }

                        @Override
                        public void onAnalyzeFailed() {
                            Log.i("test", "onAnalyzeFailed:");
                        }
                    });
                }
                // Returning false leaves the long press unconsumed, so the web view still receives
                // it.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only once there is nothing left
        // to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskEvent(Object eventBean) {
        // An EventMainTab event closes the screen; string messages are compared one by one, so
        // each matching message runs its own action.
        if (eventBean instanceof EventMainTab) {
            finish();
        } else if (eventBean instanceof String) {
            String enventMsg = (String) eventBean;
            if (TextUtils.equals("返回", enventMsg)) {
                finish();
            }
            if (TextUtils.equals("reward_video", enventMsg)) {
                // A "reward_video" message tells the page, through its postRewardCoin JavaScript
                // function, that a reward video was watched.
                postRewardCoin(100);
            }
            if (TextUtils.equals("eran_tab_app", enventMsg)) {
                Intent intent = new Intent(WebViewActivity.this, HnMainActivity.class);
                // Both tab messages open HnMainActivity with index 1; index_type is 1 for
                // "eran_tab_app" and 0 for "eran_tab_game", and this screen then closes.
                intent.putExtra("index", 1);
                intent.putExtra("index_type", 1);
                startActivity(intent);
                finish();

            }
            if (TextUtils.equals("eran_tab_game", enventMsg)) {
                Intent intent = new Intent(WebViewActivity.this, HnMainActivity.class);
                intent.putExtra("index", 1);
                intent.putExtra("index_type", 0);
                startActivity(intent);
                finish();

            }
        }
    }

    /**
     * 激励视频奖励
     */
    private void postRewardCoin(int coin) {
        Log.e("TAG", "postRewardCoin: 上传观看激励视频奖励");
        // Runs the page's postRewardCoin JavaScript function.
        mWebView.loadUrl("javascript:postRewardCoin()");
    }
}
