/*
 * Builds the part-time "mine" screen. initView wires the menu rows, the avatar and the exit button
 * to click handlers, and onResume refreshes the profile each time the fragment resumes. onResume
 * reads the login token into mToken, and that value decides both whether the name and ID labels
 * are filled and whether tapping the avatar opens LoginActivity. The avatar is loaded with Glide
 * from a stored URL, with a default drawable as placeholder. The sign, about and feedback rows
 * each open WebViewActivity with a fixed page URL, and the exit button clears stored login data
 * before calling ActivityUtils.finishAllActivity.
 */
package com.norvivel.pig.little.part.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.login.LoginActivity;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.AppCleanMgr;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.SharedPreferencesUtils;
import com.norvivel.pig.little.utils.StoreUtils;
import com.norvivel.pig.little.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 兼职“我的”页面Fragment
 */
public class PartJobMineFragment extends BaseFragment implements View.OnClickListener {
    private LinearLayout mLlSign;
    private LinearLayout mLlAbout;
    private LinearLayout mLlAdviceFeed;
    private LinearLayout mLlCleanCache;

    private ImageView mIvIcon;
    private TextView mTvName;
    private TextView mTvId;

    /**
     * Login token cached by onResume, where an empty value means logged out; the avatar handler
     * reads this cached value, so it reflects the state at the last resume rather than a fresh
     * lookup.
     */
    private String mToken;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_job_mine;
    }

    @Override
    protected void initView() {
        mLlSign = (LinearLayout) findViewById(R.id.ll_mine_sign);
        mLlAbout = (LinearLayout) findViewById(R.id.ll_about_us);
        mLlAdviceFeed = (LinearLayout) findViewById(R.id.ll_advice_feed);
        mLlCleanCache = (LinearLayout) findViewById(R.id.ll_clean_cache);

        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvId = (TextView) findViewById(R.id.tv_id);

        mLlCleanCache.setOnClickListener(this);
        mLlSign.setOnClickListener(this);
        mLlAbout.setOnClickListener(this);
        mLlAdviceFeed.setOnClickListener(this);

        mIvIcon = (ImageView) findViewById(R.id.iv_icon);
        mIvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-out user is sent to login; when mToken is non-empty the tap does
                // nothing. The from_part flag goes into the extras, as it does for every screen
                // this fragment opens.
                if(TextUtils.isEmpty(mToken)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_part", true);
                    startActivity(LoginActivity.class, bundle);
                }

            }
        });

        findViewById(R.id.tv_exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writing an empty token is what onResume and the avatar handler later treat as
                // logged out; the exit flag is written through SharedPreferencesUtils, a separate
                // helper from StoreUtils.
                StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                // Clears the avatar URL and nickname keys that onResume reads back.
                SharedPreferencesUtils.getInstance(mContext).setString("iconurl", "");
                SharedPreferencesUtils.getInstance(mContext).setString("nickName", "");
                HnHttpClient.getInstance().setActiveDevice(false);
                // Called last, after every stored value above has been reset.
                ActivityUtils.finishAllActivity();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that returning from LoginActivity, or resuming after a
        // logout, picks up the current token.
        mToken = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        // With no token the name and ID labels are not set here, so they keep whatever text they
        // already had.
        if(!TextUtils.isEmpty(mToken)) {
            String name = SharedPreferencesUtils.getInstance(mContext).getString("nickName","");
            mTvName.setText(name);
            // The label is the literal prefix "ID:" followed by the member ID, e.g. "ID:1234" for
            // member ID 1234.
            mTvId.setText("ID:"+ DeviceUtils.getMemberId());
        }
        RequestOptions options = new RequestOptions();
        // The placeholder shows while the image loads, and the fallback shows when the model
        // passed to load is null.
        options.placeholder(R.drawable.ic_default_avatar).circleCrop().centerCrop()
                .fallback(R.drawable.ic_default_avatar);

        String iconUrl = SharedPreferencesUtils.getInstance(mContext).getString("iconurl","");
        // When isValidContextForGlide returns false no load is started, so the avatar keeps its
        // previous image.
        if (isValidContextForGlide(mContext)) {
            Glide.with(mContext)
                    .load(iconUrl)
                    .apply(options)
                    .into(mIvIcon);
        }
    }

    @Override
    public void initImmersionBar() {
        // The status bar takes the part-title color, and keyboardEnable lets ImmersionBar adjust
        // the layout while the soft keyboard is shown.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_part_title)
                .fitsSystemWindows(isFitsSystemWindows())
                .keyboardEnable(true)
                .init();
    }

    @Override
    public void onClick(View v) {
        // Each web row sends the same from_part flag plus a different fixed page URL; the cache
        // row stays on this screen.
        switch (v.getId()){
            case R.id.ll_mine_sign:
                Bundle bundles = new Bundle();
                bundles.putBoolean("from_part", true);
                bundles.putString("url", "http://cdn.partjob.example/part_time/enterName.html");
                startActivity(WebViewActivity.class, bundles);
                break;
            case R.id.ll_about_us:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("from_part", true);
                bundle1.putString("url", "http://cdn.partjob.example/part_time/about.html");
                startActivity(WebViewActivity.class, bundle1);
                break;
            case R.id.ll_advice_feed:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("from_part", true);
                bundle2.putString("url", "http://cdn.partjob.example/part_time/suggestion.html");
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.ll_clean_cache:
                // The success toast is shown once the call returns; no result from
                // cleanApplicationData is checked.
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(mContext,"清除成功!");
                break;
        }
    }
}
