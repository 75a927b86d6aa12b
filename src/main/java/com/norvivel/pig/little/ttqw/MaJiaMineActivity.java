/*
 * A profile screen that shows the user's nickname, avatar, gold balance and member ID, and lets
 * the user exchange gold, sign in or leave the app. The profile comes first from the IndexInfo
 * passed in the intent under "indexInfo" and is later replaced by getIndexInfo, which runs after a
 * login returns and after a successful exchange. mIndexInfo is the state shared by the header
 * views, the exchange dialog listeners and both network callbacks. Both server replies carry an
 * encrypted "data" string that is decrypted with AesEncryptUtil.KEY and an IV derived from the
 * current token. Two actions need a token; without one they open the login dialog, whose login
 * button starts LoginActivity for result 1002.
 */
package com.norvivel.pig.little.ttqw;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.dialog.ChangeGoldDialog;
import com.norvivel.pig.little.dialog.HnDialog;
import com.norvivel.pig.little.listener.OnCloseDialogListener;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.mine.MineService;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.ttqw.http.TtquService;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AesEncryptUtil;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.norvivel.pig.little.utils.UserManager;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles its own clicks only for the two text links registered in initView; every other view gets
 * an anonymous listener in initListener.
 */
public class MaJiaMineActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlQuestionLog;
    private LinearLayout mLlSetting;
    private LinearLayout mLlContract;
    private LinearLayout mLlChange;
    private TextView mTvExitApp;
    private TextView mTvName;
    private TextView mTvGold;
    private TextView id_user_tv;
    private ImageView mIvAvatar;
    /**
     * Null when the intent had no "indexInfo" extra and no refresh has finished yet; the question
     * log needs no profile, but the gold exchange button does nothing while this is null.
     */
    private IndexInfo mIndexInfo;
    /**
     * A single login prompt, built once in onCreate and reused by both token-gated buttons.
     */
    private HnDialog mHnDialog;
    private TextView mTvProtocol;
    private TextView mTvHide;
    private ChangeGoldDialog mChangeGoldDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ma_jia_mine);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // getSerializableExtra returns null when the extra is absent, so the header then keeps its
        // layout defaults until getIndexInfo fills it.
        mIndexInfo = (IndexInfo) getIntent().getSerializableExtra("indexInfo");
        mTvName = findViewById(R.id.tv_name);
        mTvGold = findViewById(R.id.tv_my_gold);
        id_user_tv = findViewById(R.id.id_user_tv);
        mHnDialog = new HnDialog(this);
        mHnDialog.setContent("您还未登录,请登录!");
        mHnDialog.setLeftDesc("登录");
        mHnDialog.setRightDesc("取消");
        mIvAvatar = findViewById(R.id.iv_avatar);
        // Fills the header from the launch data so it shows something before any network call.
        if (mIndexInfo != null) {
            setAvatarAndName(mIndexInfo.getNickName(), mIndexInfo.getWechatAvatar());
            mTvGold.setText(String.valueOf(mIndexInfo.getGold()));
            id_user_tv.setText("ID：" + mIndexInfo.getMemberId());
        }
        mChangeGoldDialog = new ChangeGoldDialog(this);
        // initView must run before initListener, because initListener sets listeners on the fields
        // initView assigns; both dialogs are also created above for the same reason.
        initView();
        initListener();
    }

    private void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLlQuestionLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both a null token and an empty one as signed out.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://cdn.quizapp.example/question_a/enterName.html");
                    bundle.putBoolean("from_part",true);
                    startActivity(WebViewActivity.class, bundle);
                }
            }
        });
        mLlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MajiaSettingActivity.class);
            }
        });
        mLlContract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quizapp.example/question_a/Customer.html");
                bundle.putBoolean("from_part",true);
                startActivity(WebViewActivity.class, bundle);
            }
        });
        mLlChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login gate as the question log; a signed-in user also needs loaded profile
                // data, since the dialog is primed with the current gold count.
                if (TextUtils.isEmpty(UserManager.getToken())) {
                    mHnDialog.showDialog();
                } else {
                    if (mIndexInfo != null) {
                        mChangeGoldDialog.setChangeGoldNum(mIndexInfo.getGold()).showDialog();
                    }
                }
            }
        });
        mTvExitApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks the stored token, records the exit flag, marks the device inactive in
                // HnHttpClient and then closes every activity, so the next start finds no session.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP,true);
                HnHttpClient.getInstance().setActiveDevice(false);
                ActivityUtils.finishAllActivity();
            }
        });
        // The right button ("取消") only closes the prompt.
        mHnDialog.setTvRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
            }
        });
        mHnDialog.setTvLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHnDialog.disMiss();
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("from_part", true);
                // Request code 1002 is the one onActivityResult matches to refresh the profile.
                startActivityForResult(LoginActivity.class,bundle2,1002);
            }
        });
        mChangeGoldDialog.setOnChangeGoldListener(new ChangeGoldDialog.OnChangeGoldListener() {
            @Override
            public void changeGoldListener(ChangeGoldDialog changeGoldDialog) {
                // With 100 or more gold the dialog closes before the request; below that it stays
                // open. changeGold is called either way and applies its own limit, so with 50 gold
                // the dialog stays open and the limit message appears.
                if (mIndexInfo != null) {
                    if (mIndexInfo.getGold() >= 100) {
                        changeGoldDialog.dismissDialog();
                    }
                }
                changeGold(mIndexInfo.getGold());
            }
        });
        mChangeGoldDialog.setOnCloseDialogListener(new OnCloseDialogListener<ChangeGoldDialog>() {
            @Override
            public void closeDialogListener(ChangeGoldDialog changeGoldDialog) {
                changeGoldDialog.dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002 with a non-null result Intent triggers the refresh; resultCode is not
        // checked, so any returned Intent counts.
        if (requestCode == 1002 && data != null){
            //登录成功后调用一下接口
            getIndexInfo();
            // Other screens learn of the login through this EventBus string, posted right after
            // the refresh request is sent rather than after it completes.
            EventBus.getDefault().post("loginSuccess");
        }
    }

    private void initView() {
        mLlQuestionLog = findViewById(R.id.ll_question_log);
        mLlSetting = findViewById(R.id.ll_setting);
        mLlContract = findViewById(R.id.ll_contract);
        mLlChange = findViewById(R.id.ll_gold_change);
        mTvExitApp = findViewById(R.id.tv_exit_app);
        mTvProtocol = findViewById(R.id.tv_protocol);
        mTvHide = findViewById(R.id.tv_hide);
        mTvProtocol.setOnClickListener(this);
        mTvHide.setOnClickListener(this);
    }

    /**
     * Glide shows the default avatar while loading and, through fallback, also when the avatar URL
     * is null.
     */
    private void setAvatarAndName(String nickName, String wechatAvatar) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_default_avatar)
                .circleCrop()
                .centerCrop()
                .fallback(R.drawable.ic_default_avatar);
        Glide.with(this)
                .load(wechatAvatar)
                .apply(options)
                .into(mIvAvatar);
        mTvName.setText(nickName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_protocol:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quizapp.example/question_a/protocol.html");
                bundle.putBoolean("from_part",true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.tv_hide:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", "http://cdn.quizapp.example/question_a/hide.html");
                bundle1.putBoolean("from_part",true);
                startActivity(WebViewActivity.class, bundle1);
                break;
        }
    }

    /**
     * 马甲-获取首页信息接口
     */
    public void getIndexInfo() {
        // The token doubles as the source of the IV; it is read once here, so the reply is
        // decrypted with the IV of the token current at request time.
        String aesKey = UserManager.getToken();
        final String iv = AesEncryptUtil.subTokenSixteen(aesKey);
        CommonObserver<JSONObject> observer = new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("123==", response.toString());
                int code = response.getIntValue("code");
                // Only code 0 is handled; any other code leaves the screen unchanged with no
                // message.
                if (code == 0) {
                    String encryptData = response.getString("data");
                    String decryptData = AesEncryptUtil.desEncrypt(encryptData, AesEncryptUtil.KEY, iv);
                    Log.e("123==", "getIndexInfo+onSuccess: " + decryptData);
                    JSONObject jsonObject = JSONObject.parseObject(decryptData);
                    // The decrypted payload wraps the profile under "indexInfo". The result
                    // updates the header views and replaces the mIndexInfo field.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("indexInfo");
                    IndexInfo indexInfo = JSONObject.toJavaObject(jsonObject1, IndexInfo.class);
                    // Replacing the field also changes the gold amount the next exchange uses and
                    // checks.
                    mIndexInfo = indexInfo;
                    setAvatarAndName(indexInfo.getNickName(), indexInfo.getWechatAvatar());
                    mTvGold.setText(String.valueOf(indexInfo.getGold()));
                    id_user_tv.setText("ID：" + indexInfo.getMemberId());
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }
        };
        TtquService billService = HnHttpClient.getInstance().getService(TtquService.class);
        // Sent through HnHttpClient.execute, unlike changeGold, which subscribes with explicit
        // schedulers.
        HnHttpClient.getInstance().execute(billService.getIndexInfo(), observer);
    }

    /**
     * goldAmount is only checked, never sent; the request carries no amount.
     */
    public void changeGold(int goldAmount) {
        // The limit is strict: 100 is rejected with a toast and 101 goes through.
        if (goldAmount <= 100) {
            ToastUtil.showCenterToast(this, "金币数额大于100才可兑换!");
            return;
        }

        final String token = UserManager.getToken();
        final String iv = AesEncryptUtil.subTokenSixteen(token);
        MineService loginService = HnHttpClient.getInstance().getService(MineService.class);
        loginService.changeGold()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        int state = response.getIntValue("code");
                        if (state == 0) {
                            //解析数据
                            String encryptData = response.getString("data");
                            String decryptData = AesEncryptUtil.desEncrypt(encryptData, AesEncryptUtil.KEY, iv);
                            //兑换现金成功
                            JSONObject jsonObject = JSONObject.parseObject(decryptData);
                            // The gold shown is set from the reply at once, then getIndexInfo
                            // reloads the full profile and the event tells other screens the
                            // balance changed.
                            int gold = jsonObject.getIntValue("gold");
                            mTvGold.setText(String.valueOf(gold));
                            id_user_tv.setText("ID：" + jsonObject.getInteger("memberId"));
                            getIndexInfo();
                            EventBus.getDefault().post("loginSuccess");
                        } else {
                            //兑换现金失败
                            String msg = response.getString("msg");
                            ToastUtil.showCenterToast(MaJiaMineActivity.this, msg);
                        }
                    }
                });
    }
}
