/*
 * Builds a non-cancelable reward popup that shows earned gold or money, offers a "watch video for
 * more" button and can host a banner ad. Callers construct it, chain the setter methods to fill in
 * amounts, button type and listeners, then call show(). The amounts and the button type stored by
 * the setters are read later by the click handlers in initListener, which dismiss the dialog
 * (except the watch-video button) and report those amounts to whichever listener matches.
 */
package com.norvivel.pig.little.widget;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvivel.pig.little.R;
import com.norvivel.pig.little.utils.TTAdUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

/**
 * Serves as its own banner listener so getBanner can pass this to each new UnifiedBannerView.
 */
public class VideoRewardDialog implements UnifiedBannerADListener {

    private Activity mActivity;
    private View mContentView;
    private TextView mTvGoldReward;
    private TextView mTvGetGoldReward;
    private CustomDialog mDialog;
    private FrameLayout mFlAdContainer;
    private CloseSignDialogListener mSignDialogListener;
    private FrameLayout bannerContainer;
    /**
     * Placement id of the banner currently held in bv; stays null until getBanner first creates
     * one.
     */
    String posId;
    private int rewardType;
    private static final String TAG = "VideoRewardDialog-->>";
    public static final int BUTTON_TYPE_CLOSE     = 1;//关闭类型
    public static final int BUTTON_TYPE_GET_GOLD  = 2;//获得金币类型
    public static final int BUTTON_TYPE_GET_MONEY = 3;//获得现金类型
    /**
     * Decides which listener the main button reports to; starts as BUTTON_TYPE_GET_GOLD and
     * changes only through setBtnGetGoldRewardText.
     */
    private int default_button_type = BUTTON_TYPE_GET_GOLD;
    private int mEarnGold;
    private float mEarnMoney;
    private RelativeLayout mRlWatchVideoAddGold;
    private TextView mTvWatchVideoMultiple;
    private ImageView mIcClose;
    private int mExtraEarnGold;
    private float mExtraEarnMoney;
    private OnGetGoldRewardListener mGetGoldRewardListener;
    private OnGetMoneyRewardListener mGetMoneyRewardListener;
    private onWatchVideoListener mWatchVideoListener;
    private int type;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private TextView mTvWatchVideoAddGold;
    private int mTemp;
    private boolean mCanClose;
    /**
     * Stays 0 until a multiple setter gets a positive value; the watch-video click treats any
     * value of 1 or less as "no multiplier".
     */
    private int multiple;

    /**
     * mCanClose is never set here, so it stays false and initView hides the close icon.
     */
    public VideoRewardDialog(Activity activity) {

        mActivity = activity;
        mContentView = View.inflate(mActivity, R.layout.video_gold_reward_layout, null);
        mDialog = new CustomDialog(mActivity);
        mDialog.setContentView(mContentView);
        // With cancel disabled, the back key and outside taps do not close the dialog; only the
        // click handlers and dismiss() do.
        mDialog.setCancelable(false);

        initView();

        // Must follow initView, because mFlAdContainer is only looked up there and would otherwise
        // be null.
        TTAdUtil ttAdUtil = new TTAdUtil(activity, mFlAdContainer);
        ttAdUtil.initTTAd();
    }

    public VideoRewardDialog(Activity activity, boolean canClose) {
        // Assigned before initView runs, since initView reads it to show or hide the close icon.
        mCanClose = canClose;
        mActivity = activity;
        mContentView = View.inflate(mActivity, R.layout.video_gold_reward_layout, null);
        mDialog = new CustomDialog(mActivity);
        mDialog.setContentView(mContentView);
        mDialog.setCancelable(false);


        initView();

        TTAdUtil ttAdUtil = new TTAdUtil(activity, mFlAdContainer);
        ttAdUtil.initTTAd();

    }


    /**
     * Reuses the held banner while the placement id is unchanged; otherwise removes and destroys
     * the old view before adding a new one to bannerContainer.
     */
    private UnifiedBannerView getBanner() {
        String posId = getPosID();
        // The bv null test comes first, so this.posId (null before the first banner) is only
        // compared once a banner exists.
        if (this.bv != null && this.posId.equals(posId)) {
            return this.bv;
        } else {
            if (this.bv != null) {
                bannerContainer.removeView(this.bv);
                this.bv.destroy();
            }
            this.posId = posId;
            // The cast throws ClassCastException if the dialog's context is not an Activity.
            UnifiedBannerView nbv = new UnifiedBannerView((Activity)mDialog.getContext(), posId, this);
            bannerContainer.addView(nbv);
            this.bv = nbv;
            return this.bv;
        }
    }

