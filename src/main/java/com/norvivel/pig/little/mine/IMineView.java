/*
 * Callbacks through which MinePresenter hands back index info, WeChat bind status (1 on success, 0
 * on failure), exchanged gold with balance, and the config lists.
 */
package com.norvivel.pig.little.mine;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.IndexInfo;
import com.norvivel.pig.little.bean.MineConfigBean;

public interface IMineView extends IBaseView {
    void indexInfo(IndexInfo indexInfo);

    void bindWeChartStatus(int i);

    void changeGoldSuccess(int gold, int balance);

    void getConfigSuccess(MineConfigBean mineConfigBean);
}
