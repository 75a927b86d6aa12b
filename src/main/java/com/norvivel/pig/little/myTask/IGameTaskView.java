/*
 * View callbacks that receive one page of game tasks from GameTaskPresenter.
 */
package com.norvivel.pig.little.myTask;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.GameTaskBean;

public interface IGameTaskView extends IBaseView {
    void getGameTaskSuccess(GameTaskBean bean, boolean isNoMore);
}
