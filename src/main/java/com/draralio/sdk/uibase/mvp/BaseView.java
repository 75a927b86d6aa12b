package com.draralio.sdk.uibase.mvp;

/**
 * The view side of an MVP contract; P is the presenter type that drives it.
 */
public interface BaseView<P extends BasePresenter> {
}
