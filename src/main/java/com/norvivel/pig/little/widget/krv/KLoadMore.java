package com.norvivel.pig.little.widget.krv;

import android.view.View;

/**
 * Footer states for load-more; isLoading is true only between showLoading and a later state
 * change.
 */
public interface KLoadMore {

    void showNormal();//正常
    void showLoading();//加载中
    void showEnd();//没有更多
    void hide();//隐藏
    boolean isLoading();//是否正在加载
    View	getView();//获取视图
}
