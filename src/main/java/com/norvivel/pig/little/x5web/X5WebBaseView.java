/*
 * An X5 WebView that turns on JavaScript, DOM storage, file access and wide-viewport layout, then
 * exposes two script bridges under fixed names. DsBridge resolves a page call by reflection
 * against public @JavascriptInterface methods of JsCallApi. The page gets its reply in one of two
 * ways: the synchronous return string, or, for methods that take a handler, a later complete().
 * JsAccessEntrace turns that complete() into a javascript: URL loaded on the main thread.
 */
package com.norvivel.pig.little.x5web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.x5web.jsBridge.CompletionHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.Method;

/**
 * The app's X5 web view. It registers the two bridges its pages call:
 * JsAndroidCallbackApi as window.android (plain methods; answers come back through
 * getJsAccessEntrace().quickCallJs), and JsCallApi behind window._dsbridge in the dsBridge style:
 * the page calls _dsbridge.call(name, '{"data":arg,"_dscbstub":"cb"}'); a method (Object) or
 * (Object, CompletionHandler) of JsCallApi runs with that arg, the call answers
 * '{"code":0,"data":result}' (code -1 for an unknown method), and handler.complete(v) calls
 * window[cb](v) on the page.
 */
public class X5WebBaseView extends WebView {
    public static final String ANDROID_BRIDGE = "android";
    public static final String DS_BRIDGE = "_dsbridge";
    private static final String TAG = "X5WebBaseView";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final JsAccessEntrace mJsAccessEntrace = new JsAccessEntrace();
    private JsCallApi mJsCallApi;

    public X5WebBaseView(Context context) {
        super(context);
        init();
    }

    public X5WebBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // mJsCallApi is created before the bridges are added, because DsBridge.call invokes
        // methods on it.
        mJsCallApi = new JsCallApi(this);
        addJavascriptInterface(new JsAndroidCallbackApi(this), ANDROID_BRIDGE);
        addJavascriptInterface(new DsBridge(), DS_BRIDGE);
    }

    public JsAccessEntrace getJsAccessEntrace() {
        return mJsAccessEntrace;
    }

    /** Calls page functions from any thread: fn('arg1','arg2') runs on the UI thread. */
    public class JsAccessEntrace {
        public void quickCallJs(String method, String... params) {
            // Builds javascript:fn(a,b). quickCallJs("cb", "hi") gives javascript:cb("hi"), with
            // each parameter written as a JSON string literal so any quotes or backslashes in it
            // stay inside the string.
            StringBuilder js = new StringBuilder("javascript:").append(method).append('(');
            for (int i = 0; params != null && i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                // Raw U+2028 and U+2029 are escaped because older JavaScript engines end a string
                // literal at them, which would break the script.
                js.append(JSON.toJSONString(params[i]).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029"));
            }
            final String script = js.append(')').toString();
            // loadUrl is posted rather than called, because WebView methods must run on the UI
            // thread; the script therefore runs after the caller returns, in posting order.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    /** The page side of JsCallApi. */
    class DsBridge {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject answer = new JSONObject();
            // args is checked again after parsing, so a null parse result leaves both data and the
            // callback name null.
            JSONObject args = argStr == null ? new JSONObject() : JSON.parseObject(argStr);
            Object data = args == null ? null : args.get("data");
            final String callback = args == null ? null : args.getString("_dscbstub");
            try {
                // The (Object, CompletionHandler) form is looked up first, so when JsCallApi has
                // both forms of a name, the handler form wins.
                Method method = find(methodName, true);
                Object result;
                if (method != null) {
                    // The handler captures the callback name. Without _dscbstub in the arguments,
                    // complete() does nothing; otherwise each complete() call reaches the page
                    // again.
                    result = method.invoke(mJsCallApi, data, new CompletionHandler<String>() {
                        @Override
                        public void complete(String value) {
                            if (callback != null) {
                                mJsAccessEntrace.quickCallJs(callback, value);
                            }
                        }
                    });
                } else {
                    method = find(methodName, false);
                    if (method == null) {
                        answer.put("code", -1);
                        return answer.toJSONString();
                    }
                    result = method.invoke(mJsCallApi, data);
                }
                answer.put("code", 0);
                answer.put("data", result);
            } catch (Exception e) {
                L.e(TAG, methodName + ": " + e);
                answer.put("code", -1);
            }
            return answer.toJSONString();
        }

        private Method find(String name, boolean withHandler) {
            // Parameter types must match exactly, so a method taking String instead of Object is
            // not found.
            Class<?>[] types = withHandler ? new Class<?>[]{Object.class, CompletionHandler.class} : new Class<?>[]{Object.class};
            try {
                Method method = JsCallApi.class.getMethod(name, types);
                // getMethod sees public methods, including inherited ones; only those marked
                // @JavascriptInterface are returned, so other public methods stay out of the
                // pages' reach.
                return method.isAnnotationPresent(JavascriptInterface.class) ? method : null;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }
    }
}
