package com.draralio.sdk.ui.search.keyword;

import android.support.v4.app.Fragment;

import com.draralio.sdk.common.ui.mvp.YLPresenter;

import java.util.List;

/**
 * The presenter that KeywordModel hands its keyword suggestions to; no screen of the SDK shows them.
 */
public class KeywordPresenter extends YLPresenter<Fragment, KeywordModel> {

    /**
     * Receives the suggestions from KeywordModel; nothing is done with them here.
     */
    void onSearchResultAvailable(List<SearchEntity> entities) {
    }
}
