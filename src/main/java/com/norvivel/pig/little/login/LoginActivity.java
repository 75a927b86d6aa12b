/*
 * Login entry screen whose main path is WeChat sign-in through UMShareAPI. The authorised profile
 * map is turned into a JSON params object, LoginPresenter sends it, and on success the credentials
 * are stored before an app-mark lookup picks which home activity to open. A failed login clears
 * the stored token and then either opens the code-login screen or shows the server message. Other
 * buttons open web pages in BrowserActivity or the code-login screen. A from_part extra shows a
 * close button, and back presses use a two-second double-press exit.
 */
package com.norvivel.pig.little.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.activities.RedMainActivity;
import com.norvivel.pig.little.dialog.PrivacyAgreementDialog;
import com.norvivel.pig.little.part.ui.PartJobActivity;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.ttqw.TtqwActivity;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AppMarkUtil;
import com.norvivel.pig.little.utils.PermissionsUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

/**
 * description：登录页
 */
public class LoginActivity extends BaseActivity {
    private PermissionsUtil permissionsUtil;
    private int MY_READ_PHONE_STATE = 0;

    public static WeakReference<LoginActivity> loginActivityWeakReference;

    /**
     * Holds the time of the last back press that showed the exit hint; it starts at construction
     * time.
     */
    long firstTime = System.currentTimeMillis();

    private LoginPresenter mLoginPresenter;

    private AppMarkUtil mAppMarkUtil;

