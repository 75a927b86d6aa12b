/*
 * Shows the featured tab. PartFeaturePresenter owns both adapters and sends two requests, whose
 * answers come back through featureInfo and everybodySelect. Those fill the vertical top list and
 * the two-column bottom grid. Loading waits until the tab is first visible, and a tap in either
 * list opens the job's detail page through PartHomeFragment.openDetail.
 */
package com.norvivel.pig.little.part.ui.fragments;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.part.entity.PartHotInfo;
import com.norvivel.pig.little.part.http.IPartFeatureView;
import com.norvivel.pig.little.part.http.PartFeaturePresenter;

/** Featured tab of the part-time skin: the hot jobs, then what everybody picks. */
public class PartFeatureFragment extends BaseFragment implements IPartFeatureView {

    private PartFeaturePresenter mPresenter;
    private RVAdapter mTopAdapter;
    private RVAdapter mBottomAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_feature;
    }

    @Override
    protected void initView() {
        // The adapters come from the presenter, so the presenter must be built before they are
        // read.
        mPresenter = new PartFeaturePresenter(this, mContext);
        mTopAdapter = mPresenter.getTopAdapter();
        mBottomAdapter = mPresenter.getBottomAdapter();
        RecyclerView top = findViewById(R.id.top_recycle_view);
        top.setLayoutManager(new LinearLayoutManager(mContext));
        top.setAdapter(mTopAdapter);
        RecyclerView bottom = findViewById(R.id.bottom_recycle_view);
        bottom.setLayoutManager(new GridLayoutManager(mContext, 2));
        bottom.setAdapter(mBottomAdapter);
        // One listener serves both lists because both hold PartHotInfo.ListBean rows.
        RVAdapter.OnItemClickListener<PartHotInfo.ListBean> open = new RVAdapter.OnItemClickListener<PartHotInfo.ListBean>() {
            @Override
            public void onItemClick(View v, PartHotInfo.ListBean data, int position) {
                PartHomeFragment.openDetail(PartFeatureFragment.this, data.getJobDetailId());
            }
        };
        mTopAdapter.setOnItemClickListener(open);
        mBottomAdapter.setOnItemClickListener(open);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // These are two separate requests, and each answer fills only its own adapter.
        mPresenter.hotList();
        mPresenter.detailEverybodySelect();
    }

    @Override
    public void featureInfo(PartHotInfo partHotInfo) {
        // A null answer leaves the rows already shown in place rather than clearing the list.
        if (partHotInfo != null) {
            mTopAdapter.replaceAll(partHotInfo.getList());
        }
    }

    @Override
    public void everybodySelect(PartHotInfo partHotInfo) {
        if (partHotInfo != null) {
            mBottomAdapter.replaceAll(partHotInfo.getList());
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }
}
