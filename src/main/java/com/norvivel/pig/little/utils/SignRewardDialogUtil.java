/*
 * Drives the sign-in reward dialog for one SignRewardBean. showSignDialog picks one of six layouts
 * from the reward type ("0" gold, "1" money) and from the multiple and extra amounts. Four layouts
 * add a watch-video row; a completed reward video stores the dialog's totals and sets rewardType.
 * The claim button then calls postSignReward, which sends rewardType to the server and, on
 * success, runs the web view's refResh JavaScript. Construct the object first, which registers the
 * close hook, and then call showSignDialog.
 */
package com.norvivel.pig.little.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norvivel.pig.little.Constants;
import com.norvivel.pig.little.ZjswApplication;
import com.norvivel.pig.little.bean.SignRewardBean;
import com.norvivel.pig.little.listener.ExtraRewardListener;
import com.norvivel.pig.little.pangolin.RewardVideoAd;
import com.norvivel.pig.little.retrofit.CommonObserver;
import com.norvivel.pig.little.retrofit.HnHttpClient;
import com.norvivel.pig.little.retrofit.IdeaApiService;
import com.norvivel.pig.little.widget.VideoRewardDialog;
import com.norvivel.pig.little.x5web.X5WebBaseView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 签到领取奖励
 */
public class SignRewardDialogUtil {
    private VideoRewardDialog mVideoRewardDialog;
    private SignRewardBean mSignRewardBean;
    private X5WebBaseView mWebView;

    /**
     * Starts at 0 and is set to 1 only inside the obtainRewardSuccess callbacks. postSignReward
     * reads it to choose the request "type".
     */
    private int rewardType;
    /**
     * Together with totalEarnMoney, this holds the totals the dialog passed to watchVideoListener,
     * captured once the reward video succeeds.
     */
    private int totalEarnGold;
    private float totalEarnMoney;

    public SignRewardDialogUtil(VideoRewardDialog videoRewardDialog, SignRewardBean signRewardBean, X5WebBaseView webBaseView) {
        mSignRewardBean = signRewardBean;
        mVideoRewardDialog = videoRewardDialog;
        mWebView = webBaseView;

        // Registering here rather than in a show method means closing the dialog notifies the page
        // whichever layout was shown.
        initListener();
    }

