/*
 * Builds sample search suggestions for a keyword and hands them to the presenter with every
 * keyword occurrence colored. searchByKeyword makes the five suggestion strings on the calling
 * thread. A background IO task then wraps each string in a SearchEntity with a highlighted
 * SpannableString, stores the list in entities and posts it to the presenter on the main
 * dispatcher. count is kept across calls.
 */
package com.draralio.sdk.ui.search.keyword;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.draralio.sdk.common.executor.Dispatcher;
import com.draralio.sdk.common.executor.handler.YLCoroutineScope;
import com.draralio.sdk.common.ui.mvp.YLModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordModel extends YLModel<KeywordPresenter> {

    String[] mock = new String[]{"是的", "爱活动", "闪电发货iOS", "筛选好好", "先看看书回电话", "是好习惯"};
    int count = 0;

    List<SearchEntity> entities;

    public void searchByKeyword(final String keyword) {
        generateMockWrapper(keyword, generateMockData(keyword));
    }

    private void generateMockWrapper(final String keyword, final List<String> mockDatas) {
        YLCoroutineScope.instance.execute(Dispatcher.IO, new Runnable() {
            @Override
            public void run() {
                // Each search builds its own list on the IO thread and hands that same list to the
                // presenter on the main thread, so a later search cannot swap it during delivery.
                final List<SearchEntity> result = new ArrayList<>();
                for (String mockData : mockDatas) {
                    // The hex color is parsed into an ARGB int for each suggestion and passed to
                    // findSearch as the highlight color.
                    result.add(new SearchEntity(mockData, findSearch(Color.parseColor("#2791E8"), mockData, keyword)));
                }
                entities = result;
                YLCoroutineScope.instance.execute(Dispatcher.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        presenter.onSearchResultAvailable(result);
                    }
                });
            }
        });
    }

    private List<String> generateMockData(String keyword) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // count grows by exactly five per call and the index is count modulo five, so every
            // search gets the same five suffixes in the same order: counts 5 to 9 map back to
            // indices 0 to 4.
            list.add(keyword + mock[count % (mock.length - 1)]);
            count++;
        }
        return list;
    }

    public SpannableString findSearch(int color, String content, String keyword) {
        SpannableString spanString = new SpannableString(content);
        // Quoting makes the keyword match literally, so characters such as "." or "+" are not read
        // as regex operators.
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(spanString);
        // Matches do not overlap: content "abab" with keyword "ab" gets spans at 0–2 and 2–4,
        // while "aaa" with "aa" gets only 0–2.
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spanString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanString;
    }
}
