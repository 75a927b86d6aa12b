/*
 * Base view contract plus a callback that delivers fast task type data.
 */
package com.norvivel.pig.little.earnMoney;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.FastTaskTypeBean;

public interface IApplicationView extends IBaseView {
    void fastType(FastTaskTypeBean fastTaskDetailBean);

}
