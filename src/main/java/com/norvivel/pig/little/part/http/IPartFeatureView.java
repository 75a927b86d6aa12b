/*
 * PartFeaturePresenter sends hot-list results to featureInfo and everybody-select results to
 * everybodySelect, both as PartHotInfo.
 */
package com.norvivel.pig.little.part.http;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.part.entity.PartHotInfo;

public interface IPartFeatureView  extends IBaseView {

    void featureInfo(PartHotInfo partHotInfo);

    void everybodySelect(PartHotInfo partHotInfo);
}
