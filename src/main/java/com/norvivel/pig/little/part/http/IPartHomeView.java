/*
 * PartHomePresenter sends tag-detail results to getBannerInfo and recList results to getHomeInfo,
 * both parsed as PartHomeInfo.
 */
package com.norvivel.pig.little.part.http;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.part.entity.PartHomeInfo;

public interface IPartHomeView extends IBaseView  {
    void getBannerInfo(PartHomeInfo partHomeInfo);

    void getHomeInfo(PartHomeInfo partHomeInfo);

}
