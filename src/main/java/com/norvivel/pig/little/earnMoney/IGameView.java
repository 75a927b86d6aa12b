/*
 * View contract for the game screen, called by GamePresenter. It receives the category list and
 * pages of games, with a last-page flag.
 */
package com.norvivel.pig.little.earnMoney;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.GameListBean;
import com.norvivel.pig.little.bean.GameTypeBean;

public interface IGameView extends IBaseView {
    void gameList(GameListBean gameListBean, boolean mIsLastPage);

    void gameType(GameTypeBean typeBean);

}
