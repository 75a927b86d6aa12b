/*
 * Callbacks through which TtqwPresenter hands parsed results to the screen; rankInfo receives null
 * when the ranking response code is not zero.
 */
package com.norvivel.pig.little.ttqw.http;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.ttqw.entity.TtqwRankingInfo;

public interface ITtquView extends IBaseView {

    void indexInfo(IndexInfo info);

    void rankInfo(TtqwRankingInfo info);

    void everyDayReward(float money, int show);
}
