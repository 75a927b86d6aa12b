package com.draralio.sdk.uibase.mvp;

/**
 * The presenter side of an MVP contract, told of its screen's lifecycle.
 */
public interface BasePresenter {

    /**
     * Each call matches the screen lifecycle step of the same name.
     */
    void onCreate();

    void onResume();

    void onStop();

    void onDestroy();
}