    UnifiedBannerView bv;
    private String getPosID(){

        return "3041654103342101";

    }
    @Override
    public void onADReceive() {
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADClosed() {
    }

    @Override
    public void onADLeftApplication() {
    }

    @Override
    public void onADOpenOverlay() {
    }

    @Override
    public void onADCloseOverlay() {
    }


    private void initView() {

        mTvGoldReward = mContentView.findViewById(R.id.tv_gold_reward);
        mTvGetGoldReward = mContentView.findViewById(R.id.tv_get_gold_reward);
        mFlAdContainer = mContentView.findViewById(R.id.fl_ad_container);
        bannerContainer = mContentView.findViewById(R.id.bannerContainer);

        mRlWatchVideoAddGold = mContentView.findViewById(R.id.rl_watch_video_add_gold);
        mTvWatchVideoAddGold = mContentView.findViewById(R.id.tv_watch_video_add_gold);
        mTvWatchVideoMultiple = mContentView.findViewById(R.id.tv_watch_video_multiple);
        mIcClose = mContentView.findViewById(R.id.iv_close);
        // Visibility is fixed once here; later changes to mCanClose have no effect.
        if (mCanClose) {
            mIcClose.setVisibility(View.VISIBLE);
        } else {
            mIcClose.setVisibility(View.GONE);
        }
        initListener();
    }

    private void initListener() {

        mTvGetGoldReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gold listener wins for the GOLD and CLOSE types and money listener only for
                // MONEY; with no matching listener, or any other type value, the tap does nothing
                // and the dialog stays open.
                if (mGetGoldRewardListener != null
                        && (default_button_type == BUTTON_TYPE_GET_GOLD || default_button_type == BUTTON_TYPE_CLOSE)) {

                    // Dismisses before calling back, so a listener that opens another dialog is
                    // not shown under this one.
                    VideoRewardDialog.this.dismiss();
                    mGetGoldRewardListener.getGoldRewardListener(default_button_type, mEarnGold);

                } else if (mGetMoneyRewardListener != null && default_button_type == BUTTON_TYPE_GET_MONEY) {

                    VideoRewardDialog.this.dismiss();
                    mGetMoneyRewardListener.getMoneyRewardListener(default_button_type, mEarnMoney);
                }

            }
        });
        mTvWatchVideoAddGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mWatchVideoListener != null) {

                    // With a multiplier above 1 only the extra amounts are sent, e.g.
                    // setTvWatchVideoGoldMultiple(50, 3) makes mExtraEarnGold 150 and the call
                    // sends 150.
                    if (multiple > 1) {

                        mWatchVideoListener.watchVideoListener(mExtraEarnGold, mExtraEarnMoney);

                    } else {

                        // Without a multiplier the base and extra are summed, e.g. mEarnGold 100
                        // and mExtraEarnGold 50 send 150 gold.
                        mWatchVideoListener.watchVideoListener(mEarnGold + mExtraEarnGold, mEarnMoney + mExtraEarnMoney);
                    }

                }
            }
        });

        mIcClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a close listener the icon tap neither dismisses nor reports.
                if (mSignDialogListener != null) {

                    VideoRewardDialog.this.dismiss();
                    mSignDialogListener.closeDialogListener();
                }
            }
        });

    }

    public void setOnCloseSignDialogListener(CloseSignDialogListener dialogListener) {

        mSignDialogListener = dialogListener;
    }

    /**
     * Sets plain text only and leaves mEarnGold unchanged, so the main button still reports the
     * previous amount.
     */
    public void setTvGoldRewardText(String text) {

        mTvGoldReward.setText(text);
    }

    public VideoRewardDialog setTvGoldReward(int earnGold) {

        // Stored for the main button and watch-video callbacks, not only for display.
        mEarnGold = earnGold;
        String text = "恭喜您获得<font color='#FF6D2B'>" + mEarnGold + "</font>金币";
        mTvGoldReward.setText(Html.fromHtml(text));

        return this;
    }

    public VideoRewardDialog setTvMoneyReward(float earnMoney) {

        mEarnMoney = earnMoney;
        // Shows the stored value divided by 100, e.g. 150 is displayed as 1.5; the callbacks still
        // receive the undivided value.
        String text = "恭喜您获得<font color='#FF6D2B'>" + mEarnMoney / 100f + "</font>元";
        mTvGoldReward.setText(Html.fromHtml(text));

        return this;
    }

    public VideoRewardDialog setRewardType(int rewardType) {

        this.rewardType = rewardType;
        return this;
    }

    /**
     * 设置按钮文字及按钮类型（文字为空时不做改变）
     *
     * @param type {@link VideoRewardDialog#BUTTON_TYPE_CLOSE}、{@link VideoRewardDialog#BUTTON_TYPE_GET_GOLD} 或 {@link VideoRewardDialog#BUTTON_TYPE_GET_MONEY}
     */
    public VideoRewardDialog setBtnGetGoldRewardText(String text, int type) {

        if (!TextUtils.isEmpty(text)) {

            mTvGetGoldReward.setText(text);
            default_button_type = type;
        }

        return this;
    }

    public VideoRewardDialog setOnGetGoldRewardListener(OnGetGoldRewardListener listener) {

        mGetGoldRewardListener = listener;

        return this;
    }

    public VideoRewardDialog setOnGetMoneyRewardListener(OnGetMoneyRewardListener listener) {

        mGetMoneyRewardListener = listener;

        return this;
    }

    public VideoRewardDialog setonWatchVideoListener(onWatchVideoListener listener) {

        mWatchVideoListener = listener;

        return this;
    }

    public VideoRewardDialog setRlWatchVideoAddGoldVisibility(boolean isVisibility) {

        if (mRlWatchVideoAddGold != null) {

            if (isVisibility) {

                mRlWatchVideoAddGold.setVisibility(View.VISIBLE);
            } else {

                mRlWatchVideoAddGold.setVisibility(View.GONE);
            }
        }

        return this;
    }

    /**
     * Values of 0 or less are ignored; a positive value overwrites any extra set by
     * setTvWatchVideoGoldMultiple and hides the multiplier label, so call order decides what is
     * shown.
     */
    public VideoRewardDialog setTvWatchVideoAddGoldText(int earnGold) {

        if (earnGold > 0) {

            mExtraEarnGold = earnGold;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s金币", String.valueOf(earnGold)));
        }

        return this;
    }

    /**
     * Works like the gold version: only positive amounts are stored, and the label shows the
     * amount divided by 100.
     */
    public VideoRewardDialog setTvWatchVideoAddMoneyText(float earnMoney) {

        if (earnMoney > 0) {

            mExtraEarnMoney = earnMoney;
            mTvWatchVideoMultiple.setVisibility(View.GONE);
            mTvWatchVideoAddGold.setText(String.format("看视频再得%s元", String.valueOf(earnMoney / 100f)));
        }

        return this;
    }

    /**
     * The extra becomes earnGold times multiple, e.g. 20 and 2 give 40; a multiple of 0 or less
     * hides the label but keeps the earlier multiple and extra.
     */
    public VideoRewardDialog setTvWatchVideoGoldMultiple(int earnGold, int multiple) {

        if (mTvWatchVideoMultiple != null && multiple > 0) {

            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            mExtraEarnGold = earnGold * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        }else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Money counterpart of the gold multiplier; the product is stored undivided and is not written
     * to the watch-video text.
     */
    public VideoRewardDialog setTvWatchVideoMoneyMultiple(float earnMoney, int multiple) {

        if (mTvWatchVideoMultiple != null && multiple > 0) {

            this.multiple = multiple;
            mTvWatchVideoMultiple.setVisibility(View.VISIBLE);
            mExtraEarnMoney = earnMoney * multiple;
            mTvWatchVideoMultiple.setText("x" + multiple);
        }else {
            mTvWatchVideoMultiple.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Checks isShowing first, so calling it on an already hidden dialog does nothing.
     */
    public void dismiss() {

        if (mDialog != null && mDialog.isShowing()) {

            mDialog.dismiss();
        }
    }

    /**
     * Repeated calls while visible are ignored.
     */
    public void show() {

        if (mDialog != null && !mDialog.isShowing()) {

            mDialog.show();

        }
    }

    public interface CloseSignDialogListener {

        void closeDialogListener();
    }

    public interface OnGetGoldRewardListener {

        /**
         * type is the button type in effect at the tap, CLOSE or GET_GOLD.
         */
        void getGoldRewardListener(int type, int earnGold);

    }

    public interface OnGetMoneyRewardListener {

        void getMoneyRewardListener(int type, float earnMoney);

    }

    public interface onWatchVideoListener {

        /**
         * Receives either only the extra amounts or base plus extra, depending on the multiplier,
         * as decided in the watch-video click handler.
         */
        void watchVideoListener(int gold, float money);

    }

}
