/*
 * Shows a sign-in reward dialog that cannot be cancelled and, besides a three-column grid of sign
 * entries and two reward labels, loads an express banner ad into a frame layout. The grid adapter
 * comes from HomePresenter. setSignDialogDatas swaps its list and setTvTodayAndTotalReward fills
 * both labels, each returning the dialog so calls chain before showDialog. Grid item taps and the
 * how-to-earn text close the dialog and open the sign task page in WebViewActivity, while the
 * close icon only dismisses. The banner is requested once during construction and destroyed when a
 * showing dialog is dismissed.
 */
package com.norvivel.pig.little.dialog;

import android.app.Activity;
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
import com.norvivel.pig.little.home.HomePresenter;
import com.norvivel.pig.little.utils.ApplicationUtil;
import com.norvivel.pig.little.utils.BannerTTAdUtil;
import com.norvivel.pig.little.utils.DensityUtil;
import com.norvivel.pig.little.utils.StringUtils;
import com.norvivel.pig.little.widget.CustomDialog;

import java.util.List;

public class SignRewardDialog {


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

    private HomePresenter presenter;

    /**
     * Created in initView around flAdContainer and released in disMissDialog.
     */
    private BannerTTAdUtil mBannerTTAdUtil;

    public SignRewardDialog(Context context, HomePresenter presenter) {
        this.context = context;

        customDialog = new CustomDialog(context);

        contentView = View.inflate(context, R.layout.layout_sign_dialog, null);
        customDialog.setContentView(contentView);
        customDialog.setAttribute(0.75);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);

        this.presenter = presenter;
        // Order matters: initView calls initRecyclerView, which assigns the signListAdapter that
        // initListener attaches its click listener to.
        initView();
        initListener();
    }

    private void initListener() {
        signListAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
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

        // The context is cast to Activity, so building this dialog with any other kind of Context
        // throws ClassCastException.
        mBannerTTAdUtil = new BannerTTAdUtil((Activity) context, flAdContainer);
        // Banner width in dp: 75% of the screen width
        float width = DensityUtil.px2dip(ApplicationUtil.getInstance().getApplicationContext(), DensityUtil.getScreenWidth(context) * 0.75f);
        mBannerTTAdUtil.loadExpressAd(width, 75f, "YOUR_AD_SLOT_ID");
        initRecyclerView();
    }

    private void initRecyclerView() {
        // With three columns, seven entries form rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        signListAdapter = presenter.getSignListAdapter();
        recyclerView.setAdapter(signListAdapter);
    }

    public SignRewardDialog setTvTodayAndTotalReward(float total_estimate_coin) {
        // Both labels get the same amount, converted once per label by StringUtils.conversion from
        // total_estimate_coin.
        String tvRewardString = String.format("快速赚%s元红包攻略", StringUtils.conversion(total_estimate_coin));
        String tvTotalRewardString = String.format("一共可领取%s元红包", StringUtils.conversion(total_estimate_coin));
        tvTodayReward.setText(tvRewardString);
        tvTotalReward.setText(tvTotalRewardString);
        return this;
    }

    public SignRewardDialog setSignDialogDatas(List<SignListBean.ListEntity> list) {
        // If no adapter exists, the list is ignored and the dialog is still returned.
        if (null != signListAdapter)
            signListAdapter.replaceAll(list);

        return this;
    }

    public void showDialog() {
        if (null != customDialog && !customDialog.isShowing())
            customDialog.show();
    }

    public void disMissDialog() {
        if (null != customDialog && customDialog.isShowing()) {
            customDialog.dismiss();
            // The banner is destroyed only when the dialog was actually showing. The ad is
            // requested only in the constructor, so calling showDialog again on this instance does
            // not request a new ad.
            if (null != mBannerTTAdUtil)
                mBannerTTAdUtil.onDestroy();
        }
    }
}
