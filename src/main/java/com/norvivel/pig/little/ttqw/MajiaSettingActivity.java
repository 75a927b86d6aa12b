/*
 * A settings screen that routes its six clickable views through one onClick switch. Three rows
 * open WebViewActivity pages, each with a "url" and "from_part" set to true. The cache row clears
 * application data through AppCleanMgr using the application context and then confirms with a
 * toast. The version row only shows a fixed "already latest" toast without any check, and back
 * finishes the screen.
 */
package com.norvivel.pig.little.ttqw;

import android.os.Bundle;
import android.view.View;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.utils.AppCleanMgr;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.ToastUtil;
import com.gyf.immersionbar.ImmersionBar;

public class MajiaSettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia_setting);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        // Each id registered here needs a matching case in onClick; an id without one is silently
        // ignored.
        findViewById(R.id.ll_question_private).setOnClickListener(this);
        findViewById(R.id.ll_service_rule).setOnClickListener(this);
        findViewById(R.id.ll_contract).setOnClickListener(this);
        findViewById(R.id.ll_clean_cache).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_about_version).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_question_private:
                Bundle bundle1 = new Bundle();
                bundle1.putString("url","http://cdn.quizapp.example/question_a/hide.html");
                bundle1.putBoolean("from_part",true);
                startActivity(WebViewActivity.class,bundle1);
                break;
            case R.id.ll_service_rule:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url","http://cdn.quizapp.example/question_a/protocol.html");
                bundle2.putBoolean("from_part",true);
                startActivity(WebViewActivity.class,bundle2);
                break;
            // Despite its id, this row opens the about page, not a contact page.
            case R.id.ll_contract:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url","http://cdn.quizapp.example/question_a/about.html");
                bundle3.putBoolean("from_part",true);
                startActivity(WebViewActivity.class,bundle3);
                break;
            case R.id.ll_clean_cache:
                // Uses the application context so the cleanup does not depend on this activity's
                // lifetime.
                AppCleanMgr.cleanApplicationData(ApplicationUtil.getInstance().getApplicationContext());
                ToastUtil.showLong(this, "清除成功!");
                break;
            case R.id.ll_about_version:
                ToastUtil.showLong(this, "当前已是最新版本");
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
