package com.draralio.sdk.ui.search.keyword;

import android.support.v4.app.Fragment;

import com.draralio.sdk.common.ui.mvp.YLPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword suggestions while the user types a search: the model's suggestions for the text typed
 * last.
 */
public class KeywordPresenter extends YLPresenter<Fragment, KeywordModel> {
    private List<SearchEntity> suggestions = new ArrayList<>();

    public void search(String keyword) {
        model.searchByKeyword(keyword);
    }

    void onSearchResultAvailable(List<SearchEntity> entities) {
        suggestions = entities;
    }

    public List<SearchEntity> getSuggestions() {
        return suggestions;
    }
}
