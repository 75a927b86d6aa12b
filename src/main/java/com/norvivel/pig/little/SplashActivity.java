/*
 * Acts as the launch screen and decides which screen opens next. onCreate fetches a jump key
 * through AppMarkUtil and queues an ad-config request on the thread pool. The key and a stored
 * "isClicked" agreement flag choose the route. "question_a" opens TtqwActivity. "hongbao_a" opens
 * LoginActivity or RedMainActivity depending on the stored token. Any other key first requests
 * runtime permissions and then opens HnMainActivity or CodeLoginActivity. When the flag is unset
 * and the key is one of the two named values, a privacy dialog is shown first, and declining it
 * finishes the activity.
 */
package com.norvivel.pig.little;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.activities.HnMainActivity;
import com.norvivel.pig.little.activities.RedMainActivity;
import com.norvivel.pig.little.bean.AdvertisingConfigurationBean;
import com.norvivel.pig.little.dialog.PrivacyAgreementDialog;
import com.norvivel.pig.little.home.HomeService;
import com.norvivel.pig.little.login.CodeLoginActivity;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.HttpResponse;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.ttqw.TtqwActivity;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.AppMarkUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.L;
import com.norvivel.pig.little.utils.PermissionsUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ThreadPoolUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Implements the PermissionsUtil callback so the utility can report grant or denial back here once
 * it has been fed the system results below.
 */
public class SplashActivity extends BaseActivity implements PermissionsUtil.IPermissionsCallback{
    private static final String TAG = "SplashActivity";
    private ApplicationUtil applicationUtil;
    private AppMarkUtil mAppMarkUtil;
    private PrivacyAgreementDialog mAgreementDialog;
    /**
     * Holds the jump key returned by the market config. It stays null until getMarketConfig
     * succeeds, and the dialog's accept button reads it later to pick a route.
     */
    private String mJumpKey;

    private PermissionsUtil permissionsUtil;
    /**
     * Request code passed to PermissionsUtil for the single permission request this screen makes.
     */
    private int MY_READ_PHONE_STATE = 0x00;
    private Handler uiHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.hideStatusBar();
        setContentView(R.layout.activity_splash);
        mAppMarkUtil = new AppMarkUtil();
        // In a freshly created activity mJumpKey is still null, so this call starts the
        // market-config lookup. Routing happens later, in that lookup's callback.
        goAdActivity();

