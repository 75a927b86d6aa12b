/*
 * Base view contract plus a callback that delivers fast task details and a last-page flag.
 */
package com.norvivel.pig.little.earnMoney;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.FastTaskDetailBean;

public interface IFastTaskView extends IBaseView {
    void fastTaskDetail(FastTaskDetailBean fastTaskDetailBean, boolean mIsLastPage);

}
