/*
 * Shows a vertical list of part-time positions and opens the detail page of the one tapped.
 * initView creates PartActPresenter, and initData must run after it because initRecyclerView takes
 * the adapter from that presenter. The first time the fragment becomes visible it shows a loading
 * indicator and requests tag 5. The result arrives in getFindInfo, which hides the indicator and
 * replaces the adapter's contents. Tapping a row builds a detail URL from the row's jobDetailId,
 * adding the member ID when a token is stored, and opens it in WebViewActivity.
 */
package com.norvivel.pig.little.part.ui.fragments;

import android.os.Bundle;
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
import com.norvivel.pig.little.part.http.IPartActView;
import com.norvivel.pig.little.part.http.PartActPresenter;
import com.norvivel.pig.little.utils.DeviceUtils;
import com.norvivel.pig.little.utils.StoreUtils;

public class PartPositionFragment extends BaseFragment implements IPartActView {


    /**
     * Obtained from the presenter rather than created here; getFindInfo refills this same
     * instance.
     */
    private RVAdapter mPositionAdapter;
    private RecyclerView mRecyclerView;
    private PartActPresenter mPartActPresenter;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_part_act_layout;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        mPartActPresenter = new PartActPresenter(mContext,this);
    }

    @Override
    protected void initData() {

        initRecyclerView();
    }

    private void initRecyclerView() {

        mPositionAdapter = mPartActPresenter.getPositionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mPositionAdapter);

        // Attached only after mPositionAdapter is assigned, since initListener dereferences it.
        initListener();
    }

    private void initListener(){
        mPositionAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // The item is fetched from the adapter by position and cast; the callback's data
                // argument is not used.
                PartHomeInfo.ListBean listBean = (PartHomeInfo.ListBean) mPositionAdapter.getData(position);

                clickItem(listBean);
            }
        });
    }

    private void clickItem(PartHomeInfo.ListBean listBean){
        // The token is read at click time, so a login made after the list loaded is still
        // reflected.
        String token = StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        String jobDetailID = listBean.getJobDetailId();
        StringBuilder urlSB = new StringBuilder();
        urlSB.append("http://cdn.partjob.example/part_time/detail.html?");
        urlSB.append("jobDetailId=");
        urlSB.append(jobDetailID);

        // e.g. jobDetailId 42 gives the query jobDetailId=42, plus &memberId=7 for member ID 7
        // when a token exists; both values are appended without encoding.
        if(!TextUtils.isEmpty(token)){
            urlSB.append("&memberId=");
            urlSB.append(DeviceUtils.getMemberId());
        }

        Bundle bundles = new Bundle();
        bundles.putBoolean("from_part", true);
        bundles.putString("url", urlSB.toString());
        startActivity(WebViewActivity.class, bundles);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // Loading runs only on first visibility, not on every resume; getFindInfo hides the
        // indicator again.
        mPartActPresenter.detailTag(5);

    }

    @Override
    public void initImmersionBar() {
        statusBarDarkFont();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void getFindInfo(PartHomeInfo list) {

        // hideLoading runs before the null check, so a null result still clears the indicator and
        // leaves the current list unchanged.
        hideLoading();
        if (list == null) {
            return;
        }
        mPositionAdapter.replaceAll(list.getList());
    }
}
