/*
 * View callbacks that receive one page of screenshot tasks from ScreenTaskPresenter.
 */
package com.norvivel.pig.little.myTask;

import com.norvivel.pig.little.base.IBaseView;
import com.norvivel.pig.little.bean.ScreenshotInfo;

public interface IScreenTaskView extends IBaseView {
    void screenTaskSuccess(ScreenshotInfo bean,boolean isNoMore);
}
