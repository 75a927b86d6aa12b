/*
 * Hosts a pager with a single GameNewFragment tab and a text link that opens MyTaskActivity.
 * initView looks up the views and initData fills the pager, so initData relies on mViewPager and
 * mTabLayout already being set. An EventEarnTab received through onBaseEvent selects a pager
 * position.
 */
package com.norvivel.pig.little.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.MyTaskActivity;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.EventEarnTab;
import com.norvivel.pig.little.widget.NoScrollViewPager;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class EarnMoneyNewFragment extends BaseFragment {


    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * The single title pairs with the single page added in initData; adding a page needs a
     * matching title at the same index.
     */
    private String[] titles = {"游戏类"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private TextView mTvMyTask;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_earn_money_new_layout;
    }

    @Override
    protected void initView() {

        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.scroll_view);
        mViewPager.setNoScroll(false);
        mTvMyTask = findViewById(R.id.tv_my_task);
        initListener();
    }

    @Override
    protected void initData() {

        // Clearing keeps a repeated initData from adding a second GameNewFragment.
        fragmentList.clear();
        fragmentList.add(new GameNewFragment());
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragmentList, titles));
        mTabLayout.setupWithViewPager(mViewPager);

        // The limit is 1 here, matching the single page.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
    }

    private void initListener() {
        mTvMyTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(MyTaskActivity.class);

            }
        });
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        Log.e(TAG, "onFragmentResume: 用户可见");
    }

    @Override
    public void onBaseEvent(Object event) {
        super.onBaseEvent(event);
        if (event instanceof EventEarnTab) {
            int tabIndex = ((EventEarnTab) event).getTabIndex();
            // With only one page, 0 is the only index that matches a page.
            mViewPager.setCurrentItem(tabIndex);
        }
    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
        ImmersionBar.with(this)
                .keyboardEnable(false)
                .init();
    }
}
