/*
 * Footer view that shows the load-more state of a list with a progress bar and a text line, in
 * four states: normal, loading, end and hidden. Each show method or hide sets the bar, the text
 * and the isLoading flag together, and only showLoading sets the flag to true. After inflating its
 * layout it starts hidden.
 */
package com.norvivel.pig.little.widget.krv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvivel.pig.little.R;

class KLoadMoreView extends FrameLayout implements KLoadMore {
    private ProgressBar			mPbLoad;		//进度条
    private TextView 			mTvLoadText;	//文本
    /**
     * Stays true from showLoading until any other show method or hide runs; KRecyclerView reads it
     * to block a new refresh or a second load while one is running.
     */
    private boolean 			isLoading = false;//是否正在加载

    public KLoadMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public KLoadMoreView(Context context) {
        this(context, null);
    }

    public KLoadMoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(getContext(), R.layout.k_recycler_view_load_more, this);

        mPbLoad = (ProgressBar)findViewById(R.id.frv_pbLoad);
        mTvLoadText = (TextView)findViewById(R.id.frv_tvLoadText);

        // Both children start gone, so the footer shows nothing until a caller picks a state.
        hide();
    }

    @Override
    public void showNormal() {
        isLoading = false;
        mPbLoad.setVisibility(GONE);
        mTvLoadText.setText("上拉加载更多");
        mTvLoadText.setVisibility(VISIBLE);
    }

    @Override
    public void showLoading() {
        isLoading = true;
        mPbLoad.setVisibility(VISIBLE);
        mTvLoadText.setVisibility(VISIBLE);
        mTvLoadText.setText("正在加载...");
    }

    @Override
    public void showEnd() {
        isLoading = false;
        mPbLoad.setVisibility(GONE);
        mTvLoadText.setVisibility(VISIBLE);
        mTvLoadText.setText("已加载全部数据");
    }

    @Override
    public void hide() {
        isLoading = false;
        mPbLoad.setVisibility(GONE);
        mTvLoadText.setVisibility(GONE);
        // Puts the idle prompt back, so the text is already right when the view is shown again.
        mTvLoadText.setText("上拉加载更多");
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public View	getView() {
        return this;
    }
}
