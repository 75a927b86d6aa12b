/*
 * A quiz category picker that routes all six image views through one onClick switch. Five category
 * images open the same detail page in WebViewActivity, differing only in the type query value, and
 * each also sets "from_part" to true. Back finishes the screen. Nothing is checked before opening
 * a page, so no login is needed here.
 */
package com.norvivel.pig.little.ttqw;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.gyf.immersionbar.ImmersionBar;

public class QuestionActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mIvBack;
    private ImageView mIvHistory;
    private ImageView mIvGeography;
    private ImageView mIvMusic;
    private ImageView mIvLife;
    private ImageView mIvHeath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        mIvBack = findViewById(R.id.iv_back);
        mIvHistory = findViewById(R.id.iv_history);
        mIvGeography = findViewById(R.id.iv_geography);
        mIvMusic = findViewById(R.id.iv_music);
        mIvLife = findViewById(R.id.iv_life);
        mIvHeath = findViewById(R.id.iv_heath);
        initListener();
    }

    /**
     * All six views share this activity as their listener; onClick tells them apart by view id.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvHistory.setOnClickListener(this);
        mIvGeography.setOnClickListener(this);
        mIvMusic.setOnClickListener(this);
        mIvLife.setOnClickListener(this);
        mIvHeath.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The category sets the type value: history 1, geography 2, music 3, life 4, heath 5.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each case builds its own Bundle, so no extras carry over between launches.
            case R.id.iv_history:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=1");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
                break;
            case R.id.iv_geography:
                Bundle bundle2 = new Bundle();
                bundle2.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=2");
                bundle2.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle2);
                break;
            case R.id.iv_music:
                Bundle bundle3 = new Bundle();
                bundle3.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=3");
                bundle3.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle3);
                break;
            case R.id.iv_life:
                Bundle bundle4 = new Bundle();
                bundle4.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=4");
                bundle4.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle4);
                break;
            // An id with no case here, such as one newly added to the layout, does nothing when
            // tapped.
            case R.id.iv_heath:
                Bundle bundle5 = new Bundle();
                bundle5.putString("url", "http://cdn.quizapp.example/question_a/detail.html?type=5");
                bundle5.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle5);
                break;
        }
    }
}
