/*
 * Phone-number login screen: doClick routes button taps to logging in, sending an SMS code, two
 * web pages or the WeChat login screen. Logging in and sending a code both require the mobile
 * field to be 11 digits starting with 1 before the number is passed to HttpUtil. Sending a code
 * also runs a three-minute countdown on the send button. Back presses use a two-second
 * double-press exit.
 */
package com.norvivel.pig.little.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.BrowserActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.retrofit.HttpUtil;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.ToastUtil;

import java.util.regex.Pattern;

/**
 * 验证码登录界面
 */
public class CodeLoginActivity extends BaseActivity {
  /**
   * Holds the time of the last back press that showed the exit hint. It starts at construction
   * time, so a back press within two seconds of the screen opening exits at once.
   */
  long firstTime = System.currentTimeMillis();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    super.setContentView(R.layout.code_activity_login);
  }

  public void doClick(View v){
    switch (v.getId()){
      case R.id.verifycode_login_btn:
        doVerifycodeLoginBtn();
        break;
      case R.id.contact_service:
        this.goToContactService();
        break;
      case R.id.user_agreement:
        this.goToUserAgreement();
        break;
      case R.id.verifycode_login_get_verifycode:
        this.sendVerifyCodeSMS();
        break;
      case R.id.wechat_login:
        this.goToWechatActivity();
        break;
    }
  }

  //验证码登录
  private void doVerifycodeLoginBtn() {
    EditText mobileEdit=super.findViewById(R.id.verifycode_login_mobile);
    EditText verifycodeEdit=super.findViewById(R.id.verifycode_login_verifycode);

    final String mobile=mobileEdit.getText().toString();
    final String verifycode=verifycodeEdit.getText().toString();

    if(mobile==null || "".equals(mobile.trim())){
      ToastUtil.showLong(this, "请输入手机号");
      return;
    }
    // Only 11 digits with a leading 1 are accepted: 12345678901 passes, while 22345678901 or a
    // 10-digit number is rejected.
    if(!Pattern.matches("^1\\d{10}$",mobile) || mobile.length()!=11){
      ToastUtil.showLong(this, "请输入正确的手机号");
      return;
    }

    if(verifycode==null || "".equals(verifycode.trim())){
      ToastUtil.showLong(this, "请输入验证码");
      return;
    }

    HttpUtil.verifycodeLogin(this, mobile, verifycode);
  }


  //发送验证码
  private void sendVerifyCodeSMS() {
    EditText mobileEdit=super.findViewById(R.id.verifycode_login_mobile);
    final String mobile=mobileEdit.getText().toString();

    if(mobile==null || "".equals(mobile.trim())){
      ToastUtil.showLong(this, "请输入手机号");
      return;
    }
    if(!Pattern.matches("^1\\d{10}$",mobile) || mobile.length()!=11){
      ToastUtil.showLong(this, "请输入正确的手机号");
      return;
    }

    final TextView btn=super.findViewById(R.id.verifycode_login_get_verifycode);
    // The countdown runs for 180000 ms with a 1000 ms tick. Each tick keeps the button disabled
    // and shows the whole seconds left by integer division, so 179400 ms remaining shows as 179秒.
    // onFinish restores the label and re-enables the button.
    new CountDownTimer(60*3*1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        btn.setEnabled(false);
        btn.setText(millisUntilFinished/1000+"秒");
      }

      @Override
      public void onFinish() {
        btn.setText("获取验证码");
        btn.setEnabled(true);
      }
    }.start();

    HttpUtil.verifyCodeSMS(this, mobile);
  }



  //用户协议
  private void goToUserAgreement(){
    Intent intent=new Intent(this,BrowserActivity.class);
    intent.putExtra("url","http://static.app-site.example/yonghuxieyi/protocol_notitle.html");
    startActivity(intent);
  }

  //联系客服
  private void goToContactService(){
    Intent intent=new Intent(this,BrowserActivity.class);
    intent.putExtra("url","http://static.app-site.example/problem");
    startActivity(intent);
  }

  //到微信认证登录界面
  private void goToWechatActivity() {
    Intent intent=new Intent(this,LoginActivity.class);
    this.startActivity(intent);
    // Finishing this screen means the WeChat login screen replaces it instead of stacking on top
    // of it.
    super.finish();
  }

  //双击退出
  @Override
  public void onBackPressed() {
    long secondTime=System.currentTimeMillis();
    // A press more than 2000 ms after the last hint shows the hint again and restarts the window.
    // A second press inside the window closes every activity through ActivityUtils.
    if (secondTime - firstTime > 2000) {
      ToastUtil.showLong(this, "再按一次退出程序");
      firstTime = secondTime;
    } else {
      ActivityUtils.finishAllActivity();
    }
  }

}
