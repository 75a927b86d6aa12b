/*
 * Builds four tabs over one ViewPager: the game task fragment, then one ScreenDetailFragment per
 * schedule value, with titles paired to pages by index. The back view closes the screen.
 */
package com.norvivel.pig.little.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.fragments.GameTaskFragment;
import com.norvivel.pig.little.fragments.ScreenDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务: the game tasks taken up, then the fast-task records by schedule (1 in progress,
 * 2 under review, 3 done).
 */
public class MyTaskActivity extends BaseActivity {

    private final String[] titles = {"游戏任务", "进行中", "审核中", "已完成"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_task);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GameTaskFragment());
        // Starts at 1 because index 0 is the game tab. A titles length of 4 gives schedules 1, 2
        // and 3, matching the titles after the first, so adding a title adds a schedule page.
        for (int taskSchedule = 1; taskSchedule < titles.length; taskSchedule++) {
            fragments.add(ScreenDetailFragment.newInstance(taskSchedule));
        }
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // Keeps every page alive beside the current one while swiping between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
