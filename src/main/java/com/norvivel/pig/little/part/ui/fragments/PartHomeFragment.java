/*
 * Shows the home tab: a four-column grid filled by getBannerInfo above a vertical list filled by
 * getHomeInfo. Both are requested when the tab is first visible. The class also holds openDetail,
 * the shared way the part-time tabs open a job's detail page in WebViewActivity.
 */
package com.norvivel.pig.little.part.ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.base.BaseFragment;
import com.norvivel.pig.little.part.entity.PartHomeInfo;
import com.norvivel.pig.little.part.http.IPartHomeView;
import com.norvivel.pig.little.part.http.PartActPresenter;
import com.norvivel.pig.little.part.http.PartHomePresenter;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.StoreUtils;

/** Home tab of the part-time skin: the tag-8 jobs as an icon grid over the recommended jobs. */
public class PartHomeFragment extends BaseFragment implements IPartHomeView {

    private PartHomePresenter mPresenter;
    private RVAdapter mBannerAdapter;
    private RVAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_home;
    }

    @Override
    protected void initView() {
        mPresenter = new PartHomePresenter(this, mContext);
        // The grid's adapter comes from a PartActPresenter built with a null view and used only
        // for that adapter. Its rows arrive through getBannerInfo on this fragment.
        mBannerAdapter = new PartActPresenter(mContext, null).getAdapter();
        mAdapter = mPresenter.getAdapter();
        RecyclerView banner = findViewById(R.id.banner_recycle_view);
        banner.setLayoutManager(new GridLayoutManager(mContext, 4));
        banner.setAdapter(mBannerAdapter);
        RecyclerView list = findViewById(R.id.recycle_view);
        list.setLayoutManager(new LinearLayoutManager(mContext));
        list.setAdapter(mAdapter);
        // Both lists hold PartHomeInfo.ListBean rows, so one listener opens the detail page from
        // either.
        RVAdapter.OnItemClickListener<PartHomeInfo.ListBean> open = new RVAdapter.OnItemClickListener<PartHomeInfo.ListBean>() {
            @Override
            public void onItemClick(View v, PartHomeInfo.ListBean data, int position) {
                openDetail(PartHomeFragment.this, data.getJobDetailId());
            }
        };
        mBannerAdapter.setOnItemClickListener(open);
        mAdapter.setOnItemClickListener(open);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Sent only once the tab is first shown, not in initView, so a tab that is never opened
        // makes no requests.
        mPresenter.detailTag();
        mPresenter.recList();
    }

    /** The job's detail page, with the member id when logged in (as the positions tab opens it). */
    static void openDetail(BaseFragment fragment, String jobDetailId) {
        // The id is appended without encoding, so it must already be safe in a query string; id
        // 42, for example, ends the address with jobDetailId=42.
        String url = "http://cdn.partjob.example/part_time/detail.html?jobDetailId=" + jobDetailId;
        // A non-empty stored token counts as logged in, and only then is memberId added, giving
        // for example jobDetailId=42&memberId= followed by the member id. Without a token the page
        // gets only the job id.
        if (!TextUtils.isEmpty(StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN))) {
            url += "&memberId=" + DeviceUtils.getMemberId();
        }
        Bundle bundle = new Bundle();
        // These keys must match the extras WebViewActivity reads.
        bundle.putBoolean("from_part", true);
        bundle.putString("url", url);
        fragment.startActivity(WebViewActivity.class, bundle);
    }

    @Override
    public void getBannerInfo(PartHomeInfo partHomeInfo) {
        // A null answer keeps the rows already shown.
        if (partHomeInfo != null) {
            mBannerAdapter.replaceAll(partHomeInfo.getList());
        }
    }

    @Override
    public void getHomeInfo(PartHomeInfo partHomeInfo) {
        if (partHomeInfo != null) {
            mAdapter.replaceAll(partHomeInfo.getList());
        }
    }

    @Override
    public void onError(String message) {
        showMessage(message);
    }
}
