/*
 * Every screen that extends it registers with ActivityUtils in onCreate and unregisters in
 * onDestroy. Before that, onDestroy dismisses the loading dialog and drops every pending message
 * of mainHandler, so no delayed task runs against a finished screen. The other helpers set status
 * bar styles and start explicit intents with optional extras.
 */
package com.norvivel.pig.little;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.norvivel.pig.little.utils.ActivityUtils;
import com.norvivel.pig.little.utils.ProgressDlgUtil;

/**
 * Base screen: keeps the activity stack of ActivityUtils, the status bar styles, a loading dialog
 * and a main-thread handler.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Bound to the main looper, so work posted from any thread runs on the UI thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the loading dialog from outliving its screen.
        hideLoading();
        // A null token removes every callback and message of this handler.
        mainHandler.removeCallbacksAndMessages(null);
        ActivityUtils.removeActivity(this);
        super.onDestroy();
    }

    /** Full screen: the status bar is hidden. */
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Content under a transparent status bar. */
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(android.R.color.transparent).init();
    }

    /** Blue status bar with dark icons. */
    public void statusBlueDarkFont() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.rgb(0x4A, 0x9B, 0xF5));
        View decor = getWindow().getDecorView();
        // The flag is ORed in to keep the other system UI flags. The light status bar flag is what
        // gives the icons their dark colour.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void showLoading() {
        ProgressDlgUtil.show(this, "加载中...");
    }

    public void hideLoading() {
        ProgressDlgUtil.dismiss();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // Extras are added only when a bundle is given; null starts the screen without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }
}