        // The ad config is loaded off the main thread; nothing in this class waits for its result.
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpUtil.getAdConfig();

            }
        });
    }

    /**
     * Posts an empty JSON object as a text/plain body. The request runs on the io scheduler and
     * the callback is delivered on the main thread. On code 0 the whole response is converted to
     * AdvertisingConfigurationBean and stored on the application singleton, where other screens
     * can read it.
     */
    public void AdvertisingConfigurationInfo(){

        String sp_token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject map = new JSONObject();
        L.i("FastTaskPresenter===", "getFastTaskList1: ,typeId=");
        AesEncryptUtil.subTokenSixteen(sp_token);
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"),map.toJSONString());
        HnHttpClient.getInstance().getService(HomeService.class)
                .getAdvertisingConfiguration(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        Integer integer = response.getInteger("code");

                        response.getString("msg");

                        // Only code 0 counts as success. Any other code leaves the previously
                        // stored bean unchanged.
                        if (integer == 0) {

                            Log.e("response--11->>:", response + "");
                            AdvertisingConfigurationBean advertisingConfigurationBean = JSONObject.toJavaObject(response, AdvertisingConfigurationBean.class);
                            ZjswApplication.getInstance().setAdvertisingConfigurationBean(advertisingConfigurationBean);
                        }


                    }

                    @Override
                    public void onError(Throwable e) {

                        // Lets CommonObserver run its own error handling before this screen logs
                        // the failure.
                        super.onError(e);
                        L.i(TAG,"---失败--->>>");
                    }
                });

    }
    /**
     * Skips the lookup when a jump key is already known, so the config is fetched once per
     * activity instance.
     */
    private void goAdActivity() {
        if(mJumpKey == null || "".equals(mJumpKey)){
            getMarketConfig();
        }
    }
    /**
     * 获取商店配置信息
     */
    private void getMarketConfig() {
        // Success routes on the returned key. Failure falls straight through to the question
        // screen, so a network error still leaves the splash.
        mAppMarkUtil.getAppMarkConfig(new HttpResponse<String>() {
            @Override
            public void onSuccess(String jumpKey) {
                mJumpKey = jumpKey;
                //判断是否已经同意协议
                boolean isClicked = SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).getBoolean("isClicked", false);
                // For example, with the flag set and key "hongbao_a", requestHongbaoPermissions
                // runs and goes to login or RedMainActivity without any permission prompt.
                if (isClicked) {
                    //表示已同意
                    if (TextUtils.equals("question_a",mJumpKey)) {
                        jumpToQuestion();
                    }
                    else if(TextUtils.equals("hongbao_a",mJumpKey)){
                        requestHongbaoPermissions();
                    }
                    else {
                        requestPermissions();
                    }
                } else {
                    // Without agreement, only the two named keys get the dialog. Every other key
                    // goes to the permission request with no dialog.
                    if (TextUtils.equals("question_a", mJumpKey)) {
                        showAgreementDialog();
                    }
                    else if(TextUtils.equals("hongbao_a",mJumpKey)){
                       showAgreementDialog();
                    }
                    else {
                        requestPermissions();
                    }
                }
            }

            @Override
            public void onFail(String e) {
                jumpToQuestion();
            }
        });
    }
    /**
     * 显示隐私协议弹窗
     */
    private void showAgreementDialog() {
        // A new dialog is built on each call. The field keeps it so both click listeners can
        // dismiss it.
        mAgreementDialog = new PrivacyAgreementDialog(this);
        mAgreementDialog.showDialog();
        // Declining dismisses the dialog and finishes the splash, which closes the app if this is
        // the only activity.
        mAgreementDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAgreementDialog.disMissDialog();
                finish();
            }
        });
        mAgreementDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	mAgreementDialog.disMissDialog();
                // Agreement is saved before routing so the next launch skips the dialog.
                SharedPreferencesUtils.getInstance(ZjswApplication.getInstance()).setBoolean("isClicked",true);
                //判断渠道
                if(TextUtils.equals("question_a",mJumpKey)){
                    jumpToQuestion();
                }else if(TextUtils.equals("hongbao_a",mJumpKey)){
                    requestHongbaoPermissions();
                }
            }
        });
    }
    private void jumpToQuestion(){
        // finish removes the splash from the back stack. overridePendingTransition comes after
        // startActivity and finish so the switch uses a fade.
        Intent intent = new Intent(SplashActivity.this, TtqwActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    private void requestPermissions() {
        // Asks for phone state, coarse location and storage write under request code 0. The
        // outcome arrives through onRequestPermissionsResult, which hands it to PermissionsUtil,
        // which then calls onPermissionsGranted or onPermissionsDenied.
        permissionsUtil = PermissionsUtil.with(this)
                .requestCode(MY_READ_PHONE_STATE)
                .isDebug(true)
                .permissions(Manifest.permission.READ_PHONE_STATE
                        ,Manifest.permission.ACCESS_COARSE_LOCATION
                        ,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request();
    }
    
    private void requestHongbaoPermissions(){ 
 	   // A null or empty stored token means not logged in and opens LoginActivity; otherwise
 	   // RedMainActivity opens. The splash is finished in both cases.
 	   String sp_token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
 		  if (TextUtils.isEmpty(sp_token)) {
 			   Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
 			   startActivity(intent);
 			  	 
 		   } else {
 		
 			   Intent intent = new Intent(SplashActivity.this, RedMainActivity.class);
 			   startActivity(intent);
 		   }
 		 
 		  finish();
 		 overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    /**
     * 获取权限成功
     *
     * @param requestCode      请求码
     * @param permissions 请求成功的权限组
     */
    @Override
    public void onPermissionsGranted(int requestCode, String... permissions) {
        // Routing does not depend on which permissions were granted.
        goToMainActivity();
    }
    /**
     * 权限获取失败
     *
     * @param requestCode     请求码
     * @param permissions 请求失败的权限组
     */
    @Override
    public void onPermissionsDenied(int requestCode, String... permissions) {
        android.util.Log.i(TAG, "没有获取权限应用：" + permissions);
        // On denial the user is warned with a long toast and the flow continues to the same next
        // screen as a grant.
        ToastUtil.showLong(this,"没有获取权限应用可能会出现异常!");
        goToMainActivity();
    }

    /**
     * 请求权限结果，对应Activity中的onRequestPermissionsResult()方法。
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // permissionsUtil stays null until requestPermissions has run, so results arriving before
        // that are passed only to the superclass.
        if (permissionsUtil != null) {
            permissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded under the same null guard, so they reach PermissionsUtil
        // only after a request was built.
        if (permissionsUtil != null) {
            permissionsUtil.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    private void goToMainActivity() {
        // A non-null, non-empty token opens HnMainActivity; otherwise CodeLoginActivity opens.
        // Only the login branch finishes the splash and applies the fade.
        String sp_token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        if(sp_token != null && !"".equals(sp_token)){
            Intent intent = new Intent(SplashActivity.this, HnMainActivity.class);
            startActivity(intent);

        }else{
            Intent intent = new Intent(SplashActivity.this, CodeLoginActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }
    }

}
