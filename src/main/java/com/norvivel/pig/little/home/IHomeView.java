/*
 * Callbacks the home view implements to receive results, each one taking an already parsed bean or
 * plain numbers rather than raw JSON. It extends IBaseView, whose shared members are not repeated
 * here.
 */
package com.norvivel.pig.little.home;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.HeaderTaskInfo;
import com.norvivel.pig.little.bean.HomeCashInfo;
import com.norvivel.pig.little.bean.HomeDiamondInfo;
import com.norvivel.pig.little.bean.HomeGoldInfo;
import com.norvivel.pig.little.bean.HomeLetoInfo;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.RecommendTaskInfo;
import com.norvivel.pig.little.bean.SignListBean;

import java.util.List;

public interface IHomeView extends IBaseView {

    /**
     * 获取赚钱任务列表
     */
    void taskInfo(RecommendTaskInfo taskInfo);

    /**
     * All four lists arrive in one call so the header can be filled in a single pass; banners use
     * their own bean type while the other three share ListBean.
     */
    void headerTaskInfo(List<HeaderTaskInfo.ListBean> topList,List<HeaderTaskInfo.ListBean> coinList,
                        List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> moduleList);

    void letoTaskSuccess(HomeLetoInfo bean);

    void signListSuccess(SignListBean bean);

    /**
     * 首页信息
     */
    void indexInfo(IndexInfo info);
    void diamondTaskSuccess(HomeDiamondInfo info);

    // 领取奖励成功
    void getRewardSuccess();
    void goldTaskSuccess(HomeGoldInfo info);

    // 每日奖励
    void everyDayReward(int amount, int rewardDay);

    /**
     * Three values arrive together: a status code, a count and a reward amount, the amount being
     * the only long parameter.
     */
    void incentiveVideoShow(int incentiveVideoStatus, int times, long videoRewardAmount);

    void withdrawGeniusListSuccess(HomeCashInfo info);
}