    private void initListener() {
        mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {
                // Calls the page's closeSign function inside the web view.
                mWebView.loadUrl("javascript:closeSign()");
            }
        });
    }

    /**
     * A reward type other than "0" or "1" shows nothing. The two checks are exclusive, so at most
     * one dialog opens per call.
     */
    public void showSignDialog() {
        // In the money branch a multiple above 1 wins over any extra amount. For example, multiple
        // 2 with extra_num "0.5" gives the multiple dialog, while multiple 1 with "0.5" gives the
        // extra dialog.
        if (TextUtils.equals(mSignRewardBean.getReward_type(), "1")) {
            String extra_num = mSignRewardBean.getExtra_num();
            float rewardMoney = 0;
            if (!TextUtils.isEmpty(extra_num)) {
                // An empty extra_num leaves 0, which falls through to the plain dialog. A
                // non-numeric value throws NumberFormatException here.
                rewardMoney = Float.parseFloat(extra_num);
            }
            if (mSignRewardBean.getMultiple() > 1) {
                showGetMoneyWidthWithMultipleMoneyReward();
            } else if (rewardMoney > 0) {
                showGetMoneyWidthExtraMoneyReward();
            } else {
                showOnlyGetMoneyReward();
            }
        }
        if (TextUtils.equals(mSignRewardBean.getReward_type(), "0")) {
            if (mSignRewardBean.getMultiple() > 1) {
                showGetGoldWithMultipleGoldReward();
            } else if (!TextUtils.isEmpty(mSignRewardBean.getExtra_num()) && !TextUtils.equals(mSignRewardBean.getExtra_num(), "0")) {
                showGetGoldWithExtraGoldReward();
            } else {
                showOnlyGetGoldReward();
            }
        }
    }

    /**
     * 显示可领取1倍（无额外）金币的dialog
     */
    public void showOnlyGetGoldReward() {
        // An empty num returns without showing anything, so no dialog appears.
        String rewardGold = mSignRewardBean.getNum();
        if (TextUtils.isEmpty(rewardGold)) {
            return;
        }
        // The amount must parse as an int; a value such as "1.5" throws NumberFormatException.
        mVideoRewardDialog.setTvGoldReward(Integer.parseInt(rewardGold))//领取（奖励）金币数
                .setBtnGetGoldRewardText("领取金币", 2)//领取奖励信息
                .setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
                    @Override//点击领取金币
                    public void getGoldRewardListener(int totalGold, int barrel) {
                        // The callback_method argument is passed along, but the request that is
                        // sent depends only on rewardType.
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                })
                .show();
    }

    /**
     * 显示带多倍金币奖励的dialog
     */
    public void showGetGoldWithMultipleGoldReward() {
        String rewardGold = mSignRewardBean.getNum();
        if (TextUtils.isEmpty(rewardGold)) {
            return;
        }
        // Same claim setup as the plain gold dialog, plus a visible watch-video row that shows the
        // base amount and the multiple.
        mVideoRewardDialog
                .setTvGoldReward(Integer.parseInt(rewardGold))//领取（奖励）金币数
                .setBtnGetGoldRewardText("领取金币", 2)//领取奖励信息
                .setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
                    @Override//点击领取金币
                    public void getGoldRewardListener(int totalGold, int barrel) {
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                })
                .setRlWatchVideoAddGoldVisibility(true)//额外奖励的那一栏是否显示
                .setTvWatchVideoGoldMultiple(Integer.parseInt(rewardGold), mSignRewardBean.getMultiple())//获取奖励数额信息（奖励金币数，倍数)
                .setonWatchVideoListener(new VideoRewardDialog.onWatchVideoListener() {
                    @Override//观看视频后获取值
                    public void watchVideoListener(int totalEarnGold, float totalEarnMoney) {
                        // Nothing changes until the ad reports success; a failed or skipped ad
                        // leaves rewardType at 0, so claiming posts type "0".
                        RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                            @Override
                            public void obtainRewardSuccess() {
                                // Replaces the displayed amount with the dialog's total and then
                                // hides the video row, so the claim shows the boosted amount.
                                mVideoRewardDialog.setTvGoldReward(totalEarnGold);
                                // Marks the boosted claim so the next postSignReward sends type
                                // "1".
                                rewardType = 1;
                                // The qualified this is required because the callback parameters
                                // shadow the fields of the same names.
                                SignRewardDialogUtil.this.totalEarnMoney = totalEarnMoney;
                                SignRewardDialogUtil.this.totalEarnGold = totalEarnGold;
                                mVideoRewardDialog.setRlWatchVideoAddGoldVisibility(false);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 显示带额外奖励的dialog
     */
    public void showGetGoldWithExtraGoldReward() {
        String rewardGold = mSignRewardBean.getNum();
        String extRaGold = mSignRewardBean.getExtra_num();
        // Both the base amount and the extra amount must be present; otherwise no dialog is shown.
        if (TextUtils.isEmpty(rewardGold) || TextUtils.isEmpty(extRaGold)) {
            return;
        }
        mVideoRewardDialog
                .setTvGoldReward(Integer.parseInt(rewardGold))//领取（奖励）金币数
                .setBtnGetGoldRewardText("领取金币", 2)//领取奖励信息
                .setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
                    @Override//点击领取金币
                    public void getGoldRewardListener(int totalGold, int barrel) {
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                })
                .setRlWatchVideoAddGoldVisibility(true)//额外奖励的那一栏是否显示
                .setTvWatchVideoAddGoldText(Integer.parseInt(extRaGold))//获取额外奖励数额信息（额外奖励金币数）
                .setonWatchVideoListener(new VideoRewardDialog.onWatchVideoListener() {
                    @Override//观看视频后获取值
                    public void watchVideoListener(int totalEarnGold, float totalEarnMoney) {
                        RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                            @Override
                            public void obtainRewardSuccess() {
                                mVideoRewardDialog.setTvGoldReward(totalEarnGold);
                                rewardType = 1;
                                SignRewardDialogUtil.this.totalEarnMoney = totalEarnMoney;
                                SignRewardDialogUtil.this.totalEarnGold = totalEarnGold;
                                mVideoRewardDialog.setRlWatchVideoAddGoldVisibility(false);
                            }
                        });
                    }
                }).show();
    }

    //------------------------------------------------------------------------现金红包
    /**
     * 显示领取现金（零碎）的dialog
     */
    public void showOnlyGetMoneyReward() {
        // Money amounts are parsed as float, so values like "0.3" are accepted; an empty num shows
        // nothing.
        String rewardMoney = mSignRewardBean.getNum();
        if (TextUtils.isEmpty(rewardMoney)) {
            return;
        }
        // Mode 3 on the button distinguishes the money claim from the gold claim's mode 2.
        mVideoRewardDialog.setTvMoneyReward(Float.parseFloat(rewardMoney))//领取（奖励）零碎金额
                .setBtnGetGoldRewardText("领取零钱", 3)//领取奖励信息
                .setOnGetMoneyRewardListener(new VideoRewardDialog.OnGetMoneyRewardListener() {
                    @Override//点击领取响应零碎现金
                    public void getMoneyRewardListener(int totalGold, float totalMoney) {
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                }).show();
    }

    /**
     * 显示带多倍零钱奖励的dialog
     */
    public void showGetMoneyWidthWithMultipleMoneyReward() {
        String rewardMoney = mSignRewardBean.getNum();
        if (TextUtils.isEmpty(rewardMoney)) {
            return;
        }
        mVideoRewardDialog
                .setTvMoneyReward(Float.parseFloat(rewardMoney))//领取（奖励）零碎金额（带多倍）
                .setBtnGetGoldRewardText("领取零钱", 3)//领取奖励信息
                .setOnGetMoneyRewardListener(new VideoRewardDialog.OnGetMoneyRewardListener() {
                    @Override//点击领取响应零碎现金
                    public void getMoneyRewardListener(int totalGold, float totalMoney) {
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                })
                .setRlWatchVideoAddGoldVisibility(true)//额外奖励的那一栏是否显示
                .setTvWatchVideoMoneyMultiple(Float.parseFloat(rewardMoney), mSignRewardBean.getMultiple())//获取奖励数额信息（奖励金额，倍数)
                .setonWatchVideoListener(new VideoRewardDialog.onWatchVideoListener() {
                    @Override//观看视频后获取值
                    public void watchVideoListener(int totalEarnGold, float totalEarnMoney) {
                        RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                            @Override
                            public void obtainRewardSuccess() {
                                // Money layouts update the displayed amount with totalEarnMoney,
                                // whereas the gold layouts use totalEarnGold.
                                mVideoRewardDialog.setTvMoneyReward(totalEarnMoney);
                                rewardType = 1;
                                SignRewardDialogUtil.this.totalEarnMoney = totalEarnMoney;
                                SignRewardDialogUtil.this.totalEarnGold = totalEarnGold;
                                mVideoRewardDialog.setRlWatchVideoAddGoldVisibility(false);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * 显示带额外奖励的dialog
     */
    public void showGetMoneyWidthExtraMoneyReward() {
        String rewardMoney = mSignRewardBean.getNum();//领取零碎现金
        String extRaMoney = mSignRewardBean.getExtra_num();
        // Both values must be non-empty. showSignDialog only routes here when extra_num parses
        // above 0.
        if (TextUtils.isEmpty(rewardMoney) || TextUtils.isEmpty(extRaMoney)) {
            return;
        }
        mVideoRewardDialog
                .setTvMoneyReward(Float.parseFloat(rewardMoney))//领取（奖励）零碎金额
                .setBtnGetGoldRewardText("领取零钱", 3)//领取奖励信息
                .setOnGetMoneyRewardListener(new VideoRewardDialog.OnGetMoneyRewardListener() {
                    @Override//点击领取响应零碎现金
                    public void getMoneyRewardListener(int totalGold, float totalMoney) {
                        postSignReward(mSignRewardBean.getCallback_method());
                    }
                })
                .setRlWatchVideoAddGoldVisibility(true)//额外奖励的那一栏是否显示
                .setTvWatchVideoAddMoneyText(Float.parseFloat(extRaMoney))//获取额外奖励数额信息（额外奖励金额）
                .setonWatchVideoListener(new VideoRewardDialog.onWatchVideoListener() {
                    @Override//观看视频后获取值
                    public void watchVideoListener(int totalEarnGold, float totalEarnMoney) {
                        RewardVideoAd.getInstance().loadAdFromSign(true, new ExtraRewardListener() {
                            @Override
                            public void obtainRewardSuccess() {
                                mVideoRewardDialog.setTvMoneyReward(totalEarnMoney);
                                rewardType = 1;
                                SignRewardDialogUtil.this.totalEarnMoney = totalEarnMoney;
                                SignRewardDialogUtil.this.totalEarnGold = totalEarnGold;
                                mVideoRewardDialog.setRlWatchVideoAddGoldVisibility(false);
                            }
                        });
                    }
                }).show();
    }

    /**
     * 签到领取奖励
     */
    private void postSignReward(String callback_method) {
        // The event is posted before the request, so listeners get it even if the claim later
        // fails.
        EventBus.getDefault().post("update_index_info");
        StoreUtils.getString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN);
        JSONObject jsonObject = new JSONObject();
        // Body is {"type":"1"} after a successful reward video, otherwise {"type":"0"}.
        if (rewardType == 1) {
            jsonObject.put("type", "1");
        } else {
            jsonObject.put("type", "0");
        }
        Log.e("postSignReward", "type=" + rewardType);
        // The JSON is sent as a text/plain body, not as application/json.
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toJSONString());
        //签到
        HnHttpClient.getInstance().getService(IdeaApiService.class).uploadSignReward(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Integer code = jsonObject.getIntValue("code");
                        String msg = jsonObject.getString("msg");
                        // A code of 0 refreshes the page through its refResh function; any other
                        // code shows the server's msg as a centered toast.
                        if (code == 0) {
                            //签到成功
                            Log.e("postSignReward", "签到成功");
                            mWebView.loadUrl("javascript:refResh()");
                        } else {
                            Log.e("postSignReward", "签到失败");
                            ToastUtil.showCenterToast(ApplicationUtil.getInstance().getApplicationContext(), msg);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On transport errors, only the base handling and a log line run; the page
                        // is not refreshed.
                        super.onError(t);
                        Log.e("postSignReward", "签到失败2");
                    }
                });
    }
}
