/*
 * Shows the weekly income ranking in a RecyclerView, with this activity acting as the ITtquView
 * that TtqwPresenter reports back to. The presenter owns the adapter; the activity only attaches
 * it and asks the presenter to load the ranking. A loading indicator is shown before the request
 * and hidden in both rankInfo and onError. A null result hides the ranking section, and the two
 * other view callbacks are left empty.
 */
package com.norvivel.pig.little.ttqw;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.norvivel.pig.little.BaseActivity;
import com.norvivel.pig.little.R;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.ttqw.entity.TtqwRankingInfo;
import com.norvivel.pig.little.ttqw.http.ITtquView;
import com.norvivel.pig.little.ttqw.http.presenter.TtqwPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class MajiaWeekRankActivity extends BaseActivity implements ITtquView {
    private RecyclerView mRecyclerView;
    private TtqwPresenter mTtqwPresenter;
    private RVAdapter mAdapter;
    private LinearLayout mLlWeekRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_majia_week_rank);
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_ttqw_bg)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .init();
        mRecyclerView = findViewById(R.id.recycle_view);
        // Must exist before initRecyclerView, which takes its adapter from the presenter.
        mTtqwPresenter = new TtqwPresenter(this, this);
        mLlWeekRank = findViewById(R.id.ll_week_rank);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        mAdapter = mTtqwPresenter.getAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        showLoading();
        mTtqwPresenter.getIncomeRanking();
    }

    /**
     * Not used by this screen; the presenter may still call it, so it stays empty.
     */
    @Override
    public void indexInfo(IndexInfo indexInfo) {

    }

    @Override
    public void everyDayReward(float totalIncome, int totalSteps) {

    }

    @Override
    public void rankInfo(TtqwRankingInfo data) {
        hideLoading();
        // A null result hides the whole ranking section instead of showing an empty list; an error
        // only hides the loader and keeps the section visible.
        if (data == null) {
            mLlWeekRank.setVisibility(View.GONE);
            return;
        }
        // replaceAll swaps the whole list, so a repeated load does not add duplicates.
        mAdapter.replaceAll(data.getList());
    }

    @Override
    public void onError(String msg) {
        hideLoading();
    }
}
