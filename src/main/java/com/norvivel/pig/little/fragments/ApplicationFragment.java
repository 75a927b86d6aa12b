/*
 * Builds a tab strip of fast-task categories over a pager. When the fragment first becomes visible
 * it asks ApplicationPresenter for the categories, and the presenter answers through fastType.
 * fastType puts a "全部" tab with type id "0" in front of the returned categories and gives every
 * tab its own FastTaskFragment. Selecting a tab posts an EventAppTab carrying its position on the
 * default EventBus. mPresenter is only assigned in initData, so it has to exist before
 * onFragmentFirstVisible runs.
 */
package com.norvivel.pig.little.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.TabPagerAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.bean.EventAppTab;
import com.norvivel.pig.little.bean.FastTaskTypeBean;
import com.norvivel.pig.little.earnMoney.ApplicationPresenter;
import com.norvivel.pig.little.earnMoney.IApplicationView;
import com.norvivel.pig.little.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApplicationFragment extends BaseFragment implements IApplicationView {

    private TabLayout mTabLayout;
    private ApplicationPresenter mPresenter;
    private NoScrollViewPager mViewPager;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_application_layout;
    }

    @Override
    protected void initView() {
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager =  findViewById(R.id.scroll_view);
        initListener();

    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Only a new selection posts an event; reselecting or unselecting a tab posts
                // nothing.
                EventBus.getDefault().post(new EventAppTab(position));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initData() {

        mPresenter = new ApplicationPresenter(mContext, this);

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Categories are fetched once, on first visibility, not on every resume.
        mPresenter.getFastTaskType();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }

    @Override
    public void fastType(FastTaskTypeBean bean) {
        // The callback can arrive after the fragment is detached, and getChildFragmentManager
        // needs it attached, so a late result is dropped.
        if (!isAdded()) return;
        // Clearing keeps a repeated fastType call from adding a second set of pages behind the old
        // ones.
        mFragments.clear();
        List<FastTaskTypeBean.ListBean> list = bean.getList();
        // One extra slot holds the "全部" tab. For example, 3 categories give 4 titles: index 0 is
        // "全部" and category i goes to i + 1.
        String[] titles = new String[list.size() + 1];
        FastTaskTypeBean.ListBean listBean = new FastTaskTypeBean.ListBean();
        listBean.setName("全部");
        titles[0] = "全部";
        listBean.setTypeId("0");

        mFragments.add(FastTaskFragment.newInstance(listBean));
        for (int i = 0; i < list.size(); i++) {
            FastTaskTypeBean.ListBean item = list.get(i);
            titles[i + 1] = item.getName();
            mFragments.add(FastTaskFragment.newInstance(item));
        }
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), mFragments, titles));
        mTabLayout.setupWithViewPager(mViewPager);

        // The limit equals the page count (4 in the example above), so every category page stays
        // created and keeps its loaded list while switching tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    @Override
    public void onError(String message) {

    }


}
