/*
 * Shows a sign-in reward dialog that cannot be cancelled, with a three-column grid of sign entries
 * and two reward labels. The grid's adapter is taken from HomeRedPresenter, so the dialog shows
 * whatever list that adapter holds. setSignDialogDatas replaces that list and
 * setTvTodayAndTotalReward fills the labels; both return the dialog, so calls can be chained
 * before showDialog. Tapping a grid item or the how-to-earn text closes the dialog and opens the
 * sign task page in WebViewActivity, while the close icon only dismisses.
 */
package com.norvivel.pig.little.dialog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.activities.WebViewActivity;
import com.norvivel.pig.little.adapter.RVAdapter;
import com.norvivel.pig.little.bean.SignListBean;
import com.norvivel.pig.little.home.HomeRedPresenter;
import com.norvivel.pig.little.utils.StringUtils;
import com.norvivel.pig.little.widget.CustomDialog;

import java.util.List;

public class SignRedRewardDialog {


    private final CustomDialog customDialog;
    private final View contentView;
    private Context context;
    private FrameLayout flAdContainer;
    private RecyclerView recyclerView;
    private RVAdapter signListAdapter;
    private TextView tvTodayReward;
    private TextView tvTotalReward;
    private TextView tvHowGetReward;
    private ImageView mIvClose;

    private HomeRedPresenter presenter;

    public SignRedRewardDialog(Context context, HomeRedPresenter presenter) {
        this.context = context;

        customDialog = new CustomDialog(context);

        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);
        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);

        this.presenter = presenter;
        // initView must run before initListener, because signListAdapter, which initListener
        // attaches to, is only assigned inside initRecyclerView.
        initView();
        initListener();
    }

    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Dismissing first means the dialog is already closed when the user comes back
                // from the web page.
                disMissDialog();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "签到");
                intent.putExtra("url", "http://static.host.example/apprentice@signTask");
                context.startActivity(intent);
            }
        });

        tvHowGetReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "签到");
                intent.putExtra("url", "http://static.host.example/apprentice@signTask");
                context.startActivity(intent);
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });
    }

    private void initView() {
        flAdContainer = (FrameLayout) contentView.findViewById(R.id.fl_ad_container);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle_view);
        tvTodayReward = (TextView) contentView.findViewById(R.id.tv_today_reward);
        tvTotalReward = (TextView) contentView.findViewById(R.id.tv_total_reward);
        tvHowGetReward = (TextView) contentView.findViewById(R.id.tv_how_get_reward);
        mIvClose = (ImageView) contentView.findViewById(R.id.iv_close);

        initRecyclerView();
    }

    private void initRecyclerView() {
        // With three columns, seven entries lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    public SignRedRewardDialog setTvTodayAndTotalReward(float total_estimate_coin) {
        // Both labels use the same total_estimate_coin value, converted by StringUtils.conversion.
        // The first line is the quick-earning guide headline and the second states the total
        // amount that can be claimed.
        String tvRewardString = String.format("快速赚%s元红包攻略", StringUtils.conversion(total_estimate_coin));
        String tvTotalRewardString = String.format("一共可领取%s元红包", StringUtils.conversion(total_estimate_coin));
        tvTodayReward.setText(tvRewardString);
        tvTotalReward.setText(tvTotalRewardString);
        return this;
    }

    public SignRedRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> list) {
        // If no adapter was obtained, the list is ignored, and the dialog is still returned for
        // chaining.
        if (null != signListAdapter)
            signListAdapter.replaceAll(list);

        return this;
    }

    public void showDialog() {
        // A call made while the dialog is already showing does nothing.
        if (null != customDialog && !customDialog.isShowing())
            customDialog.show();
    }

    public void disMissDialog() {
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }
}
