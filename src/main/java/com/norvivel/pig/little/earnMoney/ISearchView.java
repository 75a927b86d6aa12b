/*
 * View contract called by SearchPresenter with pages of search results and a last-page flag.
 */
package com.norvivel.pig.little.earnMoney;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.GameListBean;

public interface ISearchView extends IBaseView {
    void searchResult(GameListBean searchResultBean, boolean mIsLastPage);

}
