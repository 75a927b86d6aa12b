/*
 * Callback through which PartActPresenter hands a parsed PartHomeInfo to its view.
 */
package com.norvivel.pig.little.part.http;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.part.entity.PartHomeInfo;

public interface IPartActView extends IBaseView {
    void getFindInfo(PartHomeInfo partHomeInfo);

}