    // 协议dialog
    private PrivacyAgreementDialog mAgreementDialog;
    /**
     * Read from the from_part intent extra; in this class it only controls whether the close
     * button is shown.
     */
    private boolean mFromPart;
    private String mJumpKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mLoginPresenter = new LoginPresenter(this);
        mAppMarkUtil = new AppMarkUtil();
        mFromPart = getIntent().getBooleanExtra("from_part", false);
        ImageView ivClose = findViewById(R.id.iv_close);
        if (mFromPart) {
            ivClose.setVisibility(View.VISIBLE);
        } else {
            ivClose.setVisibility(View.GONE);
        }
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_auth_login://微信登录
                openWechatLoginActivity();
                break;
            case R.id.contact_service://联系客服
                this.goToContactService();
                break;
            case R.id.user_agreement://用户协议
                this.goToUserAgreement();
                break;
            case R.id.user_agreement_w://隐私政策
                this.goPrivacyPolicy();
                break;
            case R.id.phone_login:
                this.startCodeActivity();
                break;
            // The close button is visible only when the screen was opened with from_part, and it
            // just finishes this screen.
            case R.id.iv_close:
                this.finish();
            default:
                break;
        }
    }

    //用户协议
    public void goToUserAgreement() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://static.app-site.example/yonghuxieyi/protocol_notitle.html");
        startActivity(intent);
    }

    //隐私政策
    public void goPrivacyPolicy() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://static.app-site.example/yonghuxieyi/hide_notitle.html");
        startActivity(intent);
    }

    //联系客服
    public void goToContactService() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", "http://static.app-site.example/problem");
        startActivity(intent);
    }

    //到验证码登录界面
    public void startCodeActivity() {
        Intent intent = new Intent(this, CodeLoginActivity.class);
        intent.putExtra("LOGIN_TYPE", 2);
        this.startActivity(intent);
    }

    /**
     * 微信授权获取用户信息并登录
     */
    private void openWechatLoginActivity() {
        Log.i("authWechat-", "获取微信信息");
        // Configures UMShareAPI to authorise when it fetches user info, before the request below
        // is issued.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // The listener's callbacks decide the next step: onComplete continues to login, onError
        // falls back to code login, and onCancel only shows a toast.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.i("微信信息-onStart-", share_media.getName());
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                StringBuilder sb = new StringBuilder();
                Iterator iterator = map.keySet().iterator();
                String key;
                while (iterator.hasNext()) {
                    key = iterator.next().toString();
                    // 只记录字段名，不记录令牌等敏感值
                    sb.append(key + "\n");
                }

                String info = sb.toString();
                Log.i("微信信息-onComplete-", info);
                // Maps the platform's field names to the server's: name becomes nickName, iconurl
                // becomes avatar and gender becomes sex. A key absent from the map is stored as
                // null.
                JSONObject params = new JSONObject();
                try {
                    params.put("openid", map.get("openid"));
                    params.put("nickName", map.get("name"));
                    params.put("avatar", map.get("iconurl"));
                    params.put("sex", map.get("gender"));
                    params.put("country", map.get("country"));
                    params.put("province", map.get("province"));
                    params.put("city", map.get("city"));
                    params.put("unionid", map.get("unionid"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even if a put threw, using whichever fields were added.
                login(params);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.i("授权失败", share_media.getName() + throwable.getMessage());
                ToastUtil.showLong(LoginActivity.this, share_media.getName() + "授权失败,请使用验证码登录");
                // After a 600 ms delay on the BaseActivity mainHandler, the code-login screen
                // opens as the fallback sign-in route.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCodeActivity();
                    }
                }, 600);

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.i("用户已取消", share_media.getName());
                // Cancelling leaves the user on this screen and starts no retry.
                ToastUtil.showLong(LoginActivity.this, "您已取消授权");
            }
        });
    }

    private void login(final JSONObject params) {
        // Paired with hideLoading in both the success and the failure callback of the presenter
        // call.
        showLoading();
        mLoginPresenter.wechatLogin(params, new HttpResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Credentials are written first, so they are in storage before getAndroidKey
                // starts its lookup and before any home screen opens.
                mLoginPresenter.saveLoginInfo(response);
                hideLoading();
                getAndroidKey(params);
            }

            @Override
            public void onFail(String message) {
                hideLoading();
                // Every failure wipes the stored token by writing an empty string.
                StoreUtils.setString(LoginActivity.this, Constants.SpConstants.SP_TOKEN, "");
                // LoginPresenter reports server code 200046 as this literal string, and that case
                // opens code login instead of showing a toast.
                if (TextUtils.equals(message, "200046")) {
                    Intent intent = new Intent(LoginActivity.this, CodeLoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showLong(LoginActivity.this, message);
                }
            }
        });
    }


    /**
     * Asks AppMarkUtil for the app mark and routes by it, reading nickName and avatar back out of
     * the params built in onComplete.
     */
    private void getAndroidKey(JSONObject params) {
        mAppMarkUtil.getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String appMark) {
                Intent intent = new Intent();
                // job_a and question_a both persist the WeChat nickname and avatar under nickName
                // and iconurl and pass the nickname as an extra; they differ only in the target
                // activity.
                if ("job_a".equals(appMark)) {
                    String nikeName = params.getString("nickName");
                    String iconUrl = params.getString("avatar");
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("nickName", nikeName);
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("iconurl", iconUrl);
                    intent.setClass(LoginActivity.this, PartJobActivity.class);
                    intent.putExtra("nickName", nikeName);
                } else if ("question_a".equals(appMark)) {
                    String nikeName = params.getString("nickName");
                    String iconUrl = params.getString("avatar");
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("nickName", nikeName);
                    SharedPreferencesUtils.getInstance(LoginActivity.this).setString("iconurl", iconUrl);
                    intent.setClass(LoginActivity.this, TtqwActivity.class);
                    intent.putExtra("nickName", nikeName);
                } else if ("hongbao_a".equals(appMark)) {
                    intent.setClass(LoginActivity.this, RedMainActivity.class);
                } else {
                    intent.setClass(LoginActivity.this, HnMainActivity.class);
                }
                startActivity(intent);
                // Finishing here removes the login screen once the chosen home screen has been
                // started.
                LoginActivity.this.finish();
            }

            // A failed lookup opens no screen, so the user stays on the login screen.
            @Override
            public void onFail(String message) {

            }
        });
    }


    /**
     * 双击退出
     */
    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // A press more than 2000 ms after the last hint shows the hint and restarts the window. A
        // second press inside the window calls setActiveDevice(false) on the shared HnHttpClient
        // and then closes every activity.
        if (secondTime - firstTime > 2000) {
            ToastUtil.showLong(this, "再按一次退出程序");
            firstTime = secondTime;
        } else {
            HnHttpClient.getInstance().setActiveDevice(false);
            ActivityUtils.finishAllActivity();
        }
    }

    private void initData() {
    }
}
