package com.draralio.sdk.ui.search.keyword;

import android.text.SpannableString;

/**
 * One keyword suggestion: the plain text and the text with the typed keyword highlighted.
 */
public class SearchEntity {
    public final String keyword;
    /**
     * The keyword text, with spans marking where the typed keyword appears.
     */
    public final SpannableString spannable;

    public SearchEntity(String keyword, SpannableString spannable) {
        this.keyword = keyword;
        this.spannable = spannable;
    }
}
