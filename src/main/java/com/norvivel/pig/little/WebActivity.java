/*
 * Displays one web page in a WebView, taking the address from the launching Intent's action
 * string. JavaScript and zoom controls are on, and links clicked inside the page load in the same
 * view.
 */
package com.norvivel.pig.little;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebActivity extends Activity {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_acty_ne);
		initView();
	}

	protected void initView() {
		// The URL travels in the Intent action rather than in an extra, so callers must set the
		// action to the address.
		String url = getIntent().getAction();
		
		 webView = (WebView)findViewById(R.id.webview);
		 
		 WebSettings settings = webView.getSettings();
         //设置能够解析Javascript
		 settings.setJavaScriptEnabled(true);
		 // File access is allowed, but the two settings after it stop pages loaded from file URLs
		 // from reading other files or other origins.
		 settings.setAllowFileAccess(true);
		 settings.setAllowFileAccessFromFileURLs(false);
		 settings.setAllowUniversalAccessFromFileURLs(false);
		 settings.setBuiltInZoomControls(true);
        //加载页面，地址取自Intent的action
		 webView.loadUrl(url);		  
		 // The client is attached right after loadUrl is called, so it also handles link clicks on
		 // the first page.
		 webView.setWebViewClient(new webViewClient());  
	}
	private class webViewClient  extends WebViewClient {   
        @Override   
        public boolean shouldOverrideUrlLoading(WebView view, String url) {   
            //  重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边  
            view.loadUrl(url);   
            return true;   
        }  
   }  
}
