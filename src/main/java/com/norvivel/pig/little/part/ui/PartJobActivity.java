/*
 * Builds the four-tab main screen with one fragment per tab, added in the same order as titles.
 * They are paged by a ViewPager with swiping turned off, so the page changes only when a tab in
 * the TabLayout is tapped.
 */
package com.norvivel.pig.little.part.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.part.ui.fragments.PartFeatureFragment;
import com.norvivel.pig.little.part.ui.fragments.PartHomeFragment;
import com.norvivel.pig.little.part.ui.fragments.PartJobMineFragment;
import com.norvivel.pig.little.part.ui.fragments.PartPositionFragment;
import com.norvivel.pig.little.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/** Main screen of the part-time job skin (job_a): home, featured, positions and mine tabs. */
public class PartJobActivity extends BaseActivity {

    /**
     * Index i labels fragments.get(i) through TabPagerAdapter. Keep this array and the order of
     * the add calls in step.
     */
    private final String[] titles = {"首页", "精选", "职位", "我的"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_job);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PartHomeFragment());
        fragments.add(new PartFeatureFragment());
        fragments.add(new PartPositionFragment());
        fragments.add(new PartJobMineFragment());
        NoScrollViewPager viewPager = findViewById(R.id.main_content);
        viewPager.setNoScroll(true);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        // The limit equals the page count, so no tab's fragment is destroyed and rebuilt when
        // switching between tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
